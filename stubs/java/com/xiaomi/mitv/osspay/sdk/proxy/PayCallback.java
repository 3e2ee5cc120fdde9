package com.xiaomi.mitv.osspay.sdk.proxy;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;

/**
 * Stand-in for the Mi TV pay SDK's PayCallback: the paid order, or an error code and message.
 */
public interface PayCallback {
    void onSuccess(PayOrder order);

    void onError(int code, String message);
}
