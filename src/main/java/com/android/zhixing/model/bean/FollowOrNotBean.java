/*
 * Single boolean reply; a missing value defaults to false.
 */
package com.android.zhixing.model.bean;

/**
 * 关注状态 提示收藏未收藏
 */

public class FollowOrNotBean {

    public boolean status;
}
