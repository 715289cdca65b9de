/* Stand-in for LeanCloud's real-time messaging SDK (com.avos.avoscloud.im.v2): the error passed to callbacks. */
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    public AVIMException(String message) {
        super(message);
    }
}
