/*
 * Holds a status flag and a list of venue records. Each record has a cover, address parts, time
 * bounds, pricing, a score, counts and content pictures. The root exposes getters and setters
 * alongside its public fields.
 */
package com.android.zhixing.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The root is not Serializable, but ResultsEntity and all its nested types are, so single records
 * can be serialized on their own.
 */
public class PavilionDetailEntity {

    public boolean status;
    public List<ResultsEntity> results;

    public void setResults(List<ResultsEntity> results) {
        this.results = results;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this object.
     */
    public List<ResultsEntity> getResults() {
        return results;
    }

    public boolean isStatus() {
        return status;
    }

    public static class ResultsEntity implements Serializable {
        public CoverUrlEntity coverUrl;
        public AddressEntity address;
        /**
         * beginTime and endTime are ints here, not the Time objects used in GalleryDetailEntity.
         */
        public int beginTime;
        public String objectId;
        public String nameBase;
        public int endTime;
        public long recommended;
        public int composite;
        public String priceAddInfo;
        public String information;
        public int entrancePrice;
        public String timeAddInfo;
        public int isFavor;
        public int exCount;
        public List<ContentPicArrEntity> contentPicArr;

        public static class CoverUrlEntity implements Serializable {
            public String url;
            public String name;
        }

        public static class AddressEntity implements Serializable {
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

        public static class ContentPicArrEntity implements Serializable {
            public String url;
            public String name;
        }
    }
}
