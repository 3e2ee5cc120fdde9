package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's RecognizerResult: one piece of dictation, as JSON.
 */
public class RecognizerResult {
    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
