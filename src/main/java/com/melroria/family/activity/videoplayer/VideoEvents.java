package com.melroria.family.activity.videoplayer;

/**
 * An event of the player fork and of the network receiver, posted through greenrobot EventBus to
 * the screens' onEventMainThread(VideoEvents) methods. type says what happened.
 */
public class VideoEvents {

    /** The media player played a video to its end. */
    public static final int VE_MEDIAPLAYER_FINISH_COMPLETE = 366007;
    /** A JCVideoPlayer went back to its start state after its video ended. */
    public static final int VE_AUTO_COMPLETE = 367010;

    public int type;

    public VideoEvents setType(int type) {
        this.type = type;
        return this;
    }
}
