/*
 * Holder for the header slider reply: an int status and slides, each with its link, cover, type,
 * share address and an optional owning group.
 */
package com.android.zhixing.model.bean;

import java.util.List;

/**
 * 轮动图的bean
 */

public class HeaderSliderBean {

    public int status;
    public List<ResultsBean> results;

    public static class ResultsBean {

        public String linkUrl;
        public String objectId;
        public CoverBean cover;
        public String nameBase;
        public GroupEntity group;
        public String type;
        public String url;
        public String shareUrl;
        public static class CoverBean {

            public String url;
        }

        public static class GroupEntity {

            /**
             * This cover uses GroupEntity.CoverBean, a separate nested class from the slide's own
             * CoverBean.
             */
            public CoverBean cover;
            public int isfollow;
            public String source;
            public String objectId;
            public String nameBase;
            public String intro;

            public static class CoverBean {

                public String url;
            }
        }
    }
}
