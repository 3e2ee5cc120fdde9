package com.yunos.videochat.base.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL callback of YunOS's video-chat agent ({@link IAgentService}): the JID it
 * found, or a verification result. The app implements Stub; calls reach it in this process only.
 */
public interface INumberListener extends IInterface {

    void onNumberGet(String jid) throws RemoteException;

    void onNumberVerify(String jid, int errorcode) throws RemoteException;

    abstract class Stub extends Binder implements INumberListener {
        private static final String DESCRIPTOR = "com.yunos.videochat.base.aidl.INumberListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
