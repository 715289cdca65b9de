/*
 * Wraps a status flag and a result holding one mobile number string.
 */
package com.android.zhixing.entity;

/**
 * 验证手机号是否注册
 */
public class RegisterPhoneNumberEntity {

    public ResultsEntity results;
    public boolean status;

    public static class ResultsEntity {

        public String mobile;
    }
}
