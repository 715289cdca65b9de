/* Stand-in for the Umeng social SDK (com.umeng.socialize.exception), which no registry serves
 * here: the error handed to listeners when a platform request fails. */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    private final int errorCode;

    public SocializeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public SocializeException(String message) {
        this(-1, message);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
