/*
 * Plays one video at a time through the JCMediaManager singleton, which holds a single MediaPlayer
 * and a single listener view; a JCVideoPlayer controls and displays the video only while it is
 * that listener, and every method re-checks this before touching the MediaPlayer. A click on
 * ivStart in any other state calls prepare, and onPrepared seeks to the saved position for the url
 * and starts. Later clicks pause and resume. takeOver moves ownership to another view, so
 * FullScreenActivity can continue the same MediaPlayer without reloading it. Completion, error and
 * releaseAllVideos clear the listener, so the views that were bound to it stop updating.
 */
package com.melroria.family.activity.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melroria.family.R;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

/**
 * Video view of the app's own player fork, playing through the shared JCMediaManager. ivStart
 * starts, pauses and resumes the video; ivFullScreen continues it in FullScreenActivity. The view
 * shows a seek bar with times and a thin progress line at the bottom, reports swipes and taps to
 * its TouchEvent, resumes a url from the position it was left at, retries the backup url once on
 * error, and posts VideoEvents VE_AUTO_COMPLETE when its video has ended.
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, SurfaceHolder.Callback {

    /**
     * Gestures on the player: a swipe to the left or to the right, and a tap.
     */
    public interface TouchEvent {
        void LeftEvent();

        void RightEvent();

        void TouchEvent();
    }

    /**
     * setState is the only place in this file that assigns CURRENT_STATE. takeOver copies these
     * values from one view to another, so they must keep the same meaning in every instance.
     */
    public static final int CURRENT_STATE_PREPAREING = 0;
    public static final int CURRENT_STATE_PAUSE = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_ERROR = 3;
    public static final int CURRENT_STATE_NORMAL = 4;

    /**
     * The interval is in milliseconds. SWIPE_DISTANCE is compared with the x distance in pixels
     * between touch down and up: a down at 300 and an up at 150 gives dx = -150, which is below
     * -100, so it counts as a left swipe.
     */
    private static final int PROGRESS_INTERVAL = 500;
    private static final int SWIPE_DISTANCE = 100;

    /**
     * Set when the full-screen button opened FullScreenActivity.
     */
    public static boolean isClickFullscreen;
    private static boolean sFullScreen;

    public ImageView ivStart;
    public ImageView ivFullScreen;
    /**
     * It is public but should change only through setState, which keeps the loading bar,
     * thumbnail, start icon and progress updater in step with it.
     */
    public int CURRENT_STATE = CURRENT_STATE_NORMAL;
    /**
     * Position reached in the current video, in milliseconds.
     */
    public int currentDuration;

    private SurfaceView surfaceView;
    private ImageView thumbImage;
    private TextView titleText;
    private ProgressBar loadingBar;
    private View bottomBar;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ProgressBar bottomProgressBar;

    private String url;
    private String thumbUrl;
    private String title;
    private String backupUrl;
    /**
     * setUp resets this flag, so each new url gets one retry on its backup url.
     */
    private boolean usingBackupUrl;
    private boolean seekBarBottomEnabled = true;
    private TouchEvent touchEvent;
    private float downX;

    /**
     * The updater posts itself again only while this view is playing and still owns the manager,
     * so the chain ends by itself after a pause or a takeover. setState and setKeyProgress remove
     * any pending run before posting, so only one chain is ever queued.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (CURRENT_STATE == CURRENT_STATE_PLAYING && JCMediaManager.instance().listener == JCVideoPlayer.this) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.jc_fork_video_player, this);
        surfaceView = (SurfaceView) findViewById(R.id.jc_fork_surface);
        thumbImage = (ImageView) findViewById(R.id.jc_fork_thumb);
        titleText = (TextView) findViewById(R.id.jc_fork_title);
        loadingBar = (ProgressBar) findViewById(R.id.jc_fork_loading);
        ivStart = (ImageView) findViewById(R.id.jc_fork_start);
        bottomBar = findViewById(R.id.jc_fork_bottom_bar);
        seekBar = (SeekBar) findViewById(R.id.jc_fork_seek_bar);
        currentTimeText = (TextView) findViewById(R.id.jc_fork_current_time);
        totalTimeText = (TextView) findViewById(R.id.jc_fork_total_time);
        ivFullScreen = (ImageView) findViewById(R.id.jc_fork_fullscreen);
        bottomProgressBar = (ProgressBar) findViewById(R.id.jc_fork_bottom_progress);
        surfaceView.getHolder().addCallback(this);
        ivStart.setOnClickListener(this);
        ivFullScreen.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        setIvStartSrc();
    }

    public static void setFullScreen(boolean fullScreen) {
        sFullScreen = fullScreen;
    }

    /**
     * True from the full-screen button until a screen or FullScreenActivity clears it.
     */
    public static boolean getFullScreen() {
        return sFullScreen;
    }

    /**
     * Stops and releases the video playing, if any, and puts its view back to the start state.
     */
    public static void releaseAllVideos() {
        // Progress is saved before the listener is cleared, because updateProgress returns early
        // unless the view still owns a live MediaPlayer. The view is reset to NORMAL only after
        // the release, so its bars go back to zero.
        JCMediaManager manager = JCMediaManager.instance();
        JCVideoPlayer player = manager.listener;
        if (player != null) {
            player.saveProgress();
            manager.listener = null;
        }
        manager.release();
        if (player != null) {
            player.setState(CURRENT_STATE_NORMAL);
        }
    }

    /**
     * Sets the video to play, the image shown before it plays and the title; playing starts with
     * ivStart.
     */
    public void setUp(String url, String thumbUrl, String title) {
        // The current video is released only when this view owns it. Setting a new url on a view
        // that does not own playback leaves another view's video running.
        if (JCMediaManager.instance().listener == this) {
            releaseAllVideos();
        }
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.title = title;
        usingBackupUrl = false;
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        // With an empty thumbUrl, the previous thumbnail stays in place.
        if (!TextUtils.isEmpty(thumbUrl)) {
            Picasso.with(getContext()).load(thumbUrl).into(thumbImage);
        }
        setState(CURRENT_STATE_NORMAL);
    }

    public void setThumbRes(int resId) {
        thumbImage.setImageResource(resId);
    }

    /**
     * A url played instead when url fails.
     */
    public void setBackupURL(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setTouchEvent(TouchEvent touchEvent) {
        this.touchEvent = touchEvent;
    }

    /**
     * Shows or hides the seek bar with the times and the full-screen button.
     */
    public void visibleSeekBar(boolean visible) {
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows or hides the thin progress line at the bottom, if it is enabled.
     */
    public void visibleSeekBarBottom(boolean visible) {
        // A request to show the line has no effect while setVisibleSeekBarBottom(false) is in
        // force.
        bottomProgressBar.setVisibility(visible && seekBarBottomEnabled ? VISIBLE : GONE);
    }

    /**
     * Enables or disables the thin progress line at the bottom.
     */
    public void setVisibleSeekBarBottom(boolean enabled) {
        seekBarBottomEnabled = enabled;
        if (!enabled) {
            bottomProgressBar.setVisibility(GONE);
        }
    }

    /**
     * Shows ivStart's pause image while playing and its play image otherwise.
     */
    public void setIvStartSrc() {
        ivStart.setImageResource(CURRENT_STATE == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Seeks the video to the position the seek bar was moved to with the keys.
     */
    public void setKeyProgress() {
        JCMediaManager manager = JCMediaManager.instance();
        // The seek bar's max is set to the duration in updateProgress, so its progress is a
        // position in milliseconds and can go straight to seekTo. The seek is skipped while
        // preparing or after release, when the MediaPlayer may be missing or unprepared.
        if (manager.listener == this && manager.mediaPlayer != null
                && (CURRENT_STATE == CURRENT_STATE_PLAYING || CURRENT_STATE == CURRENT_STATE_PAUSE)) {
            manager.mediaPlayer.seekTo(seekBar.getProgress());
            updateProgress();
        }
        removeCallbacks(progressUpdater);
        if (CURRENT_STATE == CURRENT_STATE_PLAYING) {
            post(progressUpdater);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivStart) {
            onClickStart();
        } else if (v == ivFullScreen && !TextUtils.isEmpty(url)) {
            isClickFullscreen = true;
            sFullScreen = true;
            FullScreenActivity.start(getContext(), url, thumbUrl, title);
        }
    }

    private void onClickStart() {
        JCMediaManager manager = JCMediaManager.instance();
        // Only the owner of a playing or paused video may pause or resume it. In every other case,
        // including a click while the video is still preparing, the third branch releases whatever
        // is loaded (even another view's video) and loads this url from scratch.
        if (CURRENT_STATE == CURRENT_STATE_PLAYING && manager.listener == this) {
            manager.mediaPlayer.pause();
            // Saving on pause lets a later prepare of the same url resume at that point through
            // onPrepared.
            saveProgress();
            setState(CURRENT_STATE_PAUSE);
        } else if (CURRENT_STATE == CURRENT_STATE_PAUSE && manager.listener == this) {
            manager.mediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        } else if (!TextUtils.isEmpty(url)) {
            releaseAllVideos();
            manager.prepare(url, this);
            attachDisplay();
            setState(CURRENT_STATE_PREPAREING);
        }
    }

    /**
     * Makes this view show and control the video playing, as the full-screen player does.
     */
    void takeOver(String url, String thumbUrl, String title) {
        // setUp runs first, while this view does not yet own the manager, so it does not release
        // the video being taken over. The previous view keeps its own CURRENT_STATE but is no
        // longer the listener, so its updater stops at its next run. Copying the state, for
        // example PLAYING, restarts the updater here.
        setUp(url, thumbUrl, title);
        JCMediaManager manager = JCMediaManager.instance();
        JCVideoPlayer previous = manager.listener;
        manager.listener = this;
        attachDisplay();
        setState(previous != null ? previous.CURRENT_STATE : CURRENT_STATE_NORMAL);
    }

    void onPrepared() {
        // The saved position is keyed by url. A video paused at 42000 ms resumes at 42 s;
        // onCompletion stores 0, so a video that has ended starts from the beginning.
        int saved = Utils.getSavedProgress(getContext(), url);
        if (saved > 0) {
            JCMediaManager.instance().mediaPlayer.seekTo(saved);
        }
        JCMediaManager.instance().mediaPlayer.start();
        setState(CURRENT_STATE_PLAYING);
    }

    void onCompletion() {
        // The listener is cleared before release, so releaseAllVideos later finds no owner to
        // reset. JCMediaManager posts its own finish event after this call returns, so listeners
        // receive VE_AUTO_COMPLETE first.
        Utils.saveProgress(getContext(), url, 0);
        JCMediaManager.instance().listener = null;
        JCMediaManager.instance().release();
        currentDuration = 0;
        setState(CURRENT_STATE_NORMAL);
        EventBus.getDefault().post(new VideoEvents().setType(VideoEvents.VE_AUTO_COMPLETE));
    }

    void onError() {
        JCMediaManager manager = JCMediaManager.instance();
        // The first error switches url to the backup url until the next setUp, so saved progress
        // from then on is keyed to the backup url. prepare releases the failed player before
        // loading again. A second error, or having no backup url, ends in the ERROR state.
        if (!usingBackupUrl && !TextUtils.isEmpty(backupUrl)) {
            usingBackupUrl = true;
            url = backupUrl;
            manager.prepare(url, this);
            attachDisplay();
            return;
        }
        manager.listener = null;
        manager.release();
        setState(CURRENT_STATE_ERROR);
    }

    private void setState(int state) {
        CURRENT_STATE = state;
        loadingBar.setVisibility(state == CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        // The thumbnail covers the surface whenever no video is loaded for this view. NORMAL also
        // resets the bars and the current time to zero but leaves the total time as it was.
        thumbImage.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR ? VISIBLE : GONE);
        setIvStartSrc();
        removeCallbacks(progressUpdater);
        if (state == CURRENT_STATE_PLAYING) {
            post(progressUpdater);
        } else if (state == CURRENT_STATE_NORMAL) {
            seekBar.setProgress(0);
            bottomProgressBar.setProgress(0);
            currentTimeText.setText(Utils.stringForTime(0));
        }
    }

    private void updateProgress() {
        JCMediaManager manager = JCMediaManager.instance();
        // This guard is what makes a view that has lost ownership stop changing its bars, even if
        // an updater run is still queued.
        if (manager.listener != this || manager.mediaPlayer == null) {
            return;
        }
        currentDuration = manager.mediaPlayer.getCurrentPosition();
        int duration = manager.mediaPlayer.getDuration();
        seekBar.setMax(duration);
        seekBar.setProgress(currentDuration);
        bottomProgressBar.setMax(duration);
        bottomProgressBar.setProgress(currentDuration);
        currentTimeText.setText(Utils.stringForTime(currentDuration));
        totalTimeText.setText(Utils.stringForTime(duration));
    }

    private void saveProgress() {
        // The position is read fresh, because currentDuration may be up to one interval old.
        if (!TextUtils.isEmpty(url) && (CURRENT_STATE == CURRENT_STATE_PLAYING || CURRENT_STATE == CURRENT_STATE_PAUSE)) {
            updateProgress();
            Utils.saveProgress(getContext(), url, currentDuration);
        }
    }

    private void attachDisplay() {
        JCMediaManager manager = JCMediaManager.instance();
        SurfaceHolder holder = surfaceView.getHolder();
        // The surface may not exist yet when prepare or takeOver runs. surfaceCreated calls this
        // again, so the display is attached by whichever of the two happens last.
        if (manager.listener == this && manager.mediaPlayer != null && holder.getSurface() != null
                && holder.getSurface().isValid()) {
            manager.mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        attachDisplay();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        JCMediaManager manager = JCMediaManager.instance();
        // Detaching only when this view owns playback leaves another view's display alone. When
        // the surface comes back, surfaceCreated attaches it again.
        if (manager.listener == this && manager.mediaPlayer != null) {
            manager.mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Dragging only updates the time label; the seek itself happens in onStopTrackingTouch
        // through setKeyProgress.
        if (fromUser) {
            currentTimeText.setText(Utils.stringForTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The updater is stopped during a drag so that it does not move the thumb back to the
        // playing position.
        removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        setKeyProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a TouchEvent is set, every touch is consumed here: a horizontal move of more than
        // SWIPE_DISTANCE is a swipe, and anything shorter, vertical moves included, counts as a
        // tap.
        if (touchEvent == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (dx < -SWIPE_DISTANCE) {
                touchEvent.LeftEvent();
            } else if (dx > SWIPE_DISTANCE) {
                touchEvent.RightEvent();
            } else {
                touchEvent.TouchEvent();
            }
        }
        return true;
    }
}
