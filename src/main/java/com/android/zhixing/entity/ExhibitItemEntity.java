/*
 * Models a response that carries a status flag and a single item record rather than a list. The
 * item holds text fields and two image references, each an object with a name and a URL.
 */
package com.android.zhixing.entity;

public class ExhibitItemEntity {

    public boolean status;
    public ResultsEntity results;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setResults(ResultsEntity results) {
        this.results = results;
    }

    /**
     * This getter and the setters above only read and write public fields, so accessing the fields
     * directly has the same effect.
     */
    public boolean getStatus() {
        return status;
    }

    public ResultsEntity getResults() {
        return results;
    }

    public static class ResultsEntity {

        public CoverUrlEntity coverUrl;
        public String creationTime;
        public String creator;
        public String device_sn;
        public String information;
        public LargePicUrlEntity largePicUrl;
        public String nameBase;
        public String objectId;
        public String recommended;

        public static class CoverUrlEntity {

            public String name;
            public String url;
        }

        public static class LargePicUrlEntity {

            public String name;
            public String url;
        }
    }
}
