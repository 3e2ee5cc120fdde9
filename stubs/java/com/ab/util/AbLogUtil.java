package com.ab.util;

import android.util.Log;

/**
 * Stand-in for andbase's AbLogUtil: logs under the caller's class name.
 */
public class AbLogUtil {

    public static void i(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }
}
