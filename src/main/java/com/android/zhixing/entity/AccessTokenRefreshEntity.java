/*
 * Pairs an openid with an access token in two public, mutable fields.
 */
package com.android.zhixing.entity;

/**
 * 微信刷新Access token
 */
public class AccessTokenRefreshEntity {
    public String openid;
    public String access_token;
}
