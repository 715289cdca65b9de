/*
 * Models a recommendation response: a status flag and a list of ResultsEntity items, each with a
 * cover image, gallery reference, names, a tag list and an end value. Pavilions declares the same
 * shape without end and tag. It has its own nested copies of the cover and gallery classes, so the
 * two sets of nested types are distinct and can't be assigned to each other.
 */
package com.android.zhixing.entity;

import java.util.List;

public class PavilionRecommendEntity {

    public boolean status;
    public List<ResultsEntity> results;

    public static class Pavilions {

        public ConverUrl coverUrl;
        public Gallery gallery;
        public String nameBase;
        public String objectId;
        public String subName;

        public static class ConverUrl {
            public String url;
            public String name;

        }

        public static class Gallery {

            public String nameBase;
            public String objectId;

        }
    }

    public static class ResultsEntity {

        public ConverUrl coverUrl;
        public int end;
        public Gallery gallery;
        public String nameBase;
        public String objectId;
        public String subName;
        public List<String> tag;


        public static class ConverUrl {
            public String url;
            public String name;

        }

        public static class Gallery {

            public String nameBase;
            public String objectId;

        }


    }
}
