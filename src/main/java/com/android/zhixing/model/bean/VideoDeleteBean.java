/*
 * The response to a delete: a status flag and the record it names. That record holds counts for
 * favors and comments, a direction value and timestamps. Its user and video are nested reference
 * objects, each with a __type field. The user is identified by className and objectId, and the
 * video by name, id and url.
 */
package com.android.zhixing.model.bean;

public class VideoDeleteBean {

    public boolean status;
    public ResultsBean results;

    public static class ResultsBean {

        public UserBean user;
        public int favors;
        public String sourceId;
        public int direction;
        public String from;
        public String updatedAt;
        public String createdAt;
        public String objectId;
        public int comments;
        public VideoBean video;

        /**
         * Holds only identifying fields for the user, with no nickname or avatar.
         */
        public static class UserBean {

            public String className;
            public String objectId;
            public String __type;
        }

        public static class VideoBean {

            public String name;
            public String __type;
            public String id;
            public String url;
        }
    }
}
