/*
 * Describes a list response: a count, a status flag and a list of result items, each with a cover,
 * counters, links and an optional group. All fields are public and there is no logic, so unset
 * ints stay 0 and references stay null.
 */
package com.android.zhixing.entity;

import java.util.List;

/**
 * 知行宝典
 */
public class BookContentEntity {

    public int count;
    public boolean status;

    public List<ResultEntity> results;

    public static class ResultEntity {
        public String objectId;
        public String nameBase;
        public CoverEntity cover;
        public String contentUrl;
        public int comments;
        public int favors;
        public String shareUrl;
        public int views;
        public String link;
        public String type;
        public int isFavor;
        public String typeName;

        public GroupEntity group;


        public static class CoverEntity {
            public String name;
            public String url;

        }

        public static class GroupEntity {
            public String intro;

            public CoverEntity cover;
            public String objectId;
            public String source;
            public String nameBase;
            public int isfavor;
            public int isFavor;

            /**
             * This CoverEntity shadows ResultEntity.CoverEntity inside GroupEntity, so group.cover
             * carries only a url and never a name.
             */
            public static class CoverEntity {
                public String url;
            }
        }
    }
}
