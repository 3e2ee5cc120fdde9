/*
 * Plays one shared media item from its URL in a VideoView and keeps a seek bar and a play/pause
 * button in step with it. onCreate reads the ShareInfo passed under the "shareInfo" extra, fills
 * in the texts, picks backgrounds by share type and starts playback. When the player is prepared,
 * the prepared listener reads the duration, sizes the seek bar and starts a background thread that
 * copies the position to the bar every 500 ms until isEnd is set. Completion, onPause and onStop
 * set isStop, which makes the next play press set the URI and listeners again before starting.
 */
package com.melroria.family.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.melroria.family.R;
import com.melroria.family.model.ShareInfo;

import java.util.HashMap;

public class ShareDetailVideoActivity extends BasisActivity {

    private ImageView share_video_bg, video_play, imgview, video_icon;
    private ProgressBar progressBar;
    private Context mContext;
    private ShareInfo shareInfo;
    private SeekBar video_progress;
    private VideoView video_surfaceview;
    private TextView video_title, video_share_time, teacher_remarks;
    private Uri uri;

    /**
     * Set to true when playback completes or a lifecycle callback stops it. The play button then
     * sets the URI again, because stopPlayback releases the player and start alone would not
     * resume.
     */
    boolean isStop = false;
    /**
     * Duration text from the media metadata, in milliseconds. It stays "0" until onPrepared reads
     * it and becomes the seek bar maximum, so bar progress is a position in milliseconds.
     */
    private String duration = "0";
    /**
     * Written on the main thread in onDestroy and read by the polling thread, hence volatile; the
     * loop sees the change at its next check and exits.
     */
    private volatile boolean isEnd = false;
    /**
     * The one polling thread. onPrepared only creates a new one when this is null or has finished,
     * so preparing again after a stop does not add a second poller.
     */
    private Thread progressThread;
    private int currentPosition = 0;
    private String fileName = "";
    private int shareType = -1;


    /**
     * Seeks only when the thumb is released, not during a drag. Progress maps straight to
     * milliseconds, so releasing at 30000 seeks to 30 s.
     */
    private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            // A release while paused or stopped is ignored, and the bar is later reset by the
            // poller.
            if (video_surfaceview != null&&video_surfaceview.isPlaying()) {
                video_surfaceview.seekTo(progress);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_video_paly:
                {
                    if (video_surfaceview!=null)
                    {
                        if (video_surfaceview.isPlaying()) {

                            video_play.setImageResource(R.mipmap.videoplay);
                            video_surfaceview.pause();
                        } else {


                            // After a stop the player must be built again. The completion and
                            // prepared listeners and the URI are set once more, and the spinner
                            // stays visible until onPrepared hides it.
                            if (isStop != false) {
                                video_surfaceview.setOnCompletionListener(new MyPlayerOnCompletionListener());
                                video_surfaceview.setVideoURI(uri);
                                video_surfaceview.setOnPreparedListener(new MyPlayerOnPreparedListener());
                                isStop = false;
                                progressBar.setVisibility(View.VISIBLE);

                            }
                            // start right after setVideoURI is allowed because VideoView holds the
                            // start request until preparation finishes.
                            video_surfaceview.start();
                            video_play.setImageResource(R.mipmap.videostop);
                            video_icon.setVisibility(View.GONE);
                        }
                    }
                } break;
                default:
                    break;

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_detail_video_act);
        initView();
        mContext = this;
        // Requires a ShareInfo extra whose share type parses as an integer; otherwise parseInt
        // throws and the activity does not open.
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
        shareType = Integer.parseInt(shareInfo.getShareType());
        // Keeps the text after the last slash; for ".../media/clip.mp4" this gives "clip.mp4", and
        // a URL with no slash is kept whole.
        fileName = shareInfo.getUrl().substring(shareInfo.getUrl().lastIndexOf("/") + 1);
        video_title.setText(shareInfo.getMsgTitle());
        teacher_remarks.setText(shareInfo.getMsgDescribes());
        // Keeps the first 10 characters of the share time and needs at least that many.
        video_share_time.setText(shareInfo.getShareTime().substring(0, 10));
        uri = Uri.parse(shareInfo.getUrl());
        // Type 1 uses video backgrounds and hides the icon. Type 2 uses music backgrounds and
        // keeps the icon over the view. Any other value leaves the layout defaults.
        switch (shareType)
        {
            case 1:
            {
                findViewById(R.id.video_right_bg).setBackgroundResource(R.mipmap.videoplayer_detail);
                findViewById(R.id.video_left_bg).setBackgroundResource(R.mipmap.videotext_detail);
                video_icon.setVisibility(View.GONE);
            }break;
            case 2:
            {
                findViewById(R.id.video_right_bg).setBackgroundResource(R.mipmap.musicpalyer_detail);
                findViewById(R.id.video_left_bg).setBackgroundResource(R.mipmap.musictext);
            }break;
        }
        video_surfaceview.setOnCompletionListener(new MyPlayerOnCompletionListener());
        video_surfaceview.setVideoURI(uri);
        video_surfaceview.setOnPreparedListener(new MyPlayerOnPreparedListener());
        video_surfaceview.start();


    }

    void initView()
    {
        share_video_bg = (ImageView) findViewById(R.id.share_video_bg);
        video_share_time = (TextView) findViewById(R.id.video_share_time);
        video_title = (TextView) findViewById(R.id.share_video_title);
        teacher_remarks = (TextView) findViewById(R.id.share_video_teacher_remarks);

        video_surfaceview = (VideoView) findViewById(R.id.share_video_surfaceview);
        video_play = (ImageView) findViewById(R.id.share_video_paly);
        video_icon = (ImageView) findViewById(R.id.share_video_icon);
        imgview = (ImageView) findViewById(R.id.imgview);
        video_progress = (SeekBar) findViewById(R.id.share_video_progress);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        // The int overload of setAlpha takes 0–255, so 125 draws the background at about half
        // opacity.
        share_video_bg.setAlpha(125);
        video_play.requestFocus();
        initListener();
        // These texts are replaced by the ShareInfo values in onCreate, which calls initView
        // first.
        video_title.setText("视频标题");
        teacher_remarks.setText("教师备注");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing view is stopped; a paused one is kept. isStop makes the next play press
        // reload the URI so playback can resume.
        if (video_surfaceview != null&& video_surfaceview.isPlaying()) {
            video_surfaceview.stopPlayback();
            isStop = true;
            video_play.setImageResource(R.mipmap.videoplay);
        }
    }

    /**
     * Repeats the onPause check; once onPause has stopped playback isPlaying is false, so this
     * usually does nothing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (video_surfaceview != null&& video_surfaceview.isPlaying()) {
            video_surfaceview.stopPlayback();
            isStop = true;
            video_play.setImageResource(R.mipmap.videoplay);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first so the polling thread stops even when the view was not playing and is left in
        // place.
        isEnd = true;
        if (video_surfaceview != null&& video_surfaceview.isPlaying()) {
            video_surfaceview.stopPlayback();
            video_surfaceview = null;
        }
    }

    protected void initListener() {
        video_progress.setOnSeekBarChangeListener(change);
        video_play.setOnClickListener(click);

    }

    /**
     * @param videoPath 视频的路径
     * @param width     指定输出视频缩略图的宽度
     * @param height    指定输出视频缩略图的高度度
     * @return 指定大小的视频缩略图
     */
    private Bitmap createVideoThumbnail(String videoPath, int width, int height) {
        Bitmap bitmap = null;
        // Opens the source with an empty header map on API 14 and later, which that overload needs
        // for network URLs, and grabs a representative frame.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(videoPath, new HashMap<String, String>());

            } else {
                retriever.setDataSource(videoPath);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } finally {
            try {
                // Release runs in finally so the native retriever is freed on every path.
                retriever.release();
            } catch (Exception ex) {
            }
        }

        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    class MyPlayerOnPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer arg0) {
            // Preparation is done, so the spinner and overlay icon are hidden and the button shows
            // the pause image.
            progressBar.setVisibility(View.GONE);
            video_icon.setVisibility(View.GONE);
            video_play.setImageResource(R.mipmap.videostop);
            isStop = false;
            // A separate retriever reads the duration from the same URL, which opens a second
            // connection to the source.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mmr.setDataSource(shareInfo.getUrl(), new HashMap<String, String>());
                } else {
                    mmr.setDataSource(shareInfo.getUrl());
                }
                // extractMetadata may return null; parseInt then throws below and the bar keeps
                // its previous maximum. If setDataSource fails, duration keeps its last value, "0"
                // on the first run.
                duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (IllegalArgumentException e) {
            } catch (RuntimeException e) {
            } finally {
                try {
                    mmr.release();
                } catch (Exception ex) {
                }
            }
            try {
                video_progress.setMax(Integer.parseInt(duration));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (progressThread == null || !progressThread.isAlive()) {
            progressThread = new Thread() {
                @SuppressWarnings("deprecation")
                public void run() {
                    try {
                        // Polls every 500 ms; any exception, including an interrupt, ends the
                        // thread.
                        while (isEnd != true) {
                            int current = video_surfaceview
                                    .getCurrentPosition();
                            video_progress.setProgress(current);
                            sleep(500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            progressThread.start();
            }
        }
    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        public void onCompletion(MediaPlayer mp) {
            video_play.setImageResource(R.mipmap.videoplay);
            // Marks the player as finished so the next play press reloads the URI instead of
            // calling start on the completed player.
            isStop = true;

        }
    }

}
