/*
 * Describes one collected exhibition as a row of a table declared through xUtils DB annotations;
 * each field is a public column and only coverUrl has accessors.
 */
package com.android.zhixing.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.util.List;

@Table
public class CollectExhibitionEntity {

    /**
     * _id is both the primary key and unique, so each stored row carries a distinct id.
     */
    @Id
    @Unique
    public long _id;
    @Column
    public String exhibitionId;
    @Column
    public String coverUrl;
    @Column
    public int end;
    @Column
    public String pavilionAddress;
    @Column
    public String pavilionDetailAddress;
    @Column
    public String pavilionName;
    @Column
    public String exhibitionName;
    @Column
    public List<String> tags;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

}
