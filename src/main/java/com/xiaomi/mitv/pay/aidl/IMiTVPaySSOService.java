/*
 * Binder interface whose pay call sends a request Bundle and a response callback.
 */
package com.xiaomi.mitv.pay.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMiTVPaySSOService extends IInterface {
    void pay(Bundle data, IPaymentResponse callback) throws RemoteException;
}
