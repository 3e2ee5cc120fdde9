/*
 * Shows a just-recorded video from the path passed in the Intent, checks that it is non-empty and
 * at least one second long, loops it in a VideoView and lets the user either upload it or discard
 * it. Upload opens BabyZoneUploadActivity for request 100 with the File, the source and an
 * optional event id. Discard deletes the file and finishes with result 102. The upload screen's
 * result is passed on to this screen's own caller from onActivityResult. When the "show" extra is
 * set, the same two choices are also offered in a popup dialog, and advanceFinishRecord repeats
 * the playback and dialog setup for the recording path.
 */
package com.melroria.family.func.babyzone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.func.babyzone.CameraSurfaceView;
import com.melroria.family.utils.FileUtils;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.view.CountDownProgressBar;

import java.io.File;
import java.util.TimerTask;

public class ActivityVideoPlay extends BasisActivity {


    private TextView vedioInfoText;
    private VideoView videoView;//VideoView播放
    private LinearLayout bottomBarLayout;
    private Button btn;
    private int cameraId;
    private Camera mCamera;
    private File mOutputFile;
    private CountDownProgressBar countDownView;
    /**
     * Caller-supplied value, defaulting to 4, forwarded unchanged to the upload screen.
     */
    private int source;

    private boolean isRecording = false;
    float previewRate = -1f;
    private TextureView mPreview;
    CameraSurfaceView surfaceView = null;
    private Button captureButton;
    private Button uploadBtn;
    private Button cancelBtn;
    private Dialog dialog;
    /**
     * True when the caller asked for the finish-record dialog; it also switches the info text from
     * a fixed 30 seconds to the measured duration.
     */
    private boolean showDialog = false;
    /**
     * Optional id from the "event_id" extra, forwarded only when it is non-empty.
     */
    private String eventId;
    private MediaRecorder mMediaRecorder;
    private TimerTask task;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getIntExtra("source", 4);
        eventId = getIntent().getStringExtra("event_id");
        setContentView(R.layout.activity_babyshow_videoplay);
        // The "filepath" extra is required: the File constructor throws NullPointerException on a
        // null path.
        mOutputFile = new File(getIntent().getStringExtra("filepath"));
        showDialog = getIntent().getBooleanExtra("show", false);
        videoView = (VideoView) findViewById(R.id.video_view);
        vedioInfoText = (TextView) findViewById(R.id.duration_and_size);

        Log.v("vedioInfoText123====", FileUtils.getFormatSize(mOutputFile.length()).contains("0.0Byte") + "");


        // A file counts as empty when its formatted size text contains "0.0Byte". finish only
        // schedules the close, so the rest of onCreate still runs after it.
        if (FileUtils.getFormatSize(mOutputFile.length()).contains("0.0Byte")) {
            ToastUtil.showToast(getApplication(), "录制失败");
            finish();
        }
        // Any failure below, such as a file the retriever cannot read or a missing duration that
        // makes parseInt throw, lands in the catch; only the size is shown and playback never
        // starts.
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(mOutputFile.getAbsolutePath());
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//获取视频时长

            if (showDialog) {
                // The duration is in milliseconds, and integer division drops the remainder: 29800
                // ms shows as 29 seconds.
                vedioInfoText.setText("视频时长：" + Integer.parseInt(duration) / 1000 + "秒   视频大小：" + FileUtils.getFormatSize(mOutputFile.length()));
            } else {
                // Without the dialog flag the text always states 30 seconds rather than the
                // measured length.
                vedioInfoText.setText("视频时长：30秒   视频大小：" + FileUtils.getFormatSize(mOutputFile.length()));
            }
            Log.v("vedioInfoText====", FileUtils.getFormatSize(mOutputFile.length()));
            Log.v("vedioInfoText====", FileUtils.getFormatSize(mOutputFile.length()).contains("0.0Byte") + "");
            // Clips shorter than 1000 ms divide to 0 and are rejected in the same way as an empty
            // file.
            if (FileUtils.getFormatSize(mOutputFile.length()).contains("0.0Byte") || (Integer.parseInt(duration) / 1000) == 0) {
                ToastUtil.showToast(getApplication(), "录制失败");
                finish();
            } else {
                videoView.setVideoPath(mOutputFile.getAbsolutePath());//指定视频源
                videoView.start();
                videoView.setVisibility(View.VISIBLE);

                // Once prepared, playback is started and set to loop, so the clip repeats until
                // the user chooses an action.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        mp.start();
                        mp.setLooping(true);//设置为循环播放
                    }
                });
                // On completion the same path is reloaded and started again.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoView.setVideoPath(mOutputFile.getAbsolutePath());
                        videoView.start();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            vedioInfoText.setText("视频大小：" + FileUtils.getFormatSize(mOutputFile.length()));
        }


        bottomBarLayout = (LinearLayout) findViewById(R.id.bottom_bar);
        bottomBarLayout.setVisibility(View.VISIBLE);

        uploadBtn = (Button) findViewById(R.id.upload);
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // File is Serializable, so the File object travels in the extra; the upload screen
                // reads it back with getSerializableExtra.
                Intent intent = new Intent(ActivityVideoPlay.this, BabyZoneUploadActivity.class)
                        .putExtra("file", mOutputFile)
                        .putExtra("source", source);
                if (!TextUtils.isEmpty(eventId)) {
                    intent.putExtra("event_id", eventId);
                }
                // Request code 100. Whatever the upload screen returns is handled in
                // onActivityResult, which also closes this screen.
                startActivityForResult(intent, 100);
                // Hiding the bar removes both buttons while the upload screen is open.
                bottomBarLayout.setVisibility(View.GONE);
            }
        });

        cancelBtn = (Button) findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discarding deletes the recording and reports 102 to the caller, the same code
                // the upload screen returns when the user gives up.
                if (mOutputFile != null) {
                    mOutputFile.delete();
                }
                Log.v("getOutputMediaFile", "cancelBtn");
                setResult(102);
                finish();
            }
        });
        uploadBtn.requestFocus();
        // The dialog repeats the bottom bar's two actions. The dialog field is assigned below
        // before show, so by the time any listener runs, its dialog.cancel() refers to this
        // dialog.
        if (showDialog) {
            View view1 = View.inflate(this, R.layout.dialog_finish_record, null);
            view1.findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    Intent intent = new Intent(ActivityVideoPlay.this.getApplication(), BabyZoneUploadActivity.class)
                            .putExtra("file", mOutputFile)
                            .putExtra("source", source);
                    if (!TextUtils.isEmpty(eventId)) {
                        intent.putExtra("event_id", eventId);
                    }
                    startActivityForResult(intent, 100);
                }
            });

            view1.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();

                    if (mOutputFile != null) {
                        mOutputFile.delete();
                    }
                    setResult(102);
                    finish();
                }
            });
            dialog = new Dialog(this, R.style.MyDialog1);
            dialog.setContentView(view1);
            dialog.show();
        }
    }

    /**
     * While recording, a tap goes to advanceFinishRecord; otherwise the capture button's listener
     * is removed.
     */
    public void onCaptureClick() {
        if (isRecording) {
            advanceFinishRecord();
        } else {
            captureButton.setOnClickListener(null);
        }

    }

    /**
     * Switches from the camera preview to looping playback of mOutputFile, then shows the finish
     * dialog. Unlike onCreate, it rejects only an empty file, not a sub-second one. The dialog is
     * built and shown even when the size check has already called finish.
     */
    private void advanceFinishRecord() {

        bottomBarLayout.setVisibility(View.GONE);

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(mOutputFile.getAbsolutePath());
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//获取视频时长
        vedioInfoText.setText("视频时长：" + Integer.parseInt(duration) / 1000 + "秒   视频大小：" + FileUtils.getFormatSize(mOutputFile.length()));
        Log.v("vedioInfoText====", FileUtils.getFormatSize(mOutputFile.length()));
        Log.v("vedioInfoText====", FileUtils.getFormatSize(mOutputFile.length()).contains("0.0Byte") + "");

        if (FileUtils.getFormatSize(mOutputFile.length()).contains("0.0Byte")) {
            ToastUtil.showToast(getApplication(), "录制失败");
            finish();
        } else {
            videoView.setVideoPath(mOutputFile.getAbsolutePath());//指定视频源
            videoView.start();
            mPreview.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    mp.start();
                    mp.setLooping(true);//设置为循环播放
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.setVideoPath(mOutputFile.getAbsolutePath());
                    videoView.start();
                }
            });
        }


        View view = View.inflate(getApplicationContext(), R.layout.dialog_finish_record, null);
        view.findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(ActivityVideoPlay.this, BabyZoneUploadActivity.class)
                        .putExtra("file", mOutputFile)
                        .putExtra("source", source);
                if (!TextUtils.isEmpty(eventId)) {
                    intent.putExtra("event_id", eventId);
                }
                startActivityForResult(intent, 100);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                if (mOutputFile != null) {
                    mOutputFile.delete();
                }
                setResult(102);
                finish();
            }
        });
        dialog = new Dialog(ActivityVideoPlay.this, R.style.MyDialog1);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        if (mOutputFile != null) {
            mOutputFile.delete();
        }
        setResult(102);
        finish();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102) {
            setResult(102);
            finish();
        } else {
            setResult(100);
            finish();
        }
    }


}
