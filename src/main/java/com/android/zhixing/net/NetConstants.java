/*
 * Deprecated interface holding request constants and declaring two operations: reading an
 * InputStream into a String and closing.
 */
package com.android.zhixing.net;

import java.io.IOException;
import java.io.InputStream;

@Deprecated
/**
 * 已经废弃了
 */
public interface NetConstants {
	/** 请求方式 */
	public static final boolean HTTP_METHOD = true;
	/** 编码 */
	public static final String ENCODING = "UTF-8";
	/** 内部系统 URL */
	public static final String KNOWHERE_AVOSAPPS_COM = "legacy.example";
	/** 各个列表请求方法 */
	public static final String METHOD = "item";
	
	 /**
	  * Joins the scheme, the host constant above and the gallery recommend path when the interface
	  * is initialized.
	  */
	 public static final String url = "http://"+ KNOWHERE_AVOSAPPS_COM +"/Api/gallery/recommend";
	
	/**
	 * 转换成String
	 * 
	 * @param inputStream
	 * @return
	 * @throws java.io.IOException
	 */
	String getContentByString(InputStream inputStream)
			throws IOException;
	
	/**
	 * 关闭
	 */
	void close();

}
