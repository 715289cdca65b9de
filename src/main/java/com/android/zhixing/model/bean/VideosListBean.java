/*
 * A paged list of videos: status, count, pages and entries. Each entry gives a ctype, video and
 * thumbnail URLs, an objectId and a direction.
 */
package com.android.zhixing.model.bean;

import java.io.Serializable;
import java.util.List;

public class VideosListBean {

    public boolean status;
    public int count;
    public int pages;
    public List<ResultsBean> results;

    @Override
    public String toString() {
        // Leaves out count and pages, so log output does not show paging.
        return "VideosListBean{" +
                "status=" + status +
                ", results=" + results +
                '}';
    }

    /**
     * Serializable so a single entry can go through Java serialization on its own; the outer
     * VideosListBean does not implement it.
     */
    public static class ResultsBean implements Serializable {

        public String ctype;
        public String videoUrl;
        public String thumbUrl;
        public String objectId;
        public int direction;

    }
}
