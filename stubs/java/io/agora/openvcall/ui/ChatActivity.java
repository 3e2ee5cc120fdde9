package io.agora.openvcall.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.melroria.family.BaseApplication;
import com.melroria.family.model.Agora;

import io.agora.openlive.model.AGEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Stand-in for the Agora OpenVCall sample's ChatActivity, the video call room of a lesson
 * (VMainActivity opens it for every live mode but 3). There is no Agora cloud here: over the
 * RtcEngine stand-in in the application's worker, as the live room's BaseActivity gives it, it
 * joins the channel the intent names (ecHANEL, with the agora bean's channel key and the uid),
 * shows a remote user's view when one joins, and leaves the channel when Back closes it.
 */
public class ChatActivity extends VBaseActivity implements AGEventHandler {
    private FrameLayout mVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideos = new FrameLayout(this);
        setContentView(mVideos);
    }

    @Override
    protected void initUIandEvent() {
        event().addEventHandler(this);
        Agora agora = getIntent().getParcelableExtra("agora");
        String uid = getIntent().getStringExtra("uid");
        worker().joinChannel(agora == null ? null : agora.getChannelKey(), getIntent().getStringExtra("ecHANEL"),
                TextUtils.isEmpty(uid) ? 0 : Integer.parseInt(uid));
    }

    @Override
    protected void deInitUIandEvent() {
        worker().leaveChannel(config().mChannel);
        event().removeEventHandler(this);
        BaseApplication.getInstance().deInitWorkerThread(true);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        SurfaceView view = RtcEngine.CreateRendererView(getApplicationContext());
        rtcEngine().setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        mVideos.addView(view);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    @Override
    public void onUserOffline(int uid, int reason) {
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
    }
}
