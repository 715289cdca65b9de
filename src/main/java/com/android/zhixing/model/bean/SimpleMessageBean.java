/*
 * Reply holding status and a results pair of gallery name and name.
 */
package com.android.zhixing.model.bean;

public class SimpleMessageBean {

    public boolean status;
    public ResultsBean results;

    public static class ResultsBean {

        public String galleryNameBase;
        public String nameBase;
    }
}
