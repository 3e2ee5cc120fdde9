package com.xiaomi.mitv.osspay.sdk.payment;

import com.xiaomi.mitv.osspay.sdk.exception.PaymentException;

/**
 * Stand-in for the Mi TV pay SDK's PayTask: one payment step, run off the main thread by
 * PaymentAsyncTask, giving a PayResult.
 */
abstract class PayTask {

    abstract Object run() throws PaymentException;
}
