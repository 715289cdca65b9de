/*
 * Reply to a comment action: status, a results string and an int bounds.
 */
package com.android.zhixing.model.bean;

public class CommentResultBean {

    public boolean status;
    public String results;
    public int bounds;
}
