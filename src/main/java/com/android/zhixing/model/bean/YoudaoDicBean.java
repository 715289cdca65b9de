/*
 * A dictionary lookup result: the query text, an int error code, and a list of translation
 * strings.
 */
package com.android.zhixing.model.bean;

import java.util.List;

/**
 * 有道词典
 */
public class YoudaoDicBean {

    /**
     * query : will
     * errorCode : 0
     * translation : ["意志"]
     */

    public String query;
    public int errorCode;
    /**
     * A list, so one query can return several translations.
     */
    public List<String> translation;

    @Override
    public String toString() {
        return "YoudaoDicBean{" +
                "query='" + query + '\'' +
                ", errorCode=" + errorCode +
                ", translation=" + translation +
                '}';
    }
}
