package io.agora.rtc.video;

import android.view.View;

/**
 * Stand-in for Agora's VideoCanvas: which view shows whose video, and how it is fitted.
 */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
