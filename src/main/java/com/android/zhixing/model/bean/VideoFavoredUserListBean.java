/*
 * A paged list of users, with count, pages and each result's avatar URL, objectId and nickname.
 */
package com.android.zhixing.model.bean;

import java.util.List;

public class VideoFavoredUserListBean {

    public boolean status;
    public int count;
    public int pages;
    public List<ResultsBean> results;

    public static class ResultsBean {

        public String headimgurl;
        public String objectId;
        public String nickname;
    }
}
