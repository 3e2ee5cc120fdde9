/*
 * Records one short camera video on a TV device, plays it back, and then lets the user upload or
 * discard it. A TextureView callback opens the camera and primes a MediaRecorder. A capture click
 * starts a three-tick countdown, driven by a Timer whose thread posts to a main-thread Handler,
 * and that countdown launches recording on a background task. Recording ends when the
 * CountDownProgressBar finishes or when the user stops it early; either way the recorder and
 * camera are released, the file loops in the player, and upload or cancel is offered. Voice
 * recognition stays disabled from creation until destruction.
 */
package com.melroria.family.ui.babyshow;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.activity.videoplayer.VideoEvents;
import com.melroria.family.event.AliTVASRListernerOVEREVENT;
import com.melroria.family.event.BabyShowUploadEvent;
import com.melroria.family.event.CameraCheckEvent;
import com.melroria.family.service.HeartService;
import com.melroria.family.utils.CameraHelper;
import com.melroria.family.utils.FileUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.CountDownProgressBar;
import com.yunos.tv.alitvasrsdk.ASRCommandReturn;
import com.yunos.tv.alitvasrsdk.AliTVASRManager;
import com.yunos.tv.alitvasrsdk.OnASRCommandListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.functions.Action1;

public class BabyShowRecorderActivity extends BasisActivity implements TextureView.SurfaceTextureListener {


    /**
     * Held from prepareCameraPreview until releaseCamera; it is unlocked while the MediaRecorder
     * owns it and locked again in releaseMediaRecorder.
     */
    private Camera mCamera;

    private TextureView mPreview;

    /**
     * Created and configured in prepareCameraPreview, started in StartRecordTask, stopped in
     * stopRecord, and set to null by releaseMediaRecorder, so code touching it after a release
     * must cope with null.
     */
    private MediaRecorder mMediaRecorder;

    /**
     * Written on the AsyncTask worker thread once start() succeeds and cleared in stopRecord;
     * capture, back and countdown clicks all read it to choose between stopping early and doing
     * nothing.
     */
    private boolean isRecording = false;

    private Button captureButton;

    private TextView vedioInfoText;


    /**
     * Default 4 when the intent has no "source" extra; it is only forwarded to the upload screen.
     */
    private int source;
    private String eventId;

    private JCVideoPlayer player;

    private int cameraId;

    private LinearLayout bottomBarLayout;
    private Button uploadBtn;
    private Button cancelBtn;

    /**
     * Target file of the recording; upload passes it on, and every cancel or return from upload
     * deletes it.
     */
    private File mOutputFile;

    private Subscription subscription;

    private CountDownProgressBar countDownView;
    private Timer timer;
    /**
     * Fires once after 2000 ms to set canExit, so back presses in the first two seconds are
     * ignored.
     */
    private Timer canExitTimer;

    private TimerTask task;
    private TimerHandler timerHandler;

    /**
     * Read from the misspelled "selecpos" extra and used only in a log line.
     */
    private int selectPos = 0;

    private AliTVASRManager mAliTVASRManager = new AliTVASRManager();
    private OnASRCommandListener mASRCommandListener = new OnASRCommandListener() {
        @Override
        public ASRCommandReturn onNLUResult(String result, String bizName, String operator, Bundle bundleParams) {

            return new ASRCommandReturn();
        }

        @Override
        public ASRCommandReturn onASRResult(String text, boolean final_result) {

            return new ASRCommandReturn();
        }

        @Override
        public void onASRStatusUpdated(ASRStatus asrStatus, Bundle bundleParams) {

        }

        // Any change in the speech service's status turns recognition off again, so it stays
        // disabled while this screen is open; the other callbacks return empty results and consume
        // nothing.
        @Override
        public void onASRServiceStatusUpdated(ASRServiceStatus asrServiceStatus) {
            try {
                mAliTVASRManager.setAliTVASREnable(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Static, holding only a weak reference, so a queued message does not keep a finished activity
     * alive. It is built on the main thread in initUI, so handleMessage runs there even though the
     * Timer thread sends the messages.
     */
    private static class TimerHandler extends Handler {

        WeakReference<BabyShowRecorderActivity> mActivityReference;

        TimerHandler(BabyShowRecorderActivity activity) {
            mActivityReference = new WeakReference<BabyShowRecorderActivity>(activity);
        }

        /**
         * Each tick arrives one second apart. With count starting at 3, ticks one to three show
         * "3", "2" and "1", and the fourth tick, when count is 0, starts recording and cancels the
         * timer. Recording therefore begins about three seconds after the click.
         */
        @Override
        public void handleMessage(Message msg) {

            final BabyShowRecorderActivity activity = mActivityReference.get();
            if (activity != null) {
                if (activity.count >= 1) {
                    activity.setCaptureButtonText(activity.count + "");
                    activity.captureButton.setTextSize(50);
                    activity.count--;
                    activity.isCountDown = true;
                } else {
                    activity.new StartRecordTask().execute(null, null, null);
                    // A cancelled Timer cannot be scheduled again; the capture button is hidden
                    // once recording stops, so it is never needed again.
                    activity.timer.cancel();
                    activity.isCountDown = false;
                }
            }
        }
    }

    /**
     * True between the first and last countdown tick; while it is set, onBackPressed does nothing.
     */
    private boolean isCountDown = false;
    private boolean canExit = false;
    private int count = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshow_recorder);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Together with the CameraCheckEvent subscription below, this closes the screen when a
        // camera-check event is published on RxBus.
        HeartService.startCheckCamera();
        init();
        initUI();

        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof CameraCheckEvent) {
                    finish();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The isRegistered check prevents a double registration when onStart runs again after
            // onStop; any exception from registration is swallowed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called by EventBus on the main thread. When playback ends, the player is set up with the
     * same file and started again, so the preview loops until the screen changes.
     */
    public void onEventMainThread(VideoEvents vEvent) {

        switch (vEvent.type) {
            case VideoEvents.VE_AUTO_COMPLETE:

                Log.d("event", "auto complete");

                player.setUp("file://" + mOutputFile.getAbsolutePath(), "", "");
                player.ivStart.performClick();
                break;
            default:
                break;
        }

    }

    private Dialog dialog;

    private void init(){

        // The three extras are read once here; eventId may be null, in which case the upload
        // intent gets no "event_id".
        source = getIntent().getIntExtra("source", 4);
        eventId = getIntent().getStringExtra("event_id");
        selectPos = getIntent().getIntExtra("selecpos",0);

        try {
            // Voice control is switched off for the whole recording screen; onDestroy switches it
            // back on.
            mAliTVASRManager.init(getBaseContext(),false);
            mAliTVASRManager.setAliTVASREnable(false);
            mAliTVASRManager.setOnASRCommandListener(mASRCommandListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initUI() {
        mPreview = (TextureView) findViewById(R.id.surface_view);
        // The camera cannot be opened until the surface exists, so all camera setup waits for
        // onSurfaceTextureAvailable.
        mPreview.setSurfaceTextureListener(this);

        player = (JCVideoPlayer) findViewById(R.id.player);
        vedioInfoText = (TextView) findViewById(R.id.duration_and_size);

        captureButton = (Button) findViewById(R.id.button_capture);

        countDownView = (CountDownProgressBar) findViewById(R.id.countDownView);

        countDownView.setOnCountDownListener(new CountDownProgressBar.OnCountDownListener() {
            @Override
            public void start() {
                Log.v("start()", "count down start");
            }

            // The countdown ran to the end: stop and release everything, swap the live preview for
            // the player on the recorded file, and fill in the duration and size label. No dialog
            // is shown on this path; the bottom bar that stopRecord reveals offers upload and
            // cancel instead.
            @Override
            public void finish() {
                stopRecord();
                mPreview.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
                player.visibleSeekBarBottom(false);
                player.setUp("file://" + mOutputFile.getAbsolutePath(), "", "");
                player.ivStart.performClick();
                assignVideoInfo();
            }
        });


        bottomBarLayout = (LinearLayout) findViewById(R.id.bottom_bar);

        uploadBtn = (Button) findViewById(R.id.upload);
        // Bottom-bar upload: it announces the upload on RxBus, then opens the upload screen with
        // request code 100. Whatever that screen returns is handled in onActivityResult, which
        // deletes the local file and finishes.
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.sendMessage(new BabyShowUploadEvent());
                Log.v("babyshowupdload321","进入11");
                Intent intent = new Intent(BabyShowRecorderActivity.this, BabyShowUploadActivity.class)
                        .putExtra("file", mOutputFile)
                        .putExtra("source", source);
                if (!TextUtils.isEmpty(eventId)) {
                    intent.putExtra("event_id", eventId);
                }
                startActivityForResult(intent, 100);
                Log.v("babyshowupdload321","进入21");
                bottomBarLayout.setVisibility(View.GONE);
            }
        });

        cancelBtn = (Button) findViewById(R.id.cancel);
        // Discarding still reports RESULT_OK to the caller with the lesson id, the same as a
        // successful upload does.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOutputFile.delete();
                Intent intent=new Intent();
                intent.putExtra("lesson_id",eventId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        timer = new Timer();

        timerHandler = new TimerHandler(this);
        // One task for the countdown; onCaptureClick schedules it at a fixed one-second rate
        // starting immediately.
        task = new TimerTask() {
            @Override
            public void run() {
                timerHandler.sendEmptyMessage(0);
            }
        };

        canExitTimer = new Timer();
        canExitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                canExit = true;
            }
        }, 2000);

    }

    /**
     * Duration metadata is in milliseconds and integer division drops the remainder: "12500" shows
     * as 12 seconds. If the retriever or parseInt throws (for example, a null duration), only the
     * size is shown. A missing file gets an error label instead.
     */
    private void assignVideoInfo() {
        if (mOutputFile.isFile() && mOutputFile.exists()) {
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                String duration;
                try {
                    mmr.setDataSource(mOutputFile.getAbsolutePath());
                    duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } finally {
                    // Released in finally so the retriever is freed even when setDataSource
                    // throws.
                    mmr.release();
                }
                vedioInfoText.setText("视频时长：" + Integer.parseInt(duration) / 1000 + "秒" + "   视频大小：" + FileUtils.getFormatSize(mOutputFile.length()));
            } catch (Exception e) {
                e.printStackTrace();
                vedioInfoText.setText("视频大小：" + FileUtils.getFormatSize(mOutputFile.length()));
            }

        } else {
            vedioInfoText.setText("视频文件读取出错");
        }
    }

    /**
     * While recording, a click stops early. Otherwise the button's listener is removed first, so
     * repeated clicks cannot schedule the same TimerTask twice, which Timer would reject with an
     * exception.
     */
    public void onCaptureClick() {
        if (isRecording) {
            advanceFinishRecord();
        } else {
            captureButton.setOnClickListener(null);
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * Stops recording before the countdown ends. It does the same teardown and playback as the
     * countdown's finish, but hides the bottom bar and shows a dialog with its own upload and
     * cancel buttons.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void advanceFinishRecord() {
        stopRecord();
        countDownView.stopCountdown();

        bottomBarLayout.setVisibility(View.GONE);
        mPreview.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
        player.visibleSeekBarBottom(false);
        player.setUp("file://" + mOutputFile.getAbsolutePath(), "", "");
        player.ivStart.performClick();
        assignVideoInfo();


        // The dialog's upload and cancel actions mirror the bottom-bar buttons but first close the
        // dialog; the dialog field is assigned below, before any click can arrive.
        View view = View.inflate(getApplicationContext(), R.layout.dialog_finish_record, null);
        view.findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                RxBus.sendMessage(new BabyShowUploadEvent());
                Log.v("babyshowupdload321","进入1");
                Intent intent = new Intent(BabyShowRecorderActivity.this, BabyShowUploadActivity.class)
                        .putExtra("file", mOutputFile)
                        .putExtra("source", source);
                if (!TextUtils.isEmpty(eventId)) {
                    intent.putExtra("event_id", eventId);
                }
                startActivityForResult(intent, 100);
                Log.v("babyshowupdload321","进入2");
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                mOutputFile.delete();
                Intent intent=new Intent();
                intent.putExtra("lesson_id",eventId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        dialog = new Dialog(this, R.style.MyDialog1);
        dialog.setContentView(view);
        dialog.show();

    }


    /**
     * Closes any open dialog first. During recording, back acts as an early stop; otherwise it
     * leaves only after the two-second guard and never during the countdown.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        if (isRecording) {
            advanceFinishRecord();
        } else {
            if (!isCountDown && canExit) {
                super.onBackPressed();
            }
        }

    }

    /**
     * Also reached from the countdown's finish after an early stop, so the stop call can fail.
     * MediaRecorder.stop throws a RuntimeException when no valid data was recorded, and the file
     * is then deleted. The recorder must be released before the camera because
     * releaseMediaRecorder re-locks the camera.
     */
    private void stopRecord() {
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.d(TAG, "RuntimeException: stop() is called immediately after start()");
            mOutputFile.delete();
        }
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        releaseMediaRecorder();
        releaseCamera();

        setCaptureButtonText("录制");
        isRecording = false;

        captureButton.setVisibility(View.GONE);
        countDownView.setVisibility(View.GONE);

        // Focus moves to upload so a remote's OK button lands on it.
        bottomBarLayout.setVisibility(View.VISIBLE);
        uploadBtn.requestFocus();
    }

    /**
     * A successful prepare enables the capture button; until then clicks do nothing. Failure
     * releases whatever was opened and closes the screen.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (prepareCameraPreview()) {
            captureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCaptureClick();
                }
            });

        } else {
            // prepare didn't work, release the camera
            releaseMediaRecorder();
            releaseCamera();
            finish();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releaseCamera();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    private void setCaptureButtonText(String title) {
        captureButton.setText(title);
    }

    /**
     * Tries the default camera, then a back-facing one, then a front-facing one, each guarded so a
     * throw moves on to the next; cameraId records which facing was chosen for the profile lookup.
     * Returns false when no camera opens, when the preview texture is rejected, or when no output
     * file is available.
     */
    private boolean prepareCameraPreview() {
        try {
            mCamera = CameraHelper.getDefaultCameraInstance();
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mCamera == null) {
                mCamera = CameraHelper.getDefaultBackFacingCameraInstance();
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mCamera == null) {
                mCamera = CameraHelper.getDefaultFrontFacingCameraInstance();
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mCamera == null) {
            // Posted to the UI thread so the toast shows whichever thread runs this check.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BabyShowRecorderActivity.this, "没有检测到摄像头，请检查摄像头是否已正确连接", Toast.LENGTH_SHORT).show();
                }
            });

            return false;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> mSupportedVideoSizes = parameters.getSupportedVideoSizes();
        // The optimal size is picked against the preview view's current pixel size and then
        // overrides the high-quality profile's frame size, so the recording matches what is
        // previewed.
        Camera.Size optimalSize = CameraHelper.getOptimalVideoSize(mSupportedVideoSizes,
                mSupportedPreviewSizes, mPreview.getWidth(), mPreview.getHeight());
        Log.d("Optimal video size", "optimalWidth:" + optimalSize.width + " - optimalHeight:" + optimalSize.height);

        CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
        profile.videoFrameWidth = optimalSize.width;
        profile.videoFrameHeight = optimalSize.height;
        // Below Lollipop the profile's own container and codec are kept, and the preview size is
        // not changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //do nothing
        } else {
            profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            profile.videoCodec = MediaRecorder.VideoEncoder.H264;
            parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
        }

        mCamera.setParameters(parameters);

        try {
            mCamera.startPreview();
            mCamera.setPreviewTexture(mPreview.getSurfaceTexture());
        } catch (IOException e) {
            Log.e(TAG, "Surface texture is unavailable or unsuitable" + e.getMessage());
            return false;
        }

        mMediaRecorder = new MediaRecorder();

        // The camera must be unlocked before setCamera so MediaRecorder can use it;
        // releaseMediaRecorder locks it back.
        mCamera.unlock();

        mMediaRecorder.setCamera(mCamera);

        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // setProfile comes after the sources are set, as MediaRecorder requires; the bit rate set
        // next overrides the profile's to 1*1024*1024 = 1,048,576 bits per second.
        mMediaRecorder.setProfile(profile);
        mMediaRecorder.setVideoEncodingBitRate(1*1024*1024);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        } else {
            mMediaRecorder.setVideoFrameRate(30);
        }

        // prepare() happens later in StartRecordTask, so only the output path needs to be known
        // here.
        mOutputFile = CameraHelper.getOutputMediaFile(2);

        if (mOutputFile != null) {
            mMediaRecorder.setOutputFile(mOutputFile.getPath());
        } else {
            return false;
        }
        return true;
    }

    /**
     * Both release methods check for null, so calling them again from onStop and onDestroy does no
     * harm.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // if we are using MediaRecorder, release it first
        JCVideoPlayer.releaseAllVideos();
        releaseMediaRecorder();
        // release the camera immediately on pause event
        releaseCamera();
    }

    /**
     * Unregistering here pairs with the registration in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        JCVideoPlayer.releaseAllVideos();
        releaseMediaRecorder();
        releaseCamera();

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

    }

    /**
     * Re-enables voice recognition, drops the RxBus subscription and publishes a notice that this
     * screen's voice handling is over before tearing down.
     */
    @Override
    protected void onDestroy() {

        try {
            mAliTVASRManager.setAliTVASREnable(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mAliTVASRManager.release();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        Log.v("babyRecord","ondestry");
        RxBus.sendMessage(new AliTVASRListernerOVEREVENT());

        super.onDestroy();

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // if we are using MediaRecorder, release it first
        releaseMediaRecorder();
        releaseCamera();
    }



    /**
     * Resetting before release clears the recorder's configuration. The camera is then locked back
     * to this process, which only works while mCamera is still held, so callers run this before
     * releaseCamera.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            // clear recorder configuration
            mMediaRecorder.reset();
            // release the recorder object
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        // Lock camera for later use i.e taking it back from MediaRecorder
        if (mCamera != null) {
            mCamera.lock();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // release the camera for other applications
            mCamera.release();
            mCamera = null;
        }
    }



    /**
     * The request code is not checked. Any result deletes the local recording and finishes:
     * RESULT_OK is passed on with the lesson id, 1001 is passed on as is, and anything else
     * finishes with no result set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("subcription==","回到录制界面 requestCode=="+selectPos);
        if (resultCode == RESULT_OK) {
                mOutputFile.delete();
                Intent intent=new Intent();
                intent.putExtra("lesson_id",eventId);
                setResult(RESULT_OK, intent);
                finish();
        } else if (resultCode == 1001) {
            setResult(1001);
            mOutputFile.delete();
            finish();
        } else {
            mOutputFile.delete();
            finish();
        }

    }

    /**
     * Runs prepare and start off the main thread. Any failure releases the recorder and closes the
     * screen, while success starts the on-screen recording countdown.
     */
    private class StartRecordTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                isRecording = true;
            } catch (Exception e) {
                e.printStackTrace();
                releaseMediaRecorder();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                finish();
                return;
            }
            // Focus and a click listener go to the progress bar so the remote can stop recording
            // early; the isRecording check ignores clicks that come after it has stopped.
            countDownView.setVisibility(View.VISIBLE);
            countDownView.startCountdown();
            countDownView.requestFocus();
            countDownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRecording) {
                        advanceFinishRecord();
                    }
                }
            });
        }
    }

}
