/*
 * A paged list of users, with count, pages, and each user's avatar URL, nickname and objectId.
 */
package com.android.zhixing.model.bean;

import java.util.List;

public class VideoUserLikedListBean {

    public boolean status;
    public int count;
    public int pages;
    public List<ResultsBean> results;

    public static class ResultsBean {

        public String headimgurl;
        public String nickname;
        public String objectId;
    }
}
