/*
 * LitePal entity keeping unread state for one conversation: who the other party is, how many
 * messages are unread, the last message time and a person count. Values are stored as set, with no
 * range checks.
 */
package com.android.zhixing.model.bean;

import org.litepal.crud.DataSupport;

/**
 * 对未读信息的处理,使用对象存储
 */

public class UnreadMessageBean extends DataSupport {
    /**
     * No column is marked unique, so two rows can share a conversationId unless callers look one
     * up before saving.
     */
    private long id;// 主键
    private String conversationId; // 文化消息使用文化消息本身ID
    private String userId; // 被信人id
    private String userName; // 被信人name
    private String userHeadImage; // 被信人头像
    private int unReadCount; // 未读信数 - 展览做所有未读总和处理,二级页面做头像处理
    private long time; // 信的最后时间 - 用来排序会话列表
    private int unReadPerson; //被信人数

    public long getId() {
        return id;
    }

    public void setId(long pId) {
        id = pId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String pConversationId) {
        conversationId = pConversationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String pUserId) {
        userId = pUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String pUserName) {
        userName = pUserName;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public void setUserHeadImage(String pUserHeadImage) {
        userHeadImage = pUserHeadImage;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int pUnReadCount) {
        unReadCount = pUnReadCount;
    }

    public long getTime() {
        return time;
    }

    /**
     * time is a plain long with no unit fixed here; sorting by it works as long as every row uses
     * the same unit.
     */
    public void setTime(long pTime) {
        time = pTime;
    }

    /**
     * unReadPerson stays 0 for rows saved without setting it.
     */
    public int getUnReadPerson() {
        return unReadPerson;
    }

    public void setUnReadPerson(int pUnReadPerson) {
        unReadPerson = pUnReadPerson;
    }

    /**
     * toString lists every field except unReadPerson.
     */
    @Override
    public String toString() {
        return "UnreadMessageBean{" +
                "id=" + id +
                ", conversationId='" + conversationId + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userHeadImage='" + userHeadImage + '\'' +
                ", unReadCount=" + unReadCount +
                ", time=" + time +
                '}';
    }
}
