/*
 * Plays one video task passed in the "shareInfo" extra and shows its title and teacher remarks,
 * with buttons to open an events screen and, on qualifying devices, to launch a karaoke song.
 * onStart prepares the player, and a Handler clicks its start button one second later; onStop
 * cancels that click and either just clears the full-screen flag or releases all videos.
 * isFullScreen records that the screen was left for full-screen playback, so returning does not
 * restart the video unless JCMediaManager.isRelese is set. An EventBus subscription replays the
 * video in full screen when playback finishes.
 */
package com.melroria.family.ui.home_education;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.videoplayer.JCMediaManager;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.activity.videoplayer.VideoEvents;
import com.melroria.family.model.ShareInfo;
import com.melroria.family.net.download.DownloadManager;
import com.melroria.family.ui.events.EventsVideoActivity;
import com.melroria.family.utils.DeviceUtil;
import com.melroria.family.utils.ToastUtils;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.utils.statistics.ZYAgent;

import de.greenrobot.event.EventBus;

public class ParentChildTaskVideoActivity extends BasisActivity {

    /**
     * Taken from shareInfo in onCreate; when empty, startPlay only shows a toast and never touches
     * the player.
     */
    public String url;
    public ShareInfo shareInfo;
    private int shareType = -1;
    private TextView teacher_remarks, video_title, video_share_time;
    JCVideoPlayer jcVideoPlayer;
    private LinearLayout mLayoutText;
    private Button mBtnShow, mBtnSing;
    private View frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_child_task_video);

        // shareInfo must be assigned before initView, which reads its song id to decide whether
        // the sing button is shown.
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
        initView();
        // Registered here and unregistered in onDestroy; VideoEvents arrive in onEventMainThread
        // on the main thread.
        EventBus.getDefault().register(this);
        shareType = Integer.parseInt(shareInfo.getShareType());
        // This replaces the placeholder title and remarks text that initView set.
        video_title.setText(shareInfo.getMsgTitle());
        teacher_remarks.setMovementMethod(ScrollingMovementMethod.getInstance());
        teacher_remarks.setText(shareInfo.getMsgDescribes());

        // Pressing left from the remarks moves focus to the video frame.
        teacher_remarks.setNextFocusLeftId(R.id.frame_bg);
        // Swaps the text panel's background to its focused shape while the remarks have focus, and
        // back when focus leaves.
        teacher_remarks.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLayoutText.setBackgroundResource(R.drawable.parent_child_task_video_title_bg_focus_shape);
                } else {
                    mLayoutText.setBackgroundResource(R.drawable.parent_child_task_video_title_bg_shape);
                }
            }
        });
        url = shareInfo.getUrl();
        // An empty url only warns here; startPlay checks it again on every start.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "initView() 视频地址为空");
            showToast("视频地址为空");
        } else {
            Logger.d(TAG, url);

        }
    }

    private void initView() {
        video_share_time = (TextView) findViewById(R.id.video_share_time);
        video_title = (TextView) findViewById(R.id.share_video_title);
        teacher_remarks = (TextView) findViewById(R.id.share_video_teacher_remarks);
        mLayoutText = (LinearLayout) findViewById(R.id.mLayoutText);
        mBtnShow = (Button) findViewById(R.id.mBtnShow);
        mBtnSing = (Button) findViewById(R.id.mBtnSing);
        mBtnShow.setOnClickListener(this);
        mBtnSing.setOnClickListener(this);
        // The sing button stays visible only when the task has a song id and DeviceUtil's device
        // check returns true.
        if(TextUtils.isEmpty(shareInfo.getSongId()) || !DeviceUtil.isHaierTv()){
            mBtnSing.setVisibility(View.GONE);
        }
        video_title.setText("视频标题");
        teacher_remarks.setText("教师备注");
        jcVideoPlayer = (JCVideoPlayer) findViewById(R.id.jcvideoplayer);
        frame = findViewById(R.id.frame_bg);
        // Focus goes to the video frame after a 500 ms delay rather than at once.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                frame.requestFocus();
            }
        }, 500);

        // isFullScreen is set before the full-screen button is clicked, so the onStop and onStart
        // this causes keep the player instead of releasing it and starting over.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG,"frame_bg onClick");
                JCVideoPlayer.setFullScreen(false);
                isFullScreen = true;
                jcVideoPlayer.ivFullScreen.performClick();
            }
        });
    }

    /**
     * Resets the static full-screen flag, loads the url as both source and backup, sets the player
     * state to normal, and then schedules message 1 so the start button is clicked after 1000 ms.
     */
    private void startPlay() {
        Log.i(TAG, "startPlay() url " + url);
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "startPlay() 视频地址为空");
            ToastUtils.showToast("视频地址为空");
        } else {
            JCVideoPlayer.setFullScreen(false);
            jcVideoPlayer.setThumbRes(R.mipmap.music_play);
            jcVideoPlayer.setUp(url, url, "");
            jcVideoPlayer.setBackupURL(url);
            jcVideoPlayer.CURRENT_STATE = JCVideoPlayer.CURRENT_STATE_NORMAL;
            Log.i(TAG, "startPlay() jcVideoPlayer.ivStart.performClick()");
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Created as a field on the UI thread, so it runs on the main looper; only message 1 is
     * handled, and it clicks the player's start button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.v("handler==", "handler1==" + jcVideoPlayer.CURRENT_STATE);
                jcVideoPlayer.ivStart.performClick();
                Log.v("handler==", "handler2==" + jcVideoPlayer.CURRENT_STATE);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Set true only by a frame click; onStart reads and clears it, and onStop reads it.
     */
    private Boolean isFullScreen = false;

    /**
     * Coming back from full screen with isRelese false skips startPlay and resets the flag. A
     * normal start, or a return after the player was released, clears the flag and plays again
     * from the url.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isFullScreen && !JCMediaManager.isRelese) {
            Log.i(TAG, "onStart 如果是去全屏activity, 不初始化播放");
            isFullScreen = false;
        } else {
            isFullScreen = false;
            startPlay();
        }

    }

    /**
     * cancelHandler runs first so a start click still pending cannot fire after the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancelHandler();
        if (isFullScreen) {
            JCVideoPlayer.setFullScreen(false);
            Log.i(TAG, "onStop JCVideoPlayer.setFullScreen(false)");
        } else {
            JCVideoPlayer.releaseAllVideos();
            Log.i(TAG, "onStop JCVideoPlayer.releaseAllVideos()");
        }
    }

    /**
     * Acts only on VE_MEDIAPLAYER_FINISH_COMPLETE, by setting the static full-screen flag and
     * calling startPlay again; type 366006 only reaches the log line.
     */
    public void onEventMainThread(VideoEvents se) {
        if (se.type == 366006 || se.type == VideoEvents.VE_MEDIAPLAYER_FINISH_COMPLETE) {
            if (se.type == VideoEvents.VE_MEDIAPLAYER_FINISH_COMPLETE) {
                JCVideoPlayer.setFullScreen(true);
                startPlay();
            }

            Log.v(TAG, "onEventMainThread jcVideoPlayer.getFullScreen() " + JCVideoPlayer.getFullScreen());
        }
    }

    /**
     * Clicks reach this through the base class. The show button opens EventsVideoActivity with the
     * task's msgId and 6.
     */
    @Override
    protected void normalOnClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnShow:
                EventsVideoActivity.actionStart(mContext, shareInfo.getMsgId(), 6);
                ZYAgent.onEvent(BaseApplication.getInstance(), "亲子任务 秀一秀 点击");
                break;
            case R.id.mBtnSing:
                DownloadManager.checkApkExist(mContext, "com.audiocn.kalaok.tv.haier.amlogict866");
                // Launches the external app by its package string with the task's song id and
                // activity name only if it is installed; otherwise a toast asks the user to
                // install it.
                if (DownloadManager.checkApkExist(mContext, "com.audiocn.kalaok.tv.haier.amlogict866")) {
                    DownloadManager.launchAppSing(mContext, "com.audiocn.kalaok.tv.haier.amlogict866", shareInfo.getSongId(), shareInfo.getActivityName());
                } else {
                    Toast.makeText(mContext, "请先安装天籁K歌软件", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The home key and a long home press both finish the screen.
     */
    @Override
    protected void onHomeKey() {
        finish();
    }

    @Override
    protected void onHomeKeyLong() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("seekbaronKeyDown", "keycode==" + keyCode);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        cancelHandler();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void cancelHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private boolean LeftPlayingSelected;

    /**
     * Pending start clicks are removed before finishing; onDestroy removes them again, which is
     * harmless because removeCallbacksAndMessages(null) on an empty queue does nothing.
     */
    @Override
    public void finish() {
        cancelHandler();
        super.finish();
    }
}
