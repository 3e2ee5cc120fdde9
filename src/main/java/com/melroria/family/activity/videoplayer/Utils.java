package com.melroria.family.activity.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helpers of the player fork: the position each video url was left at, kept in its own shared
 * preferences file, and the time text of the player.
 */
public class Utils {

    private static final String PROGRESS_PREFERENCES = "JCVD_PROGRESS";

    private static SharedPreferences progressPreferences(Context context) {
        return context.getSharedPreferences(PROGRESS_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Position in milliseconds that url was left at, 0 when it was never played or played to the
     * end.
     */
    public static int getSavedProgress(Context context, String url) {
        return progressPreferences(context).getInt(url, 0);
    }

    static void saveProgress(Context context, String url, int position) {
        progressPreferences(context).edit().putInt(url, position).apply();
    }

    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    static String stringForTime(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }
}
