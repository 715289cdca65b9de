/*
 * Holds a single refresh token string as a public, mutable field.
 */
package com.android.zhixing.entity;

public class AccessTokenEntity {
    public String refresh_token;
}
