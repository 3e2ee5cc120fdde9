package com.yunos.baseservice.osupdate;

import android.os.IInterface;

/**
 * Stand-in for the AIDL listener that OSUpdate registers with YunOS's system update service. The
 * app calls none of its methods.
 */
public interface OsupdateListener extends IInterface {
}
