package com.yunos.osupdate.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yunos.baseservice.osupdate.OsupdateListener;
import com.yunos.osupdate.check.UpdateInfo;

/**
 * Stand-in for the AIDL interface of YunOS's system update service, which OSUpdate binds. No
 * YunOS service runs on this host: Stub.asInterface knows only a Stub served in this process and
 * answers null for other binders.
 */
public interface IUpdateService extends IInterface {

    int checkUpdate() throws RemoteException;

    int download() throws RemoteException;

    int install() throws RemoteException;

    int verify() throws RemoteException;

    UpdateInfo getUpdateInfo() throws RemoteException;

    int getServiceStatus() throws RemoteException;

    int getProgress() throws RemoteException;

    void registerListener(String packageName, OsupdateListener listener) throws RemoteException;

    void unregisterListener(String packageName, OsupdateListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IUpdateService {
        private static final String DESCRIPTOR = "com.yunos.osupdate.service.IUpdateService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUpdateService asInterface(IBinder obj) {
            return obj == null ? null : (IUpdateService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
