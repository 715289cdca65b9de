/*
 * Holder for one topic page: an int status and a single results object, not a list, carrying the
 * topic's text, cover, ordering and display fields and a list of sub-items, each linking to
 * content with its own cover, gallery address and tags.
 */
package com.android.zhixing.model.bean;

import java.util.List;

/**
 * 专题列表页面的实体类
 **/
public class TopicListBean {

    public int status;
    public ResultsBean results;

    public static class ResultsBean {

        public String content;
        public CoverBean cover;
        public int sort;
        public String createdAt;
        public String updatedAt;
        public int show;
        public String nameBase;
        public String type;
        public String banner;
        public String objectId;
        public List<SubItemsBean> subItems;

        public static class CoverBean {

            public String __type;
            public String url;
            public String name;
            public String id;
        }

        public static class SubItemsBean {

            /**
             * Inside SubItemsBean, CoverBean means SubItemsBean.CoverBean with only url, not the
             * topic cover with __type, name and id.
             */
            public CoverBean cover;
            public String subNameBase;
            public GalleryBean gallery;
            public String link;
            public String shareUrl;
            public String nameBase;
            public String contentUrl;
            public String objectId;
            public String type;
            public String feeDesc;
            public int isFavor;
            public String openDesc;
            public String createdAt;
            public List<String> tag;

            public static class CoverBean {

                public String url;
            }

            public static class GalleryBean {

                public String city;
                public String address;
                public String name;
                public LocationBean location;

                public static class LocationBean {

                    /**
                     * float keeps about seven significant digits, so a latitude of 39.9087243 is
                     * held as roughly 39.90872.
                     */
                    public float lat;
                    public float lng;
                }
            }
        }
    }
}
