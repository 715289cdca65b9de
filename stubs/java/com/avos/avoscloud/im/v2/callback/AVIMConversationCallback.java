/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2.callback): the result
 * of a conversation operation such as sendMessage; called on the main thread. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
