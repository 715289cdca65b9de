/*
 * Holds a search key and an int named current behind getters and setters. Both start as the
 * constructor's arguments and can be replaced later.
 */
package com.android.zhixing.event;

public class SearchKeyEvent {
    private String key;
    private int current;
    public SearchKeyEvent(String key,int current){
        this.key=key;
        this.current=current;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
