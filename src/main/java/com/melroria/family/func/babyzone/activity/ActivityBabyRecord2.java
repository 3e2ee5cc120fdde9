/*
 * Drives a TV camera screen that records short MP4 clips: either a 1.5-second "photo" clip or a
 * longer video timed by a CountDownProgressBar, all controlled by remote-control keys.
 * prepareCameraPreview opens a camera, starts its preview on the TextureView and configures a
 * MediaRecorder with an output file. A button click then runs a one-second Timer whose ticks reach
 * TimerHandler on the main thread to show 3, 2, 1 before MediaPrepareTask prepares and starts the
 * recorder. mFocusHandler's numbered messages end each capture, stopRecord releases recorder and
 * camera, and the file goes to the upload screen or to ActivityVideoPlay. The status field tells
 * onKeyDown which phase is running, and voice recognition stays off until onDestroy.
 */
package com.melroria.family.func.babyzone.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.event.AliTVASRListernerOVEREVENT;
import com.melroria.family.event.CameraCheckEvent;
import com.melroria.family.service.HeartService;
import com.melroria.family.utils.CameraHelper;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.CountDownProgressBar;
import com.yunos.tv.alitvasrsdk.ASRCommandReturn;
import com.yunos.tv.alitvasrsdk.AliTVASRManager;
import com.yunos.tv.alitvasrsdk.OnASRCommandListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 宝贝圈录制视频
 */

public class ActivityBabyRecord2 extends BasisActivity implements TextureView.SurfaceTextureListener {
    /**
     * Opened by prepareCameraPreview and set back to null by releaseCamera, so it is null whenever
     * the screen is between captures or paused.
     */
    private Camera mCamera;
    private TextureView mPreview;
    /**
     * Created in prepareCameraPreview around the unlocked camera, but only prepared and started
     * later by MediaPrepareTask; null after releaseMediaRecorder.
     */
    private MediaRecorder mMediaRecorder;
    private Button btnRecord, btnTakePhoto;
    private Button btnSave, btnCancle;
    private LinearLayout llcontent, llcontentimg;
    /**
     * Replaced on every prepareCameraPreview call, so it names the file of the most recent
     * capture; cancel, back after a photo and the home keys delete it.
     */
    private File mOutputFile;

    /**
     * TAKE_PHOTO_COUNT and RECORD_COUNT are used three ways: as status values, as the what code of
     * TimerHandler messages and as switchtype values.
     */
    private static final int TAKE_PHOTO_COUNT = 0;
    private static final int RECORD_COUNT = 1;
    private static final int RECORDING = 2;//录制视频中
    private static final int NO_VALUE = 3;
    private static final int TAKE_PHOTOING = 4;
    private static final int TAKE_PHOTO_FINISH = 5;

    /**
     * Read by onKeyDown to decide what back does; TimerHandler and mFocusHandler move it through
     * the countdown, recording and finished phases.
     */
    private int status = NO_VALUE;
    /**
     * 0 for the default or back camera, 1 for the front one; passed to CamcorderProfile.get so the
     * profile matches the opened camera.
     */
    private int cameraId;//当前使用的摄像头
    private Subscription subscription;
    /**
     * Each click creates a new Timer, and it is cancelled and nulled either by TimerHandler when
     * the count runs out or by a back key during the countdown.
     */
    private Timer timer;
    private TimerTask task, task1;
    private TimerHandler timerHandler;
    private CountDownProgressBar countDownView2;
    /**
     * False from the moment the progress ring starts until message 13 arrives 1900 ms later, so
     * back and center cannot stop a recording that has only just begun.
     */
    private Boolean KEYBACK = true;
    /**
     * Chooses which button gets focus once the camera preview comes back; countFinish and
     * advanceFinishRecord set it to record mode before opening the player.
     */
    private int switchtype = TAKE_PHOTO_COUNT;//0表示拍照，1表示是录制
    /**
     * Voice commands are disabled while this screen is open and the manager is released in
     * onDestroy.
     */
    private AliTVASRManager mAliTVASRManager = new AliTVASRManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_record2);
        HeartService.startCheckCamera();
        // Any CameraCheckEvent posted on the bus closes this screen, until onDestroy unsubscribes.
        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof CameraCheckEvent) {
                    finish();
                }
            }
        });
        // A failure to set up speech recognition is only logged, so the camera screen still opens
        // without it.
        try {
            mAliTVASRManager.init(getBaseContext(), false);
            mAliTVASRManager.setAliTVASREnable(false);
            mAliTVASRManager.setOnASRCommandListener(mASRCommandListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built here on the main thread, so Timer threads can post to it and the button updates
        // run on the UI thread.
        timerHandler = new TimerHandler(this);
        btnRecord = (Button) findViewById(R.id.btn_record);
        btnTakePhoto = (Button) findViewById(R.id.btn_takepic);
        llcontent = (LinearLayout) findViewById(R.id.ll_content);
        llcontentimg = (LinearLayout) findViewById(R.id.ll_content_img);
        llcontent.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.v("newFocus===", "newFocus==" + newFocus);
            }
        });

        btnSave = (Button) findViewById(R.id.btn_save);
        btnCancle = (Button) findViewById(R.id.btn_cancle);

        mPreview = (TextureView) findViewById(R.id.surface_view);
        mPreview.setSurfaceTextureListener(this);
        // Both buttons stay unfocusable until the camera preview is ready;
        // onSurfaceTextureAvailable or CameraPrepareTask turns them back on.
        btnTakePhoto.setFocusable(false);
        btnRecord.setFocusable(false);
        // Locks both buttons so a second press cannot start another timer, then ticks once a
        // second; with count at 3 the ticks at 0, 1 and 2 s show 3, 2, 1 and the tick at 3 s
        // starts recording.
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //录制
                Log.v("btnTakePhoto==", "btnRecordbtnRecordbtnRecordbtnRecord");
                btnRecord.setFocusable(false);
                btnTakePhoto.setFocusable(false);
                btnTakePhoto.setClickable(false);
                btnRecord.setClickable(false);
                btnRecord.setBackground(getResources().getDrawable(R.drawable.btn_record));
                timer = new Timer();
                task1 = new TimerTask() {
                    public void run() {
                        timerHandler.sendEmptyMessage(RECORD_COUNT); //告诉主线程执行任务
                    }
                };
                timer.schedule(task1, 0, 1000); //启动定时器

            }
        });


        // Swaps the photo icon between its focused and plain image as remote-control focus moves.
        btnTakePhoto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo_focused));
                } else {
                    btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo));
                }
            }
        });
        btnRecord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record_focused));
                } else {
                    btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record));
                }
            }
        });


        // Same countdown as the record button, but the messages carry TAKE_PHOTO_COUNT, so
        // TimerHandler ends in a 1.5-second clip instead of a timed recording.
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.v("btnTakePhoto==", "btnTakePhotobtnTakePhotobtnTakePhoto");
                btnRecord.setFocusable(false);
                btnTakePhoto.setFocusable(false);

                btnTakePhoto.setClickable(false);
                btnRecord.setClickable(false);
                btnTakePhoto.setBackground(getResources().getDrawable(R.drawable.btn_record));
                timer = new Timer();
                task = new TimerTask() {
                    public void run() {
                        timerHandler.sendEmptyMessage(TAKE_PHOTO_COUNT); //告诉主线程执行任务
                    }
                };
                timer.schedule(task, 0, 1000); //启动定时器
            }
        });

        task1 = new TimerTask() {
            public void run() {
                timerHandler.sendEmptyMessage(RECORD_COUNT); //告诉主线程执行任务
            }
        };

        countDownView2 = (CountDownProgressBar) findViewById(R.id.countDownView2);
        countDownView2.setOnCountDownListener(new CountDownProgressBar.OnCountDownListener() {
            @Override
            public void start() {
                Log.v("start()", "count down start");
                Log.v("countDownView2", "countDownView23count down start==" + countDownView2.getCountdownTime());
                // Back is blocked from the start of the ring; message 13 clears the block 1900 ms
                // later.
                KEYBACK = false;
                mFocusHandler.sendEmptyMessageDelayed(13, 1900);
            }

            @Override
            public void finish() {
                Log.v("countDownView2", "countDownView23count down finish==" + countDownView2.getCountdownTime());
                //离开绘制线程
                mFocusHandler.sendEmptyMessageDelayed(11, 0);
            }
        });

        // The recorder and camera are released before the clip is handed to the upload screen; a
        // result code of 100 from it closes this screen too.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                releaseMediaRecorder();
                releaseCamera();
                Intent intent = new Intent(getApplication(), BabyZoneUploadImageActivity.class).putExtra("file", mOutputFile);
                startActivityForResult(intent, 100);
            }
        });

        // Returns to the capture buttons, throws away the clip and, through initButtons, reopens
        // the camera 100 ms later with message 10.
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llcontentimg.setVisibility(View.GONE);
                llcontent.setVisibility(View.VISIBLE);
                releaseMediaRecorder();
                releaseCamera();
                initButtons(TAKE_PHOTO_COUNT);
                //删除掉文件
                if (mOutputFile != null) {
                    mOutputFile.delete();
                }
            }
        });
    }

    /**
     * Message codes: 10 reopens the camera in the background, 11 ends a timed recording, 13 allows
     * back again, 14 ends a photo clip.
     */
    Handler mFocusHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 10) {
                prepareCareme();
            } else if (msg.what == 11) {
                countDownView2.setRoundProgerss();
                countFinish();
            } else if (msg.what == 13) {
                Log.v("onback", "可以返回了");
                KEYBACK = true;
            } else if (msg.what == 14) {
                // Message 14 arrives 1500 ms after recording started, so the photo clip lasts
                // about that long before the save and cancel panel is shown.
                stopRecord();
                llcontentimg.setVisibility(View.VISIBLE);
                status = TAKE_PHOTO_FINISH;
                btnSave.requestFocus();
            }
        }
    };

    /**
     * Reopens the camera 100 ms later through message 10.
     */
    private void initFragment() {
        mFocusHandler.sendEmptyMessageDelayed(10, 100);
    }

    /**
     * Opens the camera on the main thread the first time the surface exists, then gives focus to
     * save if a photo is waiting, or else to the button matching switchtype.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.v("onSurface", "123TextureAvailable");
        // Initialize the media recorder and Start the preview
        if (prepareCameraPreview()) {
            if (switchtype == TAKE_PHOTO_COUNT) {
                if (llcontentimg.getVisibility() == View.VISIBLE) {
                    btnSave.requestFocus();
                } else {
                    btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo_focused));
                    btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record));
                    btnTakePhoto.setFocusable(true);
                    btnRecord.setFocusable(true);
                    setClickFocused(true);
                    btnTakePhoto.requestFocus();
                }

            } else {
                btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo));
                btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record_focused));
                countDownView2.setVisibility(View.GONE);
                btnTakePhoto.setFocusable(true);
                btnRecord.setFocusable(true);
                setClickFocused(true);
                btnRecord.requestFocus();
            }
        } else {

            // With no camera or no output file there is nothing to record, so the screen closes.
            releaseMediaRecorder();
            releaseCamera();
            finish();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the camera. A preview whose surface is still up gets no new surface
        // call, so the camera is opened again here.
        if (mPreview.isAvailable()) {
            prepareCareme();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countDownView2 != null) {
            countDownView2.stopCountdown();
        }
        releaseMediaRecorder();
        releaseCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownView2 != null) {
            countDownView2.stopCountdown();
        }
        releaseMediaRecorder();
        releaseCamera();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private void setCaptureButtonText(String title) {
        btnTakePhoto.setText(title);
    }

    /**
     * Puts both buttons back into the idle state with the photo button focused.
     */
    public void setBtnPhotoDefault() {
        Log.v("btnTakePhoto==", "setBtnPhotoDefaultsetBtnPhotoDefaultsetBtnPhotoDefault");
        btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo_focused));
        btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record));
        btnTakePhoto.setClickable(true);
        btnRecord.setClickable(true);
        btnTakePhoto.setFocusable(true);
        btnRecord.setFocusable(true);
        btnTakePhoto.requestFocus();
    }


    /**
     * Photo mode also schedules a camera reopen after 100 ms; record mode only sets switchtype,
     * leaving the reopen to onResume or the surface callback.
     */
    private void initButtons(int type) {
        if (type == TAKE_PHOTO_COUNT) {
            switchtype = TAKE_PHOTO_COUNT;
            mFocusHandler.sendEmptyMessageDelayed(10, 100);

        } else {
            switchtype = RECORD_COUNT;
        }
    }

    private void setVideoButtonText(String title) {
        btnRecord.setText(title);
    }

    /**
     * Sets clickable and focusable together for both capture buttons.
     */
    private void setClickFocused(Boolean status) {
        btnTakePhoto.setClickable(status);
        btnRecord.setClickable(status);
        btnTakePhoto.setFocusable(status);
        btnRecord.setFocusable(status);
    }


    /**
     * Runs recorder preparation and start off the main thread.
     */
    public void mediaprepareTask() {
        new MediaPrepareTask().execute(null, null, null);
    }

    /**
     * Prepares and starts the recorder in the background; if either step fails the recorder is
     * released and the screen closes in onPostExecute.
     */
    private class MediaPrepareTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (prepareVideoRecorder()) {
                Log.v("mMediaRecorder", "555555555555555555555555555");
                try {
                    mMediaRecorder.start();
                    Log.v("mMediaRecorder", "6666666666666666666666666666666666");
                    return true;
                } catch (Exception e) {
                    Log.v("mMediaRecorder", "7777777777777777777777777777" + e.getMessage());
                    releaseMediaRecorder();
                    return false;
                }


            } else {
                releaseMediaRecorder();
                Log.v("mMediaRecorder", "8888888888888888888888888888888888888");
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {

                finish();
            }
        }
    }

    /**
     * Opens the camera in the background and applies the same focus rules as
     * onSurfaceTextureAvailable, but without checking the save panel; failure closes the screen.
     */
    private class CameraPrepareTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            return prepareCameraPreview();


        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                finish();
            } else {
                if (switchtype == TAKE_PHOTO_COUNT) {
                    btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo_focused));
                    btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record));
                    btnTakePhoto.setFocusable(true);
                    btnRecord.setFocusable(true);
                    setClickFocused(true);
                    btnTakePhoto.requestFocus();

                } else {
                    btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo));
                    btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record_focused));
                    countDownView2.setVisibility(View.GONE);
                    btnTakePhoto.setFocusable(true);
                    btnRecord.setFocusable(true);
                    setClickFocused(true);
                    btnRecord.requestFocus();
                }
            }
        }
    }

    /**
     * Depends on prepareCameraPreview having created and configured mMediaRecorder; any exception,
     * including one from a null recorder, releases it and gives false.
     */
    private boolean prepareVideoRecorder() {
        boolean result = false;
        try {
            Log.v("mMediaRecorder", "111111111111111111111111");
            mMediaRecorder.prepare();
            result = true;
        } catch (IllegalStateException e) {
            Log.v("mMediaRecorder", "2222222222222222222222222");
            releaseMediaRecorder();
        } catch (IOException e) {
            Log.v("mMediaRecorder", "3333333333333333333333333333333333333");
            releaseMediaRecorder();
        } catch (Exception e) {
            Log.v("mMediaRecorder", "44444444444444444444444444444444444444");
            releaseMediaRecorder();
        }

        return result;
    }

    /**
     * Each service status update disables recognition again, so it stays off while the screen is
     * shown.
     */
    private OnASRCommandListener mASRCommandListener = new OnASRCommandListener() {

        @Override
        public void onASRServiceStatusUpdated(
                OnASRCommandListener.ASRServiceStatus status) {
            Log.v("Bundle", "onASRServiceStatusUpdated");
            try {
                mAliTVASRManager.setAliTVASREnable(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onASRStatusUpdated(
                OnASRCommandListener.ASRStatus status, Bundle bundle) {
        }

        @Override
        public ASRCommandReturn onASRResult(String arg0, boolean arg1) {
            return new ASRCommandReturn();
        }

        @Override
        public ASRCommandReturn onNLUResult(String arg0, String arg1,
                                            String arg2, Bundle arg3) {
            Log.v("Bundle", "onNLUResult");
            // NLU results are answered with a return object built with true and two empty strings.
            return new ASRCommandReturn(true, "", "");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("onback", "keyCode==" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            btnTakePhoto.requestFocus();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            btnRecord.requestFocus();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.v("onback", "11111111111111111111");
            // Back during the photo countdown cancels the timer and resets count to 3, so the next
            // press counts again from 3.
            if (status == TAKE_PHOTO_COUNT) {
                setClickFocused(true);
                btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo_focused));
                btnTakePhoto.requestFocus();
                btnTakePhoto.setText("");
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                count = 3;
                status = NO_VALUE;
                Log.v("onback", "2222222222222222222222222");
                return true;

            } else if (status == RECORD_COUNT) {
                setClickFocused(true);
                btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record_focused));
                btnRecord.requestFocus();
                btnRecord.setText("");
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                count = 3;
                status = NO_VALUE;
                Log.v("onback", "3333333333333333333");
                return true;
            } else if (status == RECORDING) {
                if (!KEYBACK) {
                    Log.v("onback", "不可以返回");
                    return true;
                }
                countDownView2.stopCountdown();
                countDownView2.setRoundProgerss();
                advanceFinishRecord();
                count = 3;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                status = NO_VALUE;
                Log.v("onback", "444444444444444444");
                return true;
            } else if (status == TAKE_PHOTOING) {
                return true;
            } else if (status == TAKE_PHOTO_FINISH) {
                llcontentimg.setVisibility(View.GONE);
                llcontent.setVisibility(View.VISIBLE);
                releaseMediaRecorder();
                releaseCamera();
                initButtons(TAKE_PHOTO_COUNT);

                status = NO_VALUE;
                //删除掉文件
                if (mOutputFile != null) {
                    mOutputFile.delete();
                }
                return true;
            } else {
                Log.v("onback", "555555555");
                releaseCamera();
                return super.onKeyDown(keyCode, event);
            }


        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Log.v("onback", "KEYBACK==" + KEYBACK);
            // Center only acts while the progress ring is visible, that is during a recording;
            // status is reset in either case and the key also reaches default handling.
            if (countDownView2.getVisibility() == View.VISIBLE) {
                if (!KEYBACK) {
                    Log.v("onback", "不可以返回");
                    return true;
                }
                countDownView2.stopCountdown();

                countDownView2.setRoundProgerss();
                advanceFinishRecord();
                count = 3;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
            status = NO_VALUE;

        }


        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("getOutputMediaFile", "resultCode==" + resultCode);
        if (resultCode == 100) {
            setResult(100);
            finish();
        }

        if (resultCode == 101) {
            switchtype = TAKE_PHOTO_COUNT;
            status = NO_VALUE;
            llcontentimg.setVisibility(View.GONE);
            llcontent.setVisibility(View.VISIBLE);

        } else if (resultCode == 102) {
            initButtons(RECORD_COUNT);

            if (countDownView2 != null) {
                Log.v("countDownView2", "countDownView233333333333==" + countDownView2.getCountdownTime());
                countDownView2.setRoundProgerss();
            }
        }

    }

    @Override
    protected void onDestroy() {
        try {
            mAliTVASRManager.setAliTVASREnable(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mAliTVASRManager.release();
        if (countDownView2 != null) {
            countDownView2.stopCountdown();
        }
        Log.v("Bundle", "ondestry");
        RxBus.sendMessage(new AliTVASRListernerOVEREVENT());
        releaseMediaRecorder();
        releaseCamera();
        subscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * Tries the default camera, then the back camera, then the front camera; for example, if the
     * first two give nothing, the front camera is used with cameraId 1.
     */
    public boolean prepareCameraPreview() {
        boolean result = false;
        try {
            mCamera = CameraHelper.getDefaultCameraInstance();
            cameraId = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mCamera == null) {
                mCamera = CameraHelper.getDefaultBackFacingCameraInstance();
                cameraId = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mCamera == null) {
                mCamera = CameraHelper.getDefaultFrontFacingCameraInstance();
                cameraId = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no camera the toast is posted to the UI thread because this method also runs inside
        // CameraPrepareTask, and false is returned.
        if (mCamera == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ActivityBabyRecord2.this, "没有检测到摄像头，请检查摄像头是否已正确连接", Toast.LENGTH_SHORT).show();
                    ZYAgent.onEvent(BaseApplication.getInstance(), "宝贝圈-成长记录录制 失败,没有没有检测到摄像头");
                }
            });

        } else {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
            List<Camera.Size> mSupportedVideoSizes = parameters.getSupportedVideoSizes();
            // The chosen size depends on the preview view's current width and height together with
            // the supported video and preview sizes.
            Camera.Size optimalSize = CameraHelper.getOptimalVideoSize(mSupportedVideoSizes, mSupportedPreviewSizes, mPreview.getWidth(), mPreview.getHeight());

            Log.d("Optimal video size", "optimalWidth:" + optimalSize.width + " - optimalHeight:" + optimalSize.height);


            // Starts from the high-quality profile for this camera, then replaces the frame size
            // so the preview and the recorded video use the same dimensions.
            CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
            profile.videoFrameWidth = optimalSize.width;
            profile.videoFrameHeight = optimalSize.height;

            profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            profile.videoCodec = MediaRecorder.VideoEncoder.H264;
            parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
            mCamera.setParameters(parameters);
            try {
                mCamera.setPreviewTexture(mPreview.getSurfaceTexture());
                mCamera.startPreview();
            } catch (IOException e) {

                // A preview failure returns false before any MediaRecorder is created.
                return result;

            }


            // The camera must be unlocked before setCamera, and both sources must be set before
            // setProfile, which also sets the output format and encoders.
            mMediaRecorder = new MediaRecorder();
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setProfile(profile);
            // Set after setProfile, so these override the profile: 50 * 1024 = 51200 bit/s audio
            // and 1536 * 1024 = 1572864 bit/s video.
            mMediaRecorder.setAudioEncodingBitRate(50 * 1024);
            mMediaRecorder.setVideoEncodingBitRate(1536 * 1024);
            // The frame rate is forced to 30 only on Lollipop and newer; older devices keep the
            // profile's rate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.v("MediaRecorder", "MediaRecorder.setVideoFrameRate(30)");
                mMediaRecorder.setVideoFrameRate(30);
            } else {
                Log.v("MediaRecorder", "MediaRecorder not setVideoFrameRate(30)");
            }
            // 2 = video output file
            mOutputFile = CameraHelper.getOutputMediaFile(2);
            // Success requires an output file; the recorder is configured here but not prepared
            // until MediaPrepareTask runs.
            if (mOutputFile != null) {
                mMediaRecorder.setOutputFile(mOutputFile.getPath());
                result = true;
            }
        }
        return result;
    }

    /**
     * After the recorder is freed the camera is locked again so this process can use or release
     * it.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        if (mCamera != null) {
            mCamera.lock();           // lock camera for later use
        }
    }

    /**
     * The recorder is released first, and its camera relocked, before the preview stops and the
     * camera is freed.
     */
    public void releaseCamera() {
        releaseMediaRecorder();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();        // release the mCamera for other applications
            mCamera = null;
        }
    }

    public void prepareCareme() {
        new CameraPrepareTask().execute(null, null, null);
    }

    /**
     * Holds the activity weakly so a pending tick does not keep a closed screen alive; a tick that
     * finds it gone does nothing.
     */
    static class TimerHandler extends Handler {
        WeakReference<ActivityBabyRecord2> mActivityReference;

        TimerHandler(ActivityBabyRecord2 activity) {

            mActivityReference = new WeakReference<ActivityBabyRecord2>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            final ActivityBabyRecord2 activity = mActivityReference.get();
            if (activity != null) {
                // With count at 3, three ticks show 3, 2 and 1 on the clicked button; the fourth
                // tick finds 0 and starts the capture.
                if (activity.count >= 1) {
                    if (msg.what == TAKE_PHOTO_COUNT) {
                        activity.setCaptureButtonText(activity.count + "");
                        activity.btnTakePhoto.setTextSize(50);
                        activity.status = TAKE_PHOTO_COUNT;
                    } else {
                        activity.setVideoButtonText(activity.count + "");
                        activity.btnRecord.setTextSize(50);
                        activity.status = RECORD_COUNT;
                    }

                    activity.count--;
                } else {

                    // Reset to 3 here so the next countdown starts over.
                    activity.count = 3;
                    if (msg.what == TAKE_PHOTO_COUNT) {
                        activity.llcontent.setVisibility(View.GONE);
                        activity.setCaptureButtonText("");
                        activity.mediaprepareTask();
                        // Photo mode hides the buttons, starts recording and schedules message 14
                        // to stop it 1500 ms later.
                        activity.mFocusHandler.sendEmptyMessageDelayed(14, 1500);
                        activity.status = TAKE_PHOTOING;

                    } else {
                        activity.setVideoButtonText("");
                        activity.mediaprepareTask();
                        // Record mode shows the ring and starts it; the ring's start callback
                        // blocks back and its finish callback ends the recording.
                        activity.countDownView2.setVisibility(View.VISIBLE);
                        activity.countDownView2.startCountdown();
                        activity.status = RECORDING;
                        activity.countDownView2.setFocusable(false);
                        activity.countDownView2.setOnClickListener(new View.OnClickListener() {
                                                                       @Override
                                                                       public void onClick(View v) {

                                                                       }
                                                                   }

                        );
                    }


                    // Stops further ticks, since the countdown is over once capture begins.
                    activity.timer.cancel();
                    activity.timer = null;

                }
            }
        }
    }

    /**
     * Countdown shared by TimerHandler and onKeyDown; values 3 down to 1 are shown, and 0 starts
     * the capture.
     */
    private int count = 3;


    /**
     * MediaRecorder.stop throws a RuntimeException when nothing valid was recorded, and in that
     * case the partial file is deleted. The camera is fully released afterward, so a new capture
     * needs it reopened.
     */
    public void stopRecord() {
        try {
            Log.v("mMediaRecorder", "9 mMediaRecorder.stop() mMediaRecorder.stop()");
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            if (mOutputFile != null) {
                mOutputFile.delete();
            }
        }

        releaseMediaRecorder();
        if (mCamera != null) {
            mCamera.lock();
        }
        releaseCamera();
    }

    /**
     * Called when the ring finishes on its own; the player is opened with show set to false.
     */
    public void countFinish() {
        stopRecord();
        switchtype = RECORD_COUNT;
        startActivityForResult(new Intent(ActivityBabyRecord2.this, ActivityVideoPlay.class).
                putExtra("filepath", mOutputFile.getAbsolutePath()).putExtra("show", false), 10);
    }

    /**
     * Called when back or center ends recording early; the player is opened with show set to true.
     */
    public void advanceFinishRecord() {
        stopRecord();
        switchtype = RECORD_COUNT;
        startActivityForResult(new Intent(ActivityBabyRecord2.this, ActivityVideoPlay.class).
                putExtra("filepath", mOutputFile.getAbsolutePath()).putExtra("show", true), 10);
    }

    @Override
    protected void onHomeKey() {
        if (countDownView2 != null) {
            countDownView2.stopCountdown();
        }
        if (mOutputFile != null) {
            mOutputFile.delete();
        }
        releaseCamera();
        releaseMediaRecorder();
        finish();
    }

    @Override
    protected void onHomeKeyLong() {
        if (countDownView2 != null) {
            countDownView2.stopCountdown();
        }
        if (mOutputFile != null) {
            mOutputFile.delete();
        }
        releaseCamera();
        releaseMediaRecorder();
        finish();
    }
}
