/*
 * Holder for a calendar list reply: an int status and entries with date text, two image addresses
 * and an objectId.
 */
package com.android.zhixing.model.bean;

import java.util.List;

/**
 * 日历页面
 */

public class CalendarListBean {

    public int status;
    public List<ResultsBean> results;

    public static class ResultsBean {

        public String date;
        public String display_image;
        public String source_image;
        public String objectId;
    }
}
