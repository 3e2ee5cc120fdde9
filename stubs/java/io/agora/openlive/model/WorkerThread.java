package io.agora.openlive.model;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Stand-in for the Agora OpenLive sample's WorkerThread, which runs the RtcEngine for the live
 * room. The RtcEngine stand-in answers at once on the main thread, so this one runs its calls
 * where they are made and has no thread of its own.
 */
public class WorkerThread {
    private final Context mContext;
    private final EngineConfig mEngineConfig = new EngineConfig();
    private final MyEngineEventHandler mEngineEventHandler = new MyEngineEventHandler();
    private RtcEngine mRtcEngine;

    public WorkerThread(Context context) {
        mContext = context;
    }

    /** The engine, made on first use. The stand-in engine needs no app id. */
    public synchronized RtcEngine getRtcEngine() {
        if (mRtcEngine == null) {
            mRtcEngine = RtcEngine.create(mContext, null, mEngineEventHandler.mRtcEventHandler);
        }
        return mRtcEngine;
    }

    public void joinChannel(String token, String channel, int uid) {
        getRtcEngine().joinChannel(token, channel, "OpenLive", uid);
        mEngineConfig.mChannel = channel;
    }

    public void leaveChannel(String channel) {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        mEngineConfig.reset();
    }

    public void configEngine(int cRole, int vProfile) {
        mEngineConfig.mClientRole = cRole;
        mEngineConfig.mVideoProfile = vProfile;
    }

    /** Shows the local camera in view while start is true. */
    public void preview(boolean start, SurfaceView view, int uid) {
        if (start) {
            getRtcEngine().setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    /** Leaves the engine; the next getRtcEngine makes a new one. */
    public synchronized void exit() {
        if (mRtcEngine != null) {
            RtcEngine.destroy();
            mRtcEngine = null;
        }
    }
}
