/*
 * Holds a count, a status flag and a list of exhibition notices. Each notice has a cover, gallery
 * name and address, fee and opening text, and tags. The root and every nested type implement
 * Serializable, so a whole instance can go through Java serialization if its List holds a
 * serializable implementation.
 */
package com.android.zhixing.entity;

import java.io.Serializable;
import java.util.List;

public class ZhanxunEntity implements Serializable{

    public boolean status;
    public int count;
    public List<ResultsEntity> results;

    public static class ResultsEntity implements Serializable{
        public int comments;
        public CoverEntity cover;
        public String contentUrl;
        public String galleryAddress;
        public int favors;
        public String createdAt;
        public String cityname;
        public String subNameBase;
        public int views;
        public String galleryNameBase;
        public String feeIntro;
        public String openIntro;
        public String openType;
        public int isFavor;
        public String nameBase;
        public String objectId;
        public List<String> tag;
        /**
         * The id fields here and in CoverEntity are package-private but still serialized, since
         * they are not transient.
         */
        long id;

        public static class CoverEntity implements Serializable{
            long id;
            public String name;
            public String url;

        }

        public static class OpeningHoursEntity implements Serializable{
            public String endDate;
            public String startDate;
            public String startTime;
            public String endTime;

        }
    }
}
