/*
 * Plays a video on a SurfaceView, with a play/pause button and a seek bar. The surface callback
 * creates the MediaPlayer. The first play press runs videoPlay, which registers its listeners,
 * picks a data source and prepares the player asynchronously. When preparation finishes, playback
 * starts and a background thread copies the playback position into the seek bar until
 * seekBarAutoFlag is cleared. When playback ends, the same source is reloaded and paused, ready
 * for the next press. Surface destruction and onDestroy both stop and release the player, and
 * dialog can pause every entry in the shared downloading list.
 */
package com.melroria.family.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.melroria.family.R;
import com.melroria.family.model.IntroductionBean;
import com.melroria.family.model.ReadBean;
import com.melroria.family.model.ReadHistoryBean;
import com.melroria.family.model.ReadStageBean;
import com.melroria.family.net.download.DownloadManager;
import com.melroria.family.utils.Constant;
import com.melroria.family.view.PercentProgressBar;

import java.io.IOException;

public class ActivityIntroductionRead extends BasisActivity implements View.OnClickListener {

    private ImageView bigImg,  stateImg;
    private ImageView contentImg;
    private ImageView playBtn,firstFrameImg;
    private PercentProgressBar progressbar;
    private RelativeLayout  apkContainer;

    /**
     * Starts as a fresh bean rather than null, so videoPlay and the completion handler can call
     * getAddress on it; when the address is empty they fall back to urlMp4.
     */
    private IntroductionBean resource = new IntroductionBean();
    private AppInstallReceiver receiver;
    /**
     * Compared in videoPlay to pick the data source; the value ActivityHomeQualityReadNew forces
     * the resource-address branch even when a history bean is set.
     */
    private String from;

    /**
     * Total duration in milliseconds, captured in onPrepared; the completion handler pins the seek
     * bar to it.
     */
    private long videoTimeLong;

    private String flag;

    private ReadBean readBean;
    private ReadBean queryBean;
    private ReadHistoryBean needUpdateBean;
    private ReadStageBean stageBean;
    private boolean apkIsExsit;
    private boolean isInstall;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_read);
        initView();
    }



    /**
     * Finds the player views and wires the state image and play button to onClick. The MediaPlayer
     * only exists after the surface callback added here has run surfaceCreated, and onClick and
     * videoPlay rely on it being there.
     */
    void initView() {
        stateImg = (ImageView) findViewById(R.id.state_img);
        playBtn = (ImageView) findViewById(R.id.play_btn);
        videoSurface = (SurfaceView) findViewById(R.id.video_surface);
        progress = (ProgressBar) findViewById(R.id.progress);
        firstFrameImg = (ImageView) findViewById(R.id.first_frame_img);
        videoSeekbar = (SeekBar) findViewById(R.id.video_seekbar);

        stateImg.setOnClickListener(this);
        playBtn.setOnClickListener(this);


        // The holder callback controls the player's lifetime: it is created in surfaceCreated and
        // released in surfaceDestroyed.
        surfaceHolder = videoSurface.getHolder();
        surfaceHolder.addCallback(new SurfaceViewListener());

        receiver = new AppInstallReceiver();
        // Package-added broadcasts carry a package: URI, so the filter needs the package data
        // scheme to match them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                // The first press (isInitializtion false) shows the spinner, hides the first-frame
                // image and loads the video. Later presses toggle pause and start on the existing
                // player and swap the button icon to match.
                if (false == isInitializtion) {
                    progress.setVisibility(View.VISIBLE);
                    firstFrameImg.setVisibility(View.GONE);
                    videoPlay();
                } else {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playBtn.setImageResource(R.mipmap.bofang_videodetail);
                    } else {
                        mediaPlayer.start();
                        playBtn.setImageResource(R.mipmap.pause_video_play_normal);
                    }
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defers every key to the superclass handler.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Its onReceive has an empty body, so any broadcast it gets is ignored.
     */
    private class  AppInstallReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Millisecond position to seek to once prepared, where -1 means no pending seek. It starts at
     * 0, so the first prepare seeks to the start, and onPrepared sets it back to -1 after seeking.
     */
    private int playPosition = 0;
    /**
     * Set true as soon as videoPlay begins loading, and set false again when loading throws or the
     * surface is destroyed, so that the next press reloads instead of toggling.
     */
    private boolean isInitializtion = false;
    /**
     * Fallback source used whenever the resource address is empty.
     */
    private String urlMp4 = "http://qiniu.i.familyapp.example/media/video/0/60000122/ttt.mp4";
    private MediaPlayer mediaPlayer;
    private ProgressBar progress;
    private LinearLayout  imgContainer;
    private SeekBar videoSeekbar;
    private SurfaceView videoSurface;
    private SurfaceHolder surfaceHolder;
    /**
     * Marked volatile because the polling thread reads it while main-thread callbacks clear it;
     * clearing it ends that thread's loop.
     */
    private volatile boolean seekBarAutoFlag = false;
    private LinearLayout videoContainer;

    private class SurfaceViewListener implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // One player is built per surface and bound to the field surfaceHolder, the holder
            // this callback was registered on.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDisplay(surfaceHolder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clears the polling flag first so the thread loop exits, stops the player if it is
            // playing, and drops the resume position and init flag so the next press rebuilds
            // playback. Then it releases and nulls the player.
            if (null != mediaPlayer) {
                seekBarAutoFlag = false;
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                playPosition = -1;
                isInitializtion = false;
                mediaPlayer.release();
                mediaPlayer = null;

            }
        }
    }

    /**
     * Only user drags seek, because setProgress calls from the polling thread or the completion
     * handler arrive with fromUser false. Progress is in milliseconds because the maximum is the
     * duration, and pausing while the thumb is held keeps the video still during a drag.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress >= 0 && true == fromUser) {
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mediaPlayer.pause();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mediaPlayer.start();
        }
    }


    /**
     * Resets the player and registers the prepared, completion and error listeners before
     * prepareAsync, so no callback is missed. isInitializtion is set before preparing, so a second
     * press toggles playback instead of loading again.
     */
    @SuppressLint("NewApi")
    private void videoPlay() {
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        isInitializtion = true;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {  //缓冲
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A SurfaceView's background is drawn over its video, so it is removed before
                // frames appear.
                videoSurface.setBackground(null);
                if (playPosition >= 0) {
                    mediaPlayer.seekTo(playPosition);
                    playPosition = -1;
                }

                seekBarAutoFlag = true;

                // The maximum equals the duration in ms, so a 90-second clip gives 90000 and each
                // progress value is a direct seekTo position.
                videoSeekbar.setMax(mediaPlayer.getDuration());
                videoTimeLong = mediaPlayer.getDuration();// 获取视频的总时长
                videoSeekbar.setOnSeekBarChangeListener(new SeekBarChangeListener());
                mediaPlayer.start();
                progress.setVisibility(View.GONE);
                playBtn.setImageResource(R.mipmap.pause_video_play_normal);
                // Each prepare starts a new polling thread, which runs until seekBarAutoFlag is
                // cleared.
                new Thread(seekBarRunnable).start();
                mediaPlayer.setScreenOnWhilePlaying(true);
                surfaceHolder.setKeepScreenOn(true);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The long duration goes through its decimal string to an int, which holds for any
                // duration below Integer.MAX_VALUE ms (about 24.8 days).
                videoSeekbar.setProgress(Integer.parseInt(String.valueOf(videoTimeLong)));
                // Clearing the flag ends the polling thread's loop.
                seekBarAutoFlag = false;
                // Reloads the same source off the main thread; once prepared it starts and
                // pauses. The first frame stays visible and the player stays prepared for the
                // next play press.
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // This reload chooses only between the resource address and urlMp4; the
                    // history bean's url is not consulted here.
                    if(TextUtils.isEmpty(resource.getAddress())) {
                        mediaPlayer.setDataSource(mContext, Uri.parse(urlMp4));
                    }else{
                        mediaPlayer.setDataSource(mContext, Uri.parse(resource.getAddress()));
                    }
                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();

                            Handler mHanlder = new Handler();
                            mHanlder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mediaPlayer.pause();
                                    playBtn.setImageResource(R.mipmap.bofang_videodetail);
                                }
                            }, 100);
                        }
                    });
                    mediaPlayer.prepareAsync();

                } catch (Exception e) {
                    // With the flag cleared, the next play press runs videoPlay again.
                    isInitializtion = false;
                    e.printStackTrace();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(mContext, "播放出错", Toast.LENGTH_SHORT).show();
                // Returning false reports the error as unhandled, so MediaPlayer then calls the
                // completion listener, which reloads the source.
                return false;
            }
        });
        try {
            // Opened from the home read page, or without a history bean, the resource address is
            // used, or urlMp4 when it is empty. Otherwise the history bean's url is used.
            if (needUpdateBean == null || from.equals("ActivityHomeQualityReadNew")) {
                if(TextUtils.isEmpty(resource.getAddress())) {
                    mediaPlayer.setDataSource(urlMp4);
                }else{
                    mediaPlayer.setDataSource(mContext, Uri.parse(resource.getAddress()));
                }
            } else {
                mediaPlayer.setDataSource(needUpdateBean.getUrl());
            }
            // Returns at once; playback starts later in the onPrepared registered above.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            isInitializtion = false;
            e.printStackTrace();
        }
    }


    /**
     * Loops while seekBarAutoFlag is set, copying the current position in ms to the seek bar
     * whenever the player is non-null and playing. Any exception ends the loop, and with it the
     * thread.
     */
    private Runnable seekBarRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (seekBarAutoFlag) {
                    if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                        videoSeekbar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void getIntroductionResource(String url) {
    }

    private void commitReadingScore(String readBookid, String readDeviceId, String studentId, int i) {

    }

    /**
     * Asks the user to confirm stopping the download. On yes, each bean in the shared
     * Constant.downloading_list is passed to DownloadManager.pauseDownFile2 and the list is then
     * emptied; a null or empty list skips this. On no, the dialog is only dismissed.
     */
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("是否中断当前下载？");
        builder.setTitle("提示");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                if (Constant.downloading_list != null && Constant.downloading_list.size() != 0) {
                    for (IntroductionBean model : Constant.downloading_list) {
                        DownloadManager.pauseDownFile2(mContext, model);
                    }
                    // The list is cleared after the loop, not inside it, so the for-each iterator
                    // is not disturbed.
                    Constant.downloading_list.clear();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Repeats the surfaceDestroyed teardown, except for the init flag. The null check covers a
     * player that surfaceDestroyed has already released, and exceptions from stop or release are
     * caught so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (mediaPlayer != null) {
                seekBarAutoFlag = false;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                playPosition = -1;
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
