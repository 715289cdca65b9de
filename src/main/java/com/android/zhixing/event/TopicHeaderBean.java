/*
 * Plain holder of three public text fields, with no behavior.
 */
package com.android.zhixing.event;

public class TopicHeaderBean {
    public String header;
    public String content;
    public String banner;
}
