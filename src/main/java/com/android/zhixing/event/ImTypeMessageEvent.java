/*
 * Pairs an AVIM conversation with a typed message in two public fields that callers fill in
 * directly.
 */
package com.android.zhixing.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * 消息发送回调Event
 */

public class ImTypeMessageEvent {

    public AVIMConversation conversation;
    public AVIMTypedMessage message;

}
