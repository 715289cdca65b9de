/*
 * Holds only a list of strings in lists, with no status or paging fields.
 */
package com.android.zhixing.model.bean;

import java.util.List;

/**
 * 视频列表的bean
 */
public class VideoListBean {


    public List<String> lists;
}
