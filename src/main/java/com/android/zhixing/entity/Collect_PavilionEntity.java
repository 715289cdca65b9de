/*
 * Describes one collected pavilion as a row of an xUtils-annotated table, with the pavilion id,
 * name, cover, information text, gallery count and contentPicArrUrl as columns.
 */
package com.android.zhixing.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

@Table
public class Collect_PavilionEntity {
    /**
     * _id is the primary key and is marked unique, so no two rows share it.
     */
    @Id
    @Unique
    public long _id;
    @Column
    public String pavilionId;
    @Column
    public String coverUrl;
    @Column
    public String information;
    @Column
    public int galleryCount;
    @Column
    public String pavilionName;
    @Column
    public String contentPicArrUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

}
