/*
 * Holds the response that lists an exhibition's works: a status flag and one GalleryDetail per
 * work. Each work carries text fields, a cover and a list of content pictures, each given as a
 * name and url pair.
 */
package com.android.zhixing.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 展览的全部作品，results 为作品列表；整个对象可放入 Intent 传给看图页面。
 */
public class GalleryAllItemEntity implements Serializable {

    public boolean status;
    public List<GalleryDetail> results;

    public static class GalleryDetail implements Serializable {

        public String objectId;
        public String nameBase;
        public String creator;
        public String information;
        public String creationTime;
        public GDUrl coverUrl;
        public List<GDUrl> contentPicArr;

        public static class GDUrl implements Serializable {

            public String name;
            public String url;
        }
    }
}
