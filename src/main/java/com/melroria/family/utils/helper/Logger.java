package com.melroria.family.utils.helper;

import android.util.Log;

import com.melroria.family.BuildConfig;

/**
 * The app's log: info and debug lines only when BuildConfig.IS_DEBUG_LOG is set, errors always.
 */
public class Logger {

    public static void i(String tag, String msg) {
        if (BuildConfig.IS_DEBUG_LOG) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.IS_DEBUG_LOG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
