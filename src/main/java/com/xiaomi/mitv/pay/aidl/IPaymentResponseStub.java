/*
 * Receiving side of the payment response callback: onTransact unpacks incoming Binder calls and
 * dispatches them to onComplete or onResult.
 */
package com.xiaomi.mitv.pay.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IPaymentResponseStub extends Binder implements IPaymentResponse {
    public IPaymentResponseStub() {
        // Registering under the descriptor lets a same-process queryLocalInterface return this
        // object directly.
        attachInterface(this, "com.xiaomi.mitv.pay.open.IPaymentResponse");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel dataIn, Parcel reply, int flags) throws RemoteException {
        Bundle bundle = null;
        switch (code) {
            case 1:
                dataIn.enforceInterface("com.xiaomi.mitv.pay.open.IPaymentResponse");
                // A non-zero int marks that a Bundle follows; zero leaves the argument null.
                if (dataIn.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(dataIn);
                }
                onComplete(bundle);
                return true;
            case 2:
                dataIn.enforceInterface("com.xiaomi.mitv.pay.open.IPaymentResponse");
                // Reads must follow the sender's write order: code, message, then the Bundle flag
                // and the Bundle.
                int code2 = dataIn.readInt();
                String msg = dataIn.readString();
                if (dataIn.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(dataIn);
                }
                onResult(code2, msg, bundle);
                return true;
            case 1598968902:
                // Answers a descriptor query by writing the interface name into the reply.
                reply.writeString("com.xiaomi.mitv.pay.open.IPaymentResponse");
                return true;
            default:
                return super.onTransact(code, dataIn, reply, flags);
        }
    }
}
