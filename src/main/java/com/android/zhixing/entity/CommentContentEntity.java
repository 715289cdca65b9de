/*
 * Carries a page of comments: status, a count and a list of entries. Each entry has text, an
 * object id, a numeric creation time, a like count, a liked marker and the author's profile. Each
 * level overrides toString, so printing the root walks down through results and then each user.
 * GalleryItemTwoCommentEntity reuses ResultsEntity for its comment list.
 */
package com.android.zhixing.entity;

import java.util.List;

public class CommentContentEntity {

    public boolean status;
    public int count;
    public List<ResultsEntity> results;

    @Override
    public String toString() {
        // Concatenates the fields. A null results list prints as the text null; otherwise the
        // list's own toString calls each entry's toString.
        return "CommentContentEntity{" +
                "status=" + status +
                ", count=" + count +
                ", results=" + results +
                '}';
    }

    public static class ResultsEntity {
        public String content;
        public String objectId;
        /**
         * Stored as a long here, while the user's createdAt below is a String.
         */
        public long createdAt;
        public int good;
        public UserEntity user;
        public int isgood;

        @Override
        public String toString() {
            return "ResultsEntity{" +
                    "content='" + content + '\'' +
                    ", objectId='" + objectId + '\'' +
                    ", createdAt=" + createdAt +
                    ", good=" + good +
                    ", user=" + user +
                    ", isgood=" + isgood +
                    '}';
        }

        public static class UserEntity {
            public String headimgurl;
            public String nickname;
            public String objectId;
            public int sex;
            public String birthday;
            public String createdAt;
            public String easemob;
            public String phone;
            public String location;

            @Override
            public String toString() {
                return "UserEntity{" +
                        "headimgurl='" + headimgurl + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", objectId='" + objectId + '\'' +
                        ", sex=" + sex +
                        ", birthday='" + birthday + '\'' +
                        ", createdAt='" + createdAt + '\'' +
                        ", easemob='" + easemob + '\'' +
                        ", phone='" + phone + '\'' +
                        ", location='" + location + '\'' +
                        '}';
            }
        }
    }
}
