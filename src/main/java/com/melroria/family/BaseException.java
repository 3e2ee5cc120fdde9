/*
 * Checked exception that carries an integer status code along with a message and/or a cause.
 * Constructors without a code leave it at -1. The two constructors that take a Throwable log it at
 * verbose level, and getStatusCode reports a stored 0 as 404.
 */
package com.melroria.family;

import android.util.Log;

public class BaseException extends Exception
{

    private static final long serialVersionUID = 1L;

    /**
     * -1 means no code was given. getStatusCode returns it unchanged, unlike 0.
     */
    private int statusCode = -1;

    public BaseException(Exception ex) {
        super(ex);
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Exception exception) {
        super(message, exception);
    }

    public BaseException(String message, Exception exception, int statusCode) {
        super(message, exception);
        this.statusCode = statusCode;
    }

    public BaseException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public BaseException(int statusCode, Throwable throwable) {
        super(throwable);

        // throwable must be non-null here, since toString is called on it before the code is
        // stored.
        Log.v("throwable==", throwable.toString() + "*************************");

        this.statusCode = statusCode;
    }

    public BaseException(int statusCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);

        Log.v("throwable==", throwable.toString() + "*************************");

        this.statusCode = statusCode;

    }

    public int getStatusCode() {

        // Only an explicit 0 is remapped: new BaseException("x", 0) reports 404, while the default
        // -1 is still returned as -1.
        if (statusCode == 0) {
            return 404;// 无状态码时候返回都解析状态码,注意不是http返回的statscode状态码
        } else {
            return statusCode;
        }
    }
}
