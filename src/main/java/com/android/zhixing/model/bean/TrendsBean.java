/*
 * Trends reply: status and entries with type, title, objectId and a list of string values.
 */
package com.android.zhixing.model.bean;

import java.util.List;

public class TrendsBean {

    public boolean status;
    public List<ResultBean> results;

    public static class ResultBean {
        public String type;
        public String title;
        public String objectId;
        public List<String> value;
    }
}
