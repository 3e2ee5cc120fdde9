package fm.jiecao.jcvideoplayer_lib.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the jiecao player fork's GlideCacheUtil (not in the served 5.5.4): empties Glide's
 * memory cache at once and its disk cache on a worker thread, as Glide requires.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }
}
