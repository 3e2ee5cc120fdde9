package com.yunos.videochat.base.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of YunOS's video-chat agent, which gives the device its JID
 * through an {@link INumberListener}. No YunOS service runs on this host: Stub.asInterface knows
 * only a Stub served in this process (a host may serve one) and answers null for other binders.
 */
public interface IAgentService extends IInterface {

    void getNumberAsync(INumberListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IAgentService {
        private static final String DESCRIPTOR = "com.yunos.videochat.base.aidl.IAgentService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAgentService asInterface(IBinder obj) {
            return obj == null ? null : (IAgentService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
