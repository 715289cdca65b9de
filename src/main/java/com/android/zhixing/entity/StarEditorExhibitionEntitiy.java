/*
 * Holds a count, a status flag and a list of exhibitions with a cover, a gallery id, tags, times
 * and a redirect link.
 */
package com.android.zhixing.entity;

import java.util.List;

public class StarEditorExhibitionEntitiy {

    public int count;
    public boolean status;

    public List<ResultsEntity> results;

    public static class ResultsEntity {
        public String objectId;
        public String nameBase;
        public String subName;
        /**
         * createdAt is an int, while end is a String and recommended is a long.
         */
        public int createdAt;

        public GalleryEntity gallery;

        public CoverUrlEntity coverUrl;
        public String end;
        /**
         * Declared as Object, so its runtime type depends on whatever assigns it.
         */
        public Object favorAt;
        public long recommended;
        public int views;
        public String videoUrl;
        public String videoThumbnails;
        public int timeType;
        public String redirectUrl;
        public List<String> tag;

        public static class GalleryEntity {
            public String objectId;
        }

        public static class CoverUrlEntity {
            public String name;
            public String url;
        }
    }
}
