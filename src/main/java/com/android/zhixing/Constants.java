/*
 * Holds the intent extra key that carries a chat member's user id from one screen to the next.
 */
package com.android.zhixing;

/**
 * 页面之间传值用的键
 */
public class Constants {

    public static final String MEMBER_ID = "member_id";
}
