/*
 * Paged video list reply: status, pages and count, then entries pairing a VideoBean's url and
 * thumbnail with the uploading user's name, id and avatar, plus favor, comment and recommend
 * counts.
 */
package com.android.zhixing.model.bean;

import java.util.List;

/**
 * 视立方视频页面的数据
 */

public class HorizonBean {

    public boolean status;
    public int pages;
    public int count;
    public List<ResultsBean> results;

    public static class ResultsBean {

        public String sourceId;
        public String from;
        public int direction;
        public UserBean user;
        public String objectId;
        public int favors;
        /**
         * Timestamps stay as strings; nothing here parses them.
         */
        public String updatedAt;
        public int comments;
        public String title;
        public String createdAt;
        public VideoBean video;
        public int recommend;

        public static class UserBean {

            public String nickname;
            public String objectId;
            public String headimgurl;
        }

        public static class VideoBean {

            public String url;
            public String thumbUrl;
        }
    }
}
