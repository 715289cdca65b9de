/*
 * Holds status, a results string and an int bounds returned after a reply.
 */
package com.android.zhixing.model.bean;

/**
 * 回复评论的结果类
 */

public class SendCommentResultBean {
    public boolean status;
    public String results;
    public int bounds;
}
