/*
 * Holds a status flag and a list of collected venues, each with a cover, address parts, times,
 * pricing and an exhibition count.
 */
package com.android.zhixing.entity;

import java.util.List;

/**
 * 用户收藏
 */
public class UserPavilionCollectedEntity {

    public boolean status;

    public List<ResultsEntity> results;

    public static class ResultsEntity {
        public String objectId;

        public CoverUrlEntity coverUrl;

        public AddressEntity address;
        public String priceAddInfo;
        /**
         * exCount stays 0 when not assigned.
         */
        public int exCount;
        public String information;
        public String timeAddInfo;
        public int beginTime;
        public int endTime;
        public String nameBase;
        public long recommended;
        /**
         * favorAt and createdAt are longs, while beginTime and endTime are ints.
         */
        public long favorAt;
        public long createdAt;
        public int entrancePrice;
        long id;


        public static class CoverUrlEntity {
            long id;
            public String name;
            public String url;
        }

        public static class AddressEntity {
            /**
             * Named _id here, unlike the id fields in the sibling types; all of them are
             * package-private.
             */
            long _id;
            public String adcode;
            public String detailsAddress;
            public String address;
            public String adname;
            public String cityname;
            public String citycode;
            public String pcode;
            public String name;
            public String pname;

        }
    }
}
