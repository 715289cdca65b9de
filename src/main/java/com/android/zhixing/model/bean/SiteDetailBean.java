/*
 * Detail reply for one site: status plus results with cover, manager profile, follow flag and
 * article, favor, follower and comment counts.
 */
package com.android.zhixing.model.bean;

public class SiteDetailBean {

    /**
     * Its nested classes are separate from SiteListBean's same-named ones, so the two cannot be
     * swapped.
     */
    public static class ResultsBean {
        public CoverBean cover;
        public ManagerBean manager;
        public int isfollow;
        public String source;
        public int articles;
        public int favors;
        public int followers;
        public int comments;
        public String objectId;
        public String intro;
        public String nameBase;

        public static class CoverBean {
            public String url;
        }

        public static class ManagerBean {
            public String headimgurl;
            public String objectId;
            public String nickname;
        }
    }

    public boolean status;
    public ResultsBean results;

}
