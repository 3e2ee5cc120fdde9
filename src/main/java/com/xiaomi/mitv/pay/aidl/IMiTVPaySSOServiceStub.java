/*
 * Turns an IBinder into an IMiTVPaySSOService: null stays null, an in-process object registered
 * under the descriptor is returned directly, and any other binder is wrapped in
 * IMiTVPaySSOServiceProxy.
 */
package com.xiaomi.mitv.pay.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class IMiTVPaySSOServiceStub extends Binder implements IMiTVPaySSOService {
    public static IMiTVPaySSOService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iface = binder.queryLocalInterface("com.xiaomi.mitv.pay.open.IMiTVPaySSOService");
        if (iface != null && (iface instanceof IMiTVPaySSOService)) {
            return (IMiTVPaySSOService) iface;
        }
        return new IMiTVPaySSOServiceProxy(binder);
    }
}
