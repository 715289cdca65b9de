/*
 * Models the list of likes received: a status flag and a result wrapper holding a time value plus
 * entries. Each entry pairs the liking user with the liked comment and, through parentInfo, the
 * item that comment belongs to. The types nest four levels deep, so code names them in full, as in
 * CommentUserLikeListEntity.ResultEntity.ResultEntitys.CommentEntity.
 */
package com.android.zhixing.entity;

import java.util.List;

/**
 * 通知--赞的列表
 */
public class CommentUserLikeListEntity {

    public ResultEntity result;
    public boolean status;

    public static class ResultEntity {

        /**
         * The outer ResultEntity and this inner list share the name result, so access reads
         * result.result.
         */
        public List<ResultEntitys> result;
        /**
         * time is an int here but a long in NotificationCountEntity's matching wrapper.
         */
        public int time;

        public static class ResultEntitys {

            public CommentEntity comment;
            public String objectId;

            public GoodUserEntity goodUser;

            public String createdAt;



            public static class CommentEntity {
                public String parentId;
                public String content;
                public String objectId;

                public ParentInfoEntity parentInfo;

                public static class ParentInfoEntity {

                    public CoverUrlEntity cover;
                    public String objectId;

                    public GalleryEntity gallery;
                    public String nameBase;
                    public int views;
                    public String type;
                    public String createdAt;
                    public String subNameBase;

                    /**
                     * cover and coverUrl share the CoverUrlEntity type and are set independently
                     * of each other.
                     */
                    public CoverUrlEntity coverUrl;
                    public int comments;
                    public String contentUrl;
                    public Exhibition exhibition;
                    public int favors;
                    public String galleryNameBase;
                    public int isFavor;
                    public List<String> tag;

                    public static class GalleryEntity {
                        public String nameBase;
                    }

                    public static class CoverUrlEntity {
                        public String name;
                        public String url;
                    }

                    /**
                     * Inside Exhibition, GalleryEntity shadows ParentInfoEntity.GalleryEntity, so
                     * exhibition.gallery carries an objectId rather than a nameBase.
                     */
                    public static class Exhibition {
                        public String createdAt;
                        public GalleryEntity gallery;
                        public String nameBase;
                        public String objectId;

                        public static class GalleryEntity {
                            public String objectId;
                        }

                        public static class CoverUrlEntity {
                            public String name;
                            public String url;
                        }
                    }
                }
            }

            /**
             * Holds only the liking user's avatar URL, nickname and object id.
             */
            public static class GoodUserEntity {
                public String headimgurl;
                public String nickname;
                public String objectId;
            }
        }
    }
}
