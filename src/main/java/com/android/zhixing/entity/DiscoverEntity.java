/*
 * Holds a discover list: status, count and result items. Each item has a cover, a gallery with a
 * location, tags, links and an optional group. Fields are public and carry no logic.
 */
package com.android.zhixing.entity;

import java.util.List;

public class DiscoverEntity {

    public boolean status;
    public int count;

    public List<ResultsEntity> results;

    public static class ResultsEntity {
        public String objectId;
        public String city;

        public CoverBean cover;
        public String nameBase;
        public String shareUrl;

        public GalleryBean gallery;
        public String type;
        public String feeDesc;
        public String openDesc;
        public List<String> tag;
        public String link;
        public int isFavor;
        public String contentUrl;

        public GroupEntity group;

        public static class CoverBean {
            public String name;
            public String url;

        }

        public static class GalleryBean {
            public String city;

            public LocationBean location;
            public String name;

            public static class LocationBean {
                /**
                 * Coordinates are doubles here, while GalleryAllExhibitionEntity stores them as
                 * floats.
                 */
                public double lat;
                public double lng;
            }
        }

        public static class GroupEntity {
            public String intro;

            public CoverBean cover;
            public String objectId;
            public String source;
            public String nameBase;
            /**
             * isfollow is an int marker and stays 0 if never set.
             */
            public int isfollow;

            /**
             * Shadows the outer CoverBean inside GroupEntity, so group.cover holds only a url.
             */
            public static class CoverBean {
                public String url;
            }
        }
    }

}
