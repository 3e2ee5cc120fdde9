package com.melroria.family.ui.coursera.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The course player: jiecao's JCVideoPlayerStandard driven by the D-pad. LEFT and RIGHT, passed on
 * by the screens, move a target position by SEEK_STEP while goTime shows it, and releasing the key
 * seeks there. With autoPlay set the video starts without asking about the mobile network.
 */
public class CourseraPlayer extends JCVideoPlayerStandard {

    private static final int SEEK_STEP = 10 * 1000;

    /**
     * Shows the position a LEFT or RIGHT key is moving to.
     */
    public TextView goTime;
    public boolean autoPlay;

    private int seekPosition = -1;

    static {
        // The app's screens are plain full-screen activities: no AppCompat action bar or toolbar
        // for jiecao to show or hide.
        ACTION_BAR_EXIST = false;
        TOOL_BAR_EXIST = false;
    }

    public CourseraPlayer(Context context) {
        super(context);
    }

    public CourseraPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Releases the video even within the moment after leaving full screen, when releaseAllVideos
     * does nothing.
     */
    public static void releaseAll() {
        JCVideoPlayerManager.completeAll();
        JCMediaManager.instance().releaseMediaPlayer();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        goTime = new TextView(context);
        goTime.setTextColor(Color.WHITE);
        goTime.setTextSize(30);
        goTime.setVisibility(GONE);
        addView(goTime, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * jiecao 5.5.4 ends a video by giving an AppCompatActivity its orientation back; the app's
     * screens are plain activities that keep theirs, so only the last step is left to do.
     */
    @Override
    public void onCompletion() {
        try {
            super.onCompletion();
        } catch (NullPointerException noAppCompatActivity) {
            JCMediaManager.savedSurfaceTexture = null;
        }
    }

    public void setBottomInvisible() {
        bottomContainer.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void showWifiDialog() {
        if (autoPlay) {
            startVideo();
        } else {
            super.showWifiDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isSeekKey(keyCode) && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            int duration = getDuration();
            if (seekPosition < 0) {
                seekPosition = getCurrentPositionWhenPlaying();
            }
            seekPosition += keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? SEEK_STEP : -SEEK_STEP;
            seekPosition = Math.max(0, Math.min(seekPosition, duration));
            goTime.setText(JCUtils.stringForTime(seekPosition) + " / " + JCUtils.stringForTime(duration));
            goTime.setVisibility(VISIBLE);
            if (duration > 0) {
                progressBar.setProgress((int) (seekPosition * 100L / duration));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isSeekKey(keyCode) && seekPosition >= 0) {
            JCMediaManager.instance().mediaPlayer.seekTo(seekPosition);
            seekPosition = -1;
            goTime.setVisibility(GONE);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private static boolean isSeekKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
