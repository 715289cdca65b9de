/*
 * Holds a result with a single URL string plus a status flag, both behind plain getters and
 * setters. toString on the outer class includes the nested result's own toString.
 */
package com.android.zhixing.entity;

public class LoadingADEntity {
    private ResultsEntity results;
    private boolean status;

    public void setResults(ResultsEntity results) {
        this.results = results;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public ResultsEntity getResults() {
        return results;
    }

    /**
     * The boolean getter uses the is prefix; status is false until it is set.
     */
    public boolean isStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "LoadingADEntity{" +
                "results=" + results +
                ", status=" + status +
                '}';
    }

    public static class ResultsEntity {
        private String lancherUrl;

        public void setLancherUrl(String lancherUrl) {
            this.lancherUrl = lancherUrl;
        }

        /**
         * Returns null until setLancherUrl is called.
         */
        public String getLancherUrl() {
            return lancherUrl;
        }

        @Override
        public String toString() {
            return "ResultsEntity{" +
                    "lancherUrl='" + lancherUrl + '\'' +
                    '}';
        }
    }
}
