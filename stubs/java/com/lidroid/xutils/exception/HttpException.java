/* Stand-in for xUtils 2 (com.lidroid.xutils.exception), which no registry serves here: a failed
   request; exceptionCode is the HTTP status, or 0 when no response arrived. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
