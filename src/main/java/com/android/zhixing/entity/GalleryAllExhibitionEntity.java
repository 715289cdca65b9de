/*
 * Holds a count, a status flag and a list of exhibitions. Each exhibition has a cover, gallery
 * details including a location, tags, and fee and opening text.
 */
package com.android.zhixing.entity;

import java.util.List;

public class GalleryAllExhibitionEntity {

    public int count;
    public boolean status;

    public List<ResultsEntity> results;

    public static class ResultsEntity {
        public String objectId;
        public String nameBase;
        public String subName;

        public CoverUrlEntity coverUrl;

        public GalleryEntity gallery;
        /**
         * end is an int here but a String in the collected-exhibition entity.
         */
        public int end;
        public long recommended;
        public int views;
        public String videoUrl;
        public String videoThumbnails;
        public String redirectUrl;
        public List<String> tag;
        public int isFavor;
        public String from;
        public int timeType;
        public String feeDesc;
        public String openDesc;


        public static class CoverUrlEntity {
            public String url;

        }

        /**
         * Unlike the collected variant, this gallery carries a name, city, address and
         * coordinates.
         */
        public static class GalleryEntity {
            public String objectId;
            public String name;
            public String city;
            public String address;

            public LocationBean location;

            public static class LocationBean {
                /**
                 * Coordinates are floats, so they hold only about seven significant digits.
                 */
                public float lat;
                public float lng;
            }
        }
    }
}
