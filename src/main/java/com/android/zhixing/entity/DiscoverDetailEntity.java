/*
 * Represents the detail of one discover item: a status flag and a single result. The result holds
 * a cover, counters and tags, plus an info block giving the gallery, opening hours and fee items.
 * The root and ResultsEntity override toString, but CoverEntity and InfoEntity do not, so those
 * parts print in Object's default class-name-and-hash form.
 */
package com.android.zhixing.entity;

import java.util.List;

public class DiscoverDetailEntity {

    public boolean status;

    public ResultsEntity results;

    @Override
    public String toString() {
        // results prints through ResultsEntity.toString, or as null when unset.
        return "DiscoverDetailEntity{" +
                "status=" + status +
                ", results=" + results +
                '}';
    }

    public static class ResultsEntity {
        public String objectId;
        public String city;

        public CoverEntity cover;
        public String createdAt;
        public String type;
        public String nameBase;

        public InfoEntity info;
        public String subNameBase;
        public int views;
        public int comments;
        public int favors;
        public int isFavor;
        public String link;
        public List<String> tag;

        @Override
        public String toString() {
            // Lists fields mostly in declaration order, though tag is printed before link; cover
            // and info print in the default Object form.
            return "ResultsEntity{" +
                    "objectId='" + objectId + '\'' +
                    ", city='" + city + '\'' +
                    ", cover=" + cover +
                    ", createdAt='" + createdAt + '\'' +
                    ", type='" + type + '\'' +
                    ", nameBase='" + nameBase + '\'' +
                    ", info=" + info +
                    ", subNameBase='" + subNameBase + '\'' +
                    ", views=" + views +
                    ", comments=" + comments +
                    ", favors=" + favors +
                    ", isFavor=" + isFavor +
                    ", tag=" + tag +
                    ", link='" + link + '\'' +
                    '}';
        }

        public static class CoverEntity {
            public String name;
            public String url;
        }

        public static class InfoEntity {

            public String openType;
            public String feeType;
            public String galleryNameBase;
            public String galleryAddress;
            public String openIntro;
            /**
             * recommend is a long, while the other info values are strings.
             */
            public long recommend;
            public String feeIntro;

            /**
             * Dates and times are kept as unparsed strings.
             */
            public OpeningHoursEntity openingHours;

            /**
             * Each fee item carries its total and title as strings, not numbers.
             */
            public List<FeeItemsEntity> feeItems;

            public static class OpeningHoursEntity {
                public String startTime;
                public String endTime;
                public String startDate;
                public String endDate;
            }

            public static class FeeItemsEntity {
                public String total;
                public String title;
            }
        }
    }
}
