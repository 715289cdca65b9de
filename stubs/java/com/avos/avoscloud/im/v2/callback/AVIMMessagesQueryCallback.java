/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2.callback): the
 * messages AVIMConversation.queryMessages found, oldest first; called on the main thread. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

public abstract class AVIMMessagesQueryCallback {
    public abstract void done(List<AVIMMessage> messages, AVIMException e);
}
