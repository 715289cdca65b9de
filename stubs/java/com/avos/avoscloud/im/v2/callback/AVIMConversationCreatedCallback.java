/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2.callback): the
 * conversation AVIMClient.createConversation got or created; called on the main thread. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCreatedCallback {
    public abstract void done(AVIMConversation conversation, AVIMException e);
}
