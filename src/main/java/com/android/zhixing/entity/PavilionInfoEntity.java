/*
 * Holds one venue's info: a status flag and a single result. The result has a cover, a share URL,
 * address parts, time bounds in both int and string forms, a price, a score, follow markers, an
 * appraisal and content pictures.
 */
package com.android.zhixing.entity;

import java.util.List;

public class PavilionInfoEntity {

    public ResultsEntity results;
    public boolean status;

    public static class ResultsEntity {

        public CoverUrlEntity coverUrl;
        public String shareUrl;

        public AddressEntity address;
        public String objectId;
        public int endTime;
        public int beginTime;
        public String nameBase;
        public String createdAt;

        public Appraisal appraisal;
        public int entrancePrice;
        public long recommended;
        /**
         * composite is a double here but an int in PavilionDetailEntity.
         */
        public double composite;
        public String information;
        public String priceAddInfo;
        /**
         * These string forms are kept alongside the int beginTime and endTime; nothing here keeps
         * them in sync.
         */
        public String beginTimeStr;
        public String endTimeStr;
        public String timeAddInfo;
        /**
         * follow and isfollow are separate ints, and both default to 0.
         */
        public int follow;
        public int isfollow;
        /**
         * Package-private, like the id in CoverUrlEntity.
         */
        long id;

        public List<ContentPicArrEntity> contentPicArr;

        public static class CoverUrlEntity {
            long id;
            public String url;
            public String name;

        }

        public static class AddressEntity {
            public String adcode;
            public String adname;
            public String detailsAddress;
            public String cityname;
            public String name;
            public String citycode;
            public String pcode;
            public String address;
            public String pname;

        }

        /**
         * Pairs each rating, such as flow or traffic, as an int with a text description.
         */
        public static class Appraisal {
            public int flow;
            public String flow_desc;
            public String display_desc;
            public int content;
            public String traffic_desc;
            public int traffic;
            public String service_desc;
            public String content_desc;
            public int service;
            public int display;

        }

        public static class ContentPicArrEntity {
            public String url;
            public String name;

        }
    }
}
