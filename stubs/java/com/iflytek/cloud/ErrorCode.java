package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's ErrorCode: the code of a call that went well.
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
}
