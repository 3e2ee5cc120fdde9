package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.Random;

import io.agora.rtc.video.VideoCanvas;

/**
 * Stand-in for Agora's RtcEngine, the live video service. There is no Agora cloud here: a join
 * succeeds at once through the event handler, renderer views are plain views that show nothing,
 * and the channel has no remote user unless the host adds one with {@link #addRemoteUser(int)}.
 * Events reach the handler on the main thread.
 */
public class RtcEngine {
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;
    private static RtcEngine sEngine;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler mEventHandler;
    private String mChannel;

    private RtcEngine(IRtcEngineEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (sEngine == null) {
            sEngine = new RtcEngine(handler);
        }
        return sEngine;
    }

    public static synchronized void destroy() {
        if (sEngine != null) {
            sEngine.mHandler.removeCallbacksAndMessages(null);
            sEngine = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Host side: a remote user joins the engine's channel and sends video.
     */
    public static synchronized void addRemoteUser(final int uid) {
        final RtcEngine engine = sEngine;
        if (engine == null || engine.mChannel == null) {
            return;
        }
        engine.mHandler.post(new Runnable() {
            @Override
            public void run() {
                engine.mEventHandler.onUserJoined(uid, 0);
                engine.mEventHandler.onFirstRemoteVideoDecoded(uid, VIDEO_WIDTH, VIDEO_HEIGHT, 0);
            }
        });
    }

    /**
     * A uid of 0 asks the engine for one.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        mChannel = channelName;
        final int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventHandler.onJoinChannelSuccess(channelName, uid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        mChannel = null;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }
}
