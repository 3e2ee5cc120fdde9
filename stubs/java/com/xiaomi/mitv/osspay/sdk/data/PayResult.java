package com.xiaomi.mitv.osspay.sdk.data;

/**
 * Stand-in for the Mi TV pay SDK's PayResult: a result code (0 = paid), its message and, when
 * paid, the data that describes the order.
 */
public class PayResult {
    private final int mCode;
    private final String mMessage;
    private final Object mData;

    public PayResult(int code, String message) {
        this(code, message, null);
    }

    public PayResult(int code, String message, Object data) {
        mCode = code;
        mMessage = message;
        mData = data;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public Object getData() {
        return mData;
    }
}
