/*
 * Holds like and fan counts inside result.result, alongside a long time value and a status flag.
 */
package com.android.zhixing.entity;

/**
 * 关注  赞的数量
 */

public class NotificationCountEntity {

    public ResultEntity result;
    public boolean status;

    public static class ResultEntity {

        public ResultsEntity result;
        public long time;

        public static class ResultsEntity {
            public int goodCount;
            public int fansCount;
        }
    }
}
