/*
 * Holds a mixed feed: a status flag and results. Each result pairs a sortValue and a type tag with
 * a source record holding a cover, counters, fees, opening hours and tags.
 */
package com.android.zhixing.entity;

import java.util.List;

/**
 * 主场景 展馆 展讯
 */
public class Gallery_ZhanxunEntity {

    public boolean status;

    public List<ResultsEntity> results;

    public static class ResultsEntity {
        /**
         * sortValue is a long; this class applies no ordering itself.
         */
        public long sortValue;
        public String type;

        public SourceEntity source;

        public static class SourceEntity {
            public int comments;

            public CoverEntity cover;
            public String contentUrl;
            public String galleryAddress;
            public int favors;
            public String createdAt;
            public String subNameBase;
            public int views;
            public String galleryNameBase;
            public String feeIntro;
            public String openIntro;

            public OpeningHoursEntity openingHours;
            public String openType;
            public int isFavor;
            public String nameBase;
            public String objectId;

            /**
             * cover and coverUrl share one CoverEntity type and are independent fields.
             */
            public CoverEntity coverUrl;
            /**
             * end is an int and stays 0 when unset.
             */
            public int end;

            public List<String> tag;
            /**
             * The element type is a wildcard, so the reader must cast each item.
             */
            public List<?> feeItems;

            public static class OpeningHoursEntity {
                public String endDate;
                public String startDate;
                public String startTime;
                public String endTime;
            }

            public static class CoverEntity {
                public String name;
                public String url;
            }


        }
    }
}
