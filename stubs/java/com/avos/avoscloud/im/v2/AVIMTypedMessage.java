/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2): a message with a
 * type and custom attributes. */
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.Map;

public class AVIMTypedMessage extends AVIMMessage {
    private Map<String, Object> attrs = new HashMap<>();

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
