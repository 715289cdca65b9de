/*
 * A response with a status flag and the collected item's new favors count, objectId and update
 * time.
 */
package com.android.zhixing.model.bean;

public class VideoCollectBean {

    public boolean status;
    public ResultsBean results;

    public static class ResultsBean {

        public String updatedAt;
        public int favors;
        public String objectId;
    }
}
