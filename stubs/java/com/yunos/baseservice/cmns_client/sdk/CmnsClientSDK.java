package com.yunos.baseservice.cmns_client.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of YunOS's CMNS (cloud message) service, which CMNSClient binds.
 * No YunOS service runs on this host: Stub.asInterface knows only a Stub served in this process
 * and answers null for other binders.
 */
public interface CmnsClientSDK extends IInterface {

    void sendMessage(String certInfo, String data, String kp, MessageResult msgResult) throws RemoteException;

    String getDeviceId() throws RemoteException;

    abstract class Stub extends Binder implements CmnsClientSDK {
        private static final String DESCRIPTOR = "com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CmnsClientSDK asInterface(IBinder obj) {
            return obj == null ? null : (CmnsClientSDK) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
