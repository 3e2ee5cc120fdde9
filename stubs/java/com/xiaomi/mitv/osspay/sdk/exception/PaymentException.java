package com.xiaomi.mitv.osspay.sdk.exception;

/**
 * Stand-in for the Mi TV pay SDK's PaymentException: a payment that could not run, with its code.
 */
public class PaymentException extends Exception {
    private final int mCode;

    public PaymentException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
