package com.xiaomi.mitv.osspay.sdk.proxy;

import android.content.Context;

import com.xiaomi.mitv.osspay.sdk.payment.PaymentManager;

/**
 * Stand-in for the Mi TV pay SDK's ThirdPayProxy, the app's entry to Mi TV in-app purchase. It
 * hands everything to the SDK's own PaymentManager; that finds no Mi TV pay service on this host,
 * so the feature is unsupported and an order ends in an error, unpaid.
 */
public class ThirdPayProxy {
    private final PaymentManager mPaymentManager;

    private ThirdPayProxy(Context context) {
        mPaymentManager = new PaymentManager(context);
    }

    public static ThirdPayProxy instance(Context context) {
        return new ThirdPayProxy(context);
    }

    public boolean isSupportFeature() {
        return mPaymentManager.isAvailable();
    }

    public void createOrderAndPay(long appId, String custOrderId, String productName, long price,
                                  String orderDesc, String extraData, PayCallback callback) {
        mPaymentManager.startPayment(appId, custOrderId, productName, price, orderDesc, extraData, callback);
    }
}
