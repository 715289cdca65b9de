/*
 * Generic reply holding only a status flag and a results string.
 */
package com.android.zhixing.model.bean;

public class CommonResultBean {

    public boolean status;
    public String results;
}
