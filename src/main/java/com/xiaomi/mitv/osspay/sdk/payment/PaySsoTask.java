/*
 * Payment task that sends its stored extras Bundle to the inherited service's pay call, along with
 * a response object from createResponse.
 */
package com.xiaomi.mitv.osspay.sdk.payment;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.xiaomi.mitv.pay.aidl.IMiTVPaySSOService;

class PaySsoTask extends ServiceTask {
    final PayServiceClient owner;
    private final Bundle extras;

    PaySsoTask(PayServiceClient owner, Context context, Bundle extras) {
        super(context);
        this.owner = owner;
        this.extras = extras;
    }

    @Override
    protected void execute() throws RemoteException {
        IMiTVPaySSOService service = this.service;
        // When no service reference is held, execute returns without calling pay.
        if (service != null) {
            service.pay(this.extras, createResponse());
        }
    }
}
