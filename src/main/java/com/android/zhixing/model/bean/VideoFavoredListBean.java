/*
 * A list of favored entries with a total count. Each entry holds its timestamps, including
 * favorAt, its counts, a user reference by className and objectId, and a video file record. That
 * file record holds storage details: bucket, key, mime type, url, and a metaData block with its
 * own mime type and owner.
 */
package com.android.zhixing.model.bean;

import java.util.List;

public class VideoFavoredListBean {

    public boolean status;
    public int count;
    public List<ResultsBean> results;

    public static class ResultsBean {

        public String updatedAt;
        public String createdAt;
        public int favors;
        public String favorAt;
        public UserBean user;
        /**
         * comments and comment are two separate int fields, each filled only from its own key.
         */
        public int comments;
        public VideoBean video;
        public String objectId;
        public String from;
        public String sourceId;
        public String className;
        public int direction;
        public int comment;
        public String __type;

        public static class UserBean {

            public String className;
            public String objectId;
            public String __type;
        }

        public static class VideoBean {

            public String mime_type;
            public String createdAt;
            public String bucket;
            /**
             * The metaData block repeats mime_type next to the outer VideoBean's mime_type; the
             * two are stored independently.
             */
            public MetaDataBean metaData;
            public String name;
            public String objectId;
            public String updatedAt;
            public String key;
            public String __type;
            public String url;

            public static class MetaDataBean {

                public String mime_type;
                public String owner;
            }
        }
    }
}
