/*
 * Represents one exhibition's detail: a status flag and a single result. The result holds the
 * gallery and address, video links, time bounds, pricing, sliders, videos, editors, comments and
 * tags. Fields are public and there are no methods.
 */
package com.android.zhixing.entity;

import java.util.List;

/**
 * 展馆的信息
 */
public class GalleryDetailEntity {

    public boolean status;

    public ResultsEntity results;


    public static class ResultsEntity {
        public String objectId;
        public String nameBase;
        public String subName;

        public GalleryEntity gallery;
        public String address;
        public String videoUrl;
        public String videoThumbnails;
        public int timeType;
        public String information;
        public String panoramic;
        public long createdAt;
        public int commentCount;
        public int favoriteCount;
        public int views;
        public int isFavor;
        /**
         * entrancePrice is an int, with priceAddInfo and timeAddInfo as free-text additions.
         */
        public int entrancePrice;
        public String priceAddInfo;
        public String timeAddInfo;
        public List<String> slider;

        public List<Videos> videos;

        /**
         * Both bounds use Time, which holds an iso string and a __type tag rather than a parsed
         * date.
         */
        public Time beginTime;
        public Time endTime;
        public List<EditorEntity> editor;
        public List<CommentEntity> comment;
        public List<String> tag;
        public String more_url;    //详情的Url路径


        public static class GalleryEntity {
            public String objectId;
            public String nameBase;

            public AddressEntity address;

            public static class AddressEntity {
                public String detailsAddress;
                /**
                 * Declared as Object, so its runtime type depends on whatever assigns it; callers
                 * must check it before casting.
                 */
                public Object entr_location;
            }
        }

        public static class Videos {
            public String videoUrl;
            public String thumbUrl;
        }

        public static class Time {
            public String iso;
            public String __type;
        }

        public static class CommentEntity {
            public String objectId;
            public UserEntity user;
            /**
             * createdAt is an int here, while CommentContentEntity stores it as a long.
             */
            public int createdAt;
            public String content;
            public int good;
            public int isgood;

            public static class UserEntity {
                public String objectId;
                public String nickname;
                public String headimgurl;
            }
        }

        public static class EditorEntity {
            public String objectId;
            /**
             * Editors use nickName and avatarUrl, not the nickname and headimgurl names used by
             * comment users.
             */
            public String nickName;
            public String avatarUrl;
            public String city;
        }
    }
}
