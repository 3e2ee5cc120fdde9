package com.xiaomi.mitv.osspay.sdk.payment;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.xiaomi.mitv.osspay.sdk.exception.PaymentException;
import com.xiaomi.mitv.pay.aidl.IMiTVPaySSOService;
import com.xiaomi.mitv.pay.aidl.IPaymentResponse;
import com.xiaomi.mitv.pay.aidl.IPaymentResponseStub;

/**
 * Stand-in for the Mi TV pay SDK's ServiceTask: a PayTask that runs {@link #execute()} against the
 * bound Mi TV pay {@link #service}. No Mi TV pay service runs on this host, so nothing is bound,
 * execute() never runs and every run ends unpaid with {@link #ERROR_NO_SERVICE}.
 */
abstract class ServiceTask extends PayTask {
    static final int ERROR_NO_SERVICE = -1;

    protected IMiTVPaySSOService service;

    ServiceTask(Context context) {
    }

    protected abstract void execute() throws RemoteException;

    @Override
    Object run() throws PaymentException {
        throw new PaymentException(ERROR_NO_SERVICE, "Mi TV pay service is not available");
    }

    /**
     * The callback a bound service would answer through; none answers on this host.
     */
    protected IPaymentResponse createResponse() {
        return new IPaymentResponseStub() {
            @Override
            public void onResult(int code, String message, Bundle data) {
            }

            @Override
            public void onComplete(Bundle data) {
            }
        };
    }
}
