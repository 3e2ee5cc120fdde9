package fm.jiecao.jcvideoplayer_lib.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the jiecao player fork's CacheUtils (not in the served 5.5.4): empties the app's
 * cache folders, internal and external. Preferences, databases and files stay.
 */
public class CacheUtils {

    public static void cleanApplicationData(Context context) {
        clearAllCache(context);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
