/*
 * Binder callback that receives a payment's result code, message and data, or its completion data.
 */
package com.xiaomi.mitv.pay.aidl;

import android.os.Bundle;
import android.os.IInterface;

public interface IPaymentResponse extends IInterface {
    void onResult(int code, String message, Bundle data);

    void onComplete(Bundle data);
}
