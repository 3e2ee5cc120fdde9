package com.xiaomi.mitv.pay.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Mi TV pay SDK's IMiTVPaySSOServiceProxy: calls the pay service in another
 * process over its binder, in the order the service reads: descriptor, null flag and Bundle,
 * then the response callback.
 */
public class IMiTVPaySSOServiceProxy implements IMiTVPaySSOService {
    private static final String DESCRIPTOR = "com.xiaomi.mitv.pay.open.IMiTVPaySSOService";
    private final IBinder mRemote;

    public IMiTVPaySSOServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public void pay(Bundle data, IPaymentResponse callback) throws RemoteException {
        Parcel in = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            in.writeInterfaceToken(DESCRIPTOR);
            if (data != null) {
                in.writeInt(1);
                data.writeToParcel(in, 0);
            } else {
                in.writeInt(0);
            }
            in.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, in, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            in.recycle();
        }
    }
}
