/*
 * Holds one gallery item's detail: a status flag and a single result with a cover, media links,
 * counts and a comment list.
 */
package com.android.zhixing.entity;

import java.util.List;

public class GalleryItemTwoCommentEntity {

    public boolean status;

    public ResultsEntity results;



    public static class ResultsEntity {
        public String objectId;
        public String nameBase;
        public int sort;

        public CoverUrlEntity coverUrl;
        public String creationTime;
        public String information;
        public String videoUrl;
        public String videoThumbnails;
        public String largePicUrl;
        public String creator;
        public int recommended;
        public int favoriteCount;
        public int commentCount;
        public String device_sn;
        /**
         * createdAt is a long, while creationTime is a separate string.
         */
        public long createdAt;

        /**
         * Reuses CommentContentEntity.ResultsEntity, so each comment brings its author profile and
         * that class's toString.
         */
        public List<CommentContentEntity.ResultsEntity> comment;

        public static class CoverUrlEntity {
            public String name;
            public String url;
        }


    }
}
