package fm.jiecao.jcvideoplayer_lib.utils;

import android.util.Log;

/**
 * Stand-in for the jiecao player fork's LogUtils (not in the served 5.5.4): the app's debug log.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
