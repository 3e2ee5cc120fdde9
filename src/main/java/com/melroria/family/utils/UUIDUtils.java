package com.melroria.family.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's own id, sent to the backend as the DeviceUuid header: made once on the device and
 * kept in its own preferences file, so a logout (which clears Preferences) keeps it.
 */
public class UUIDUtils {

    private static final String PREFS_NAME = "device";
    private static final String KEY_UUID = "uuid";

    public static synchronized String getUUID(Context context) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
