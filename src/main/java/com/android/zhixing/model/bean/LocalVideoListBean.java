/*
 * LitePal entity recording a locally stored video: its path, the exhibition objectId it belongs
 * to, orientation, a ctype string and a date. Rows are written and read through the DataSupport
 * methods it inherits.
 */
package com.android.zhixing.model.bean;

import java.util.Date;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class LocalVideoListBean extends DataSupport {
    private long id;// 主键
    /**
     * unique = true makes the database reject a second row with the same videoPath, so each file
     * is recorded once.
     */
    @Column(unique = true)
    private String videoPath;// 具体内容
    private String eid;        // 展览的objectId

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    private int direction;    // 0 竖直方向 1 水平方向
    /**
     * ctype is public and also has a getter and setter; toString leaves it out.
     */
    public String ctype;
    private Date date;// 时间

    public Date getDate() {
        return date;
    }

    public void setDate(Date pDate) {
        date = pDate;
    }

    /**
     * getMessage and setMessage read and write videoPath; there is no getVideoPath.
     */
    public String getMessage() {
        return videoPath;
    }

    public void setMessage(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getId() {
        return id;
    }

    public void setId(long pId) {
        id = pId;
    }

    @Override
    public String toString() {
        return "LocalVideoListBean{" +
                "id=" + id +
                ", videoPath='" + videoPath + '\'' +
                ", eid='" + eid + '\'' +
                ", direction=" + direction +
                ", date=" + date +
                '}';
    }
}
