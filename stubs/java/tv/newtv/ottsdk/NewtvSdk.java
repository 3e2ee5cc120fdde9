package tv.newtv.ottsdk;

import android.content.Context;

/**
 * Stand-in for the NewTV OTT SDK's entry point. Billing is plain: init succeeds (0), and the pay
 * object makes no pay QR code, so nothing is ever paid through NewTV.
 */
public class NewtvSdk {
    private static final NewtvSdk INSTANCE = new NewtvSdk();
    private final PayObj mPayObj = new PayObj();

    public static NewtvSdk getInstance() {
        return INSTANCE;
    }

    public int init(Context context, String appKey, String channel, String appSecret, String extra) {
        return 0;
    }

    public void setDebugLevel(int level) {
    }

    public PayObj getPayObj() {
        return mPayObj;
    }
}
