package com.xiaomi.mitv.osspay.sdk.payment;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Mi TV pay SDK's PayServiceClient, the link to the Mi TV pay service. No such
 * service runs on this host: the client is never available, and its tasks end unpaid.
 */
class PayServiceClient {
    private final Context mContext;

    PayServiceClient(Context context) {
        mContext = context;
    }

    boolean isAvailable() {
        return false;
    }

    PayTask createPayTask(Bundle extras) {
        return new PaySsoTask(this, mContext, extras);
    }
}
