/*
 * Record of one upload: exhibition, video and user are references holding only __type, className
 * and objectId, plus the upload's own id and timestamps.
 */
package com.android.zhixing.model.bean;

/**
 * 我的上传的bean
 */

public class UploadedVideoBean {

    public ExhibitionBean exhibition;
    public VideoBean video;
    public UserBean user;
    public String objectId;
    public String createdAt;
    public String updatedAt;

    /**
     * The nested classes do not override toString, so they print as class name and hash code, not
     * their fields.
     */
    @Override
    public String toString() {
        return "UploadedVideoBean{" +
                "exhibition=" + exhibition +
                ", video=" + video +
                ", user=" + user +
                ", objectId='" + objectId + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }

    public static class ExhibitionBean {

        public String __type;
        public String className;
        public String objectId;
    }

    public static class VideoBean {

        public String __type;
        public String className;
        public String objectId;
    }

    public static class UserBean {

        public String __type;
        public String className;
        public String objectId;
    }
}
