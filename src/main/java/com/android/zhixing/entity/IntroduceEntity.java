/*
 * Models a response whose results list holds device display entries with a title, description,
 * picture URL and device serial. Only the nested entry class has xUtils table annotations, so
 * entries can be stored as rows but the wrapper cannot.
 */
package com.android.zhixing.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.util.List;

public class IntroduceEntity {

    public List<ResultsEntity> results;
    public boolean status;

    @Table
    public static class ResultsEntity {

        @Id
        @Unique
        public long _id;

        @Column
        public String device_display_desc;
        @Column
        public String device_display_picUrl;
        @Column
        public String device_display_title;
        @Column
        public String device_sn;

    }
}
