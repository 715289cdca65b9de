/*
 * Mirrors a message-history response in nested classes. Each message record has sender, receiver,
 * chat and message ids, timestamps and a payload. The payload holds an ext block with name and
 * avatar, plus a list of bodies.
 */
package com.android.zhixing.entity;

import java.util.List;

/**
 * 获取消息
 */

public class MessageEntity {

    public Results results;
    public boolean status;


    public static class Results {

        /**
         * The outer results field is an object, and the list sits one level down in a field with
         * the same name, so callers read results.results.
         */
        public List<Result> results;

        public static class Result {
            public String chat_type;
            public String objectId;
            /**
             * timestamp, created and modified are long rather than int, so values beyond the int
             * range fit; createdAt and updatedAt are kept as strings instead.
             */
            public long timestamp;
            public String uuid;
            public String from;
            public Payload payload;
            public String to;
            public String type;

            public String createdAt;
            public String updatedAt;
            public String msg_id;
            public long created;
            public String groupId;
            public long modified;

            public static class Payload {

                public Ext ext;
                public List<Mes> bodies;


                public static class Ext {
                    public String name;
                    public String avatar;
                }

                /**
                 * One body class carries its type together with the fields of every kind of body
                 * (msg, secret, file_length, url, filename, size), so a given instance may fill
                 * only some of them.
                 */
                public static class Mes {
                    public String msg;
                    public String type;

                    public String secret;
                    public int file_length;
                    public String url;
                    public String filename;
                    public Size size;

                    public static class Size{
                        public int width;
                        public int height;
                    }
                }
            }
        }



    }
}
