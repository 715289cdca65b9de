/*
 * User-page comment list: status, count and entries with text, id, an int createdAt, a good count
 * and the parent item being commented on, with its city, links, cover, gallery location and fee
 * and opening text.
 */
package com.android.zhixing.model.bean;

import java.util.List;

/**
 * 用户主页的跳转bean
 */

public class UserCenterCommentBean {

    public boolean status;
    public int count;
    public List<ResultsBean> results;

    public static class ResultsBean {

        public ParentInfoBean parentInfo;
        public String content;
        public String objectId;
        /**
         * createdAt is an int here while most beans keep timestamps as strings.
         */
        public int createdAt;
        public int good;

        public static class ParentInfoBean {

            public String contentPicArr;
            public String city;
            public String contentUrl;
            public GalleryBean gallery;
            public String nameBase;
            public String link;
            public String shareUrl;
            public CoverBean cover;
            public int isFavor;
            public String type;
            public String objectId;
            public String openDesc;
            public String subName;
            public String feeDesc;

            public static class GalleryBean {

                public LocationBean location;

                public static class LocationBean {

                    /**
                     * Coordinates here are double, unlike TopicListBean's float.
                     */
                    public double lat;
                    public double lng;
                }
            }

            public static class CoverBean {

                public String url;
            }
        }
    }
}
