/*
 * Models comments the user received: a count, a status flag and entries. Each entry has text, a
 * like count and liking-user pointers, plus the parent item, which parentId identifies and
 * parentInfo describes. parentInfo gathers many optional fields, including two covers, time
 * bounds, a gallery with a city and a nested exhibition.
 */
package com.android.zhixing.entity;

import java.util.List;

/**
 * 被评论列表
 */
public class UserCommentedEntity {

    public int count;
    public boolean status;

    public List<ResultsEntity> results;

    public static class ResultsEntity {
        public int good;
        public String objectId;
        public String content;

        /**
         * Entries hold objectId, className and __type references rather than full profiles, unlike
         * the like list in CommentUserLikeListEntity.
         */
        public List<GoodUserEntity> good_user;

        public ParentInfoEntity parentInfo;
        public String parentId;
        /**
         * createdAt is a long here, but a String inside parentInfo and its exhibition.
         */
        public long createdAt;

        public static class GoodUserEntity {
            public String objectId;
            public String className;
            public String __type;
        }

        public static class ParentInfoEntity {

            /**
             * BeginTimeEntity and EndTimeEntity have the same iso and __type shape but are
             * distinct types, so one cannot be assigned to the other.
             */
            public BeginTimeEntity beginTime;

            public EndTimeEntity endTime;

            /**
             * cover and coverUrl both use ParentInfoEntity.CoverUrlEntity.
             */
            public CoverUrlEntity cover;
            public String objectId;

            public GalleryEntity gallery;
            public String nameBase;
            public int timeType;
            public String type;
            public int views;
            public String videoUrl;
            public String createdAt;
            public String creator;
            public String subNameBase;
            public String videoThumbnails;

            public Exhibition exhibition;
            public List<String> tag;

            public CoverUrlEntity coverUrl;
            public String subName;
            public int favors;
            public int comments;
            public String contentUrl;
            public int isFavor;
            public long recommended;
            public String galleryNameBase;

            public static class BeginTimeEntity {
                public String iso;
                public String __type;
            }

            public static class EndTimeEntity {
                public String iso;
                public String __type;
            }

            public static class CoverUrlEntity {
                public String name;
                public String url;
            }

            public static class GalleryEntity {
                public String nameBase;
                public String objectId;

                public AddressEntity address;

                /**
                 * Only the city name is kept for the address.
                 */
                public static class AddressEntity {
                    public String cityname;
                }
            }

            public static class Exhibition {
                public String nameBase;
                public String objectId;
                public String createdAt;

                /**
                 * Inside Exhibition, the nested CoverUrlEntity and GalleryEntity shadow
                 * ParentInfoEntity's, so this gallery has only an objectId.
                 */
                public CoverUrlEntity coverUrl;

                public GalleryEntity gallery;
                public String subName;
                public int timeType;
                public String videoUrl;
                public String videoThumbnails;
                public int views;
                public List<String> tag;
                public long recommended;

                public static class CoverUrlEntity {
                    public String name;
                    public String url;
                }

                public static class GalleryEntity {
                    public String objectId;
                }
            }
        }
    }
}
