/*
 * LitePal entity for one search entry, with the query text and when it was made.
 */
package com.android.zhixing.model.bean;

import java.util.Date;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class SearchHistoryBean extends DataSupport {
    private long id;// 主键
    /**
     * Unique message keeps each query text stored once, so a repeated query cannot add a second
     * row.
     */
    @Column(unique = true)
    private String message;
    private Date date;// 时间

    public Date getDate() {
        return date;
    }

    public void setDate(Date pDate) {
        date = pDate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String pMessage) {
        message = pMessage;
    }

    public long getId() {
        return id;
    }

    public void setId(long pId) {
        id = pId;
    }

    @Override
    public String toString() {
        return "SearchHistoryBean{" +
                "id=" + id +
                ", message='" + message + '\'' +
                ", date=" + date +
                '}';
    }
}
