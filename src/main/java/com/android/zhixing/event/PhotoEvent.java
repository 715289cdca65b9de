/*
 * Holds one url string, given to the constructor and kept in a public field.
 */
package com.android.zhixing.event;

/**
 * 拍照Event
 */

public class PhotoEvent {

    public String url;

    public PhotoEvent(String url) {
        this.url = url;
    }
}
