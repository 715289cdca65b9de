/*
 * Wraps one AVIMMessage in a public field that callers set directly.
 */
package com.android.zhixing.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * 消息重发Event
 */

public class ImTypeMessageResendEvent {

    public AVIMMessage message;

}
