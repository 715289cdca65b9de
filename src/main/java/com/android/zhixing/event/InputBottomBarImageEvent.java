/*
 * Passes action and tag up to InputBottomBarEvent's constructor and adds two public strings of its
 * own: the content to send and a file path.
 */
package com.android.zhixing.event;

public class InputBottomBarImageEvent extends InputBottomBarEvent {

    public String sendContent;
    public String path;

    public InputBottomBarImageEvent(int action, String sendContent, String path, Object tag) {
        super(action,tag);
        this.sendContent=sendContent;
        this.path=path;
    }


}
