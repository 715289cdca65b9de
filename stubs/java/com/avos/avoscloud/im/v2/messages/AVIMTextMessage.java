/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2.messages): a message
 * carrying a text. */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class AVIMTextMessage extends AVIMTypedMessage {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
