package fm.jiecao.jcvideoplayer_lib.utils;

import android.content.Context;

/**
 * Stand-in for the jiecao player fork's MediaManagerContext (not in the served 5.5.4): holds the
 * application context of the screen that plays media. The served JCMediaManager needs none.
 */
public class MediaManagerContext {
    private static final MediaManagerContext INSTANCE = new MediaManagerContext();
    private Context mContext;

    public static MediaManagerContext getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }
}
