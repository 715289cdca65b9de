/*
 * Paged site list reply: status, pages, count and entries each with cover, manager name, avatar
 * and id, source, name and intro; int fields default to 0 when absent.
 */
package com.android.zhixing.model.bean;

import java.util.List;

/**
 * explore的站点列表的bean
 */

public class SiteListBean {

    public boolean status;
    public int pages;
    public int count;
    public List<ResultsBean> results;

    public static class ResultsBean {

        public CoverBean cover;
        public ManagerBean manager;
        public String source;
        public String objectId;
        public String nameBase;
        public String intro;

        public static class CoverBean {

            public String url;
        }

        public static class ManagerBean {

            public String headimgurl;
            public String objectId;
            public String nickname;
        }
    }
}
