/*
 * Holds a count, a status flag and a list of collected exhibitions, each with a cover, a gallery
 * reference, tags and times.
 */
package com.android.zhixing.entity;

import java.util.List;

public class GalleryAllCollectedExhibitionEntity {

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
         * createdAt and favorAt are ints here, whereas end is a String.
         */
        public int createdAt;
        public String end;
        public long recommended;
        public int views;
        public String videoUrl;
        public String videoThumbnails;
        public List<String> tag;
        public int favorAt;
        public int timeType;
        /**
         * The id fields in this class and its nested types are package-private, so only code in
         * this package can read them.
         */
        long id;

        public static class CoverUrlEntity {
            long id;
            public String name;
            public String url;
        }

        public static class GalleryEntity {
            long id;
            public String objectId;
        }
    }
}
