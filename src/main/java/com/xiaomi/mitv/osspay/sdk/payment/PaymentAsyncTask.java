/*
 * Runs a pay task off the main thread and turns its outcome into a callback. executePayment runs
 * in the background. A code-0 result's Bundle becomes a PayOrder through the owning
 * PaymentManager, while a non-zero code or a PaymentException becomes a code-and-message result.
 * deliverResult then runs from onPostExecute and sends code 0 to onSuccess and anything else to
 * onError.
 */
package com.xiaomi.mitv.osspay.sdk.payment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.data.PayResult;
import com.xiaomi.mitv.osspay.sdk.exception.PaymentException;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

class PaymentAsyncTask extends AsyncTask<Void, Void, PayResult> {
    private final PayCallback callback;
    final PaymentManager owner;
    private final PayTask task;

    PaymentAsyncTask(PaymentManager owner, PayTask task, PayCallback callback) {
        this.owner = owner;
        this.task = task;
        this.callback = callback;
    }

    @Override
    protected PayResult doInBackground(Void... params) {
        return executePayment(params);
    }

    @Override
    protected void onPostExecute(PayResult result) {
        deliverResult(result);
    }

    protected PayResult executePayment(Void... params) {
        try {
            PayResult payResult = (PayResult) this.task.run();
            // Code 0 is the only success value; its data is read as a Bundle and its message is
            // dropped.
            if (payResult.getCode() == 0) {
                return new PayResult(0, null, this.owner.buildOrder((Bundle) payResult.getData()));
            }
            return new PayResult(payResult.getCode(), payResult.getMessage());
        } catch (PaymentException e) {
            return new PayResult(e.getCode(), e.getMessage());
        }
    }

    protected void deliverResult(PayResult result) {
        // With no callback the result is discarded.
        if (this.callback != null) {
            if (result.getCode() == 0) {
                this.callback.onSuccess((PayOrder) result.getData());
            } else {
                this.callback.onError(result.getCode(), result.getMessage());
            }
        }
    }
}
