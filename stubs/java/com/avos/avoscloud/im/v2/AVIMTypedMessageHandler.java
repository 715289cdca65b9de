/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2): the app subclasses
 * it to receive messages of a type. */
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {
    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
