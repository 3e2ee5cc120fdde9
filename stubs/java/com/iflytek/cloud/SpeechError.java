package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's SpeechError: a code and what it means.
 */
public class SpeechError {
    private final int mErrorCode;
    private final String mErrorDescription;

    public SpeechError(int errorCode, String errorDescription) {
        mErrorCode = errorCode;
        mErrorDescription = errorDescription;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }
}
