/*
 * Public-field holder for one article's detail reply: a status flag and a results object with
 * counts, links, cover and owning group; absent values keep Java defaults, null, 0 or false.
 */
package com.android.zhixing.model.bean;

public class ArticleDetailBean {

    public boolean status;
    public ResultsBean results;

    public static class ResultsBean {

        public String shareUrl;
        public int views;
        public String objectId;
        public int favors;
        public CoverBean cover;
        public String type;
        public String nameBase;
        public String content;
        public int isFavor;
        public int comments;
        public GroupBean group;
        public String link;
        public String contentUrl;

        public static class CoverBean {

            public String url;
            public String name;
        }

        public static class GroupBean {

            /**
             * Inside GroupBean the name CoverBean means GroupBean.CoverBean, which holds only url,
             * not the outer name field.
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
