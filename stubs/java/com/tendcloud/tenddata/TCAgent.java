package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Stand-in for TalkingData's TCAgent. There is no analytics server: events go to the log, and the
 * device id is the device's ANDROID_ID ("unknown" where the device has none).
 */
public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, eventId + ": " + label);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "unknown";
    }
}
