/*
 * The full detail of one video entry: share and link URLs, title, parent and author, the video
 * file, and counts for favors, comments and goods. The flags isFavor, recommend and isGood are
 * kept as ints, not booleans. goodsUser lists users, each with an avatar URL, a nickname and an
 * objectId.
 */
package com.android.zhixing.model.bean;

import java.util.List;

public class VideoDetailBean {

    public boolean status;
    public ResultsBean results;

    public static class ResultsBean {

        public String shareUrl;
        public String updatedAt;
        public String createdAt;
        public ParentBean parent;
        public String title;
        public String url;
        public UserBean user;
        public int favors;
        public int direction;
        public int comments;
        public String from;
        public String objectId;
        public VideoBean video;
        public int isFavor;
        public int recommend;
        public int isGood;
        public String link;
        /**
         * goods is a separate count; no code here ties it to the size of this list, so the two may
         * differ.
         */
        public List<GoodsUserBean> goodsUser;
        public int goods;

        public static class ParentBean {

            public String nameBase;
            public String objectId;
        }

        /**
         * Unlike the reference-only user in VideoDeleteBean, this carries display fields: avatar
         * URL and nickname.
         */
        public static class UserBean {

            public String headimgurl;
            public String nickname;
            public String objectId;
        }

        public static class VideoBean {

            public String name;
            public String id;
            public String url;
        }

        public static class GoodsUserBean {
            public String headimgurl;

            public String nickname;

            public String objectId;
        }
    }
}
