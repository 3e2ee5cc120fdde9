/*
 * Starts payments and builds order records from payment replies. startPayment packs the order
 * arguments into a Bundle, asks the service client for a pay task and runs it in a
 * PaymentAsyncTask, which later calls buildOrder with the reply Bundle.
 */
package com.xiaomi.mitv.osspay.sdk.payment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

public class PaymentManager {
    private PayServiceClient client;
    private boolean previewMode = false;

    public PaymentManager(Context context) {
        this.client = new PayServiceClient(context);
    }

    public void startPayment(long appId, String cpOrderId, String productName, long productPrice, String productDesc, String payExtraData, PayCallback callback) {
        Bundle extras = new Bundle();
        extras.putBoolean("extra_preview", this.previewMode);
        extras.putLong("extra_appid", appId);
        extras.putLong("extra_price", productPrice);
        extras.putString("extra_data", payExtraData);
        extras.putString("extra_corderId", cpOrderId);
        extras.putString("extra_orderDesc", productDesc);
        extras.putString("extra_productName", productName);
        // THREAD_POOL_EXECUTOR lets several payments run at once instead of queuing behind other
        // AsyncTasks on the serial executor.
        new PaymentAsyncTask(this, this.client.createPayTask(extras), callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public boolean isAvailable() {
        return this.client.isAvailable();
    }

    /**
     * A null response yields a PayOrder with null order ids and zero times and fee; missing keys
     * give null strings and 0 longs through Bundle's defaults.
     */
    final PayOrder buildOrder(Bundle response) {
        String cpOrderId = null;
        String miOrderId = response != null ? response.getString("mi_orderId") : null;
        if (response != null) {
            cpOrderId = response.getString("customer_orderId");
        }
        long createTime = 0;
        long payTime = response != null ? response.getLong("paytime") : 0;
        long payFee = response != null ? response.getLong("payfee") : 0;
        if (response != null) {
            createTime = response.getLong("createtime");
        }
        return new PayOrder(miOrderId, cpOrderId, payTime, createTime, payFee);
    }
}
