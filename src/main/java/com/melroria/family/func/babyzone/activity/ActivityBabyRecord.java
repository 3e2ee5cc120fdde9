/*
 * Hosts a photo fragment and a video fragment in one container, with two buttons that each start a
 * three-tick countdown before capture. A Timer posts ticks to TimerHandler on the main thread;
 * each tick decrements count, and at zero the handler starts the chosen fragment's capture. For a
 * photo it schedules a finish message; for a video it starts the countdownView2 progress bar. The
 * status field records the current phase, and onKeyDown reads it so Back cancels a countdown or
 * ends a recording instead of leaving. Voice recognition is switched off once its service connects
 * and back on in onDestroy, and result codes 100, 101 and 102 from child screens either close this
 * screen or reset the buttons.
 */
package com.melroria.family.func.babyzone.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.event.AliTVASRListernerOVEREVENT;
import com.melroria.family.func.babyzone.FragmentRecord;
import com.melroria.family.func.babyzone.FragmentTakePicture;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.CountDownProgressBar;
import com.yunos.tv.alitvasrsdk.ASRCommandReturn;
import com.yunos.tv.alitvasrsdk.AliTVASRManager;
import com.yunos.tv.alitvasrsdk.OnASRCommandListener;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityBabyRecord extends BasisActivity {

    /**
     * Used both as the Message.what of photo ticks and as the status value while the photo
     * countdown runs.
     */
    private final static int TAKE_PHOTO_COUNT = 0;

    private final static int RECORD_COUNT = 1;

    /**
     * Status while countDownView2 is running after the video countdown reached zero.
     */
    private final static int RECORDING = 2;

    private final static int NO_VALUE = 3;

    /**
     * Both fragments are created once and added to the same container, and the code switches
     * between them with hide and show, so each instance and its camera state outlive every switch.
     */
    FragmentTakePicture takePicture = new FragmentTakePicture();
    FragmentRecord takeRecord = new FragmentRecord();

    /**
     * A new Timer is made on each button click. It is cancelled and set to null when the countdown
     * ends, when Back or centre interrupts it, and in onDestroy.
     */
    private Timer timer;

    private Button btnRecord, btnTakePhoto;

    private TimerTask task, task1;

    private CountDownProgressBar countDownView;

    private LinearLayout llcontent;

    private CountDownProgressBar countDownView2;

    private boolean isCountDown = false;

    /**
     * onKeyDown reads this to decide what Back does. TimerHandler moves it from NO_VALUE to a
     * counting value and then to RECORDING or back to NO_VALUE.
     */
    private int status = NO_VALUE;

    private TimerHandler timerHandler;

    /**
     * False for the first second after the progress bar starts, then set back to true by message
     * 13. While it is false, Back and centre during a recording are consumed and do nothing.
     */
    private Boolean KEYBACK = true;

    private AliTVASRManager mAliTVASRManager = new AliTVASRManager();

    /**
     * Only the service status callback acts: it turns recognition off as soon as the service
     * reports connected, and onDestroy turns it on again. The result callbacks return an empty
     * ASRCommandReturn.
     */
    private OnASRCommandListener mASRCommandListener = new OnASRCommandListener() {

        @Override
        public void onASRServiceStatusUpdated(ASRServiceStatus asrServiceStatus) {
            if (asrServiceStatus == ASRServiceStatus.ASR_SERVICE_STATUS_CONNECTED) {
                try {
                    mAliTVASRManager.setAliTVASREnable(false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onASRStatusUpdated(ASRStatus asrStatus, Bundle bundle) {
        }

        @Override
        public ASRCommandReturn onASRResult(String s, boolean isFinal) {
            return new ASRCommandReturn();
        }

        @Override
        public ASRCommandReturn onNLUResult(String s, String s1, String s2, Bundle bundle) {
            return new ASRCommandReturn();
        }
    };



    /**
     * Ticks left before capture. With a 1000 ms period starting at once, ticks at 0 s, 1 s and 2 s
     * show 3, 2 and 1. The tick at 3 s finds 0, starts capture and resets count to 3.
     */
    private int count = 3;

    /**
     * Message codes: 10 prepares the photo camera, 11 tells the record fragment its countdown
     * ended, 13 re-allows Back, and 14 ends the photo capture. The no-argument Handler binds to
     * the main looper because the field is set up when the activity is constructed.
     */
    Handler mFocusHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                takePicture.prepareCareme();
            }else if (msg.what == 11) {
                takeRecord.countFinish();
            }else if (msg.what == 13){
                Log.v("onback", "可以返回了");
                KEYBACK = true;
            }else if (msg.what == 14){
                takePicture.advanceFinishRecord();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_record);
        // Setup failure is caught and logged so the capture screen still opens without voice
        // control.
        try {
            mAliTVASRManager.init(getBaseContext(), true);
            // 设置语音监听
            mAliTVASRManager.setOnASRCommandListener(mASRCommandListener);
        }catch (Exception e){
            e.printStackTrace();
        }

        timerHandler = new TimerHandler(this);
        btnRecord = (Button)findViewById(R.id.btn_record);
        btnTakePhoto = (Button)findViewById(R.id.btn_takepic);
        llcontent = (LinearLayout)findViewById(R.id.ll_content);
        btnTakePhoto.setFocusable(true);
        btnTakePhoto.requestFocus();
        // Both buttons are made unfocusable and unclickable so a second countdown cannot start.
        // Both cameras are released before the record camera is prepared, the record fragment is
        // shown, and ticks start immediately every second.
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("btnTakePhoto==","btnRecordbtnRecordbtnRecordbtnRecord");
                btnRecord.setFocusable(false);
                btnTakePhoto.setFocusable(false);
                btnTakePhoto.setClickable(false);
                btnRecord.setClickable(false);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record));
                takePicture.releaseCamera();
                takeRecord.releaseCamera();
                takeRecord.prepareCareme();
                timer = new Timer();
                transaction.hide(takePicture).show(takeRecord).commit();
                task1 = new TimerTask() {
                    @Override
                    public void run() {
                        timerHandler.sendEmptyMessage(RECORD_COUNT);
                    }
                };
                timer.schedule(task1, 0, 1000);
            }
        });
        btnTakePhoto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo_focused));
                }else {
                    btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo));
                }
            }
        });
        btnRecord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record_focused));
                }else {
                    btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record));
                }
            }
        });
        // Mirrors the record handler for the photo path: it swaps which fragment is shown and
        // sends TAKE_PHOTO_COUNT ticks instead.
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.v("btnTakePhoto==","btnTakePhotobtnTakePhotobtnTakePhoto");
                btnRecord.setFocusable(false);
                btnTakePhoto.setFocusable(false);
                btnTakePhoto.setClickable(false);
                btnRecord.setClickable(false);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                takeRecord.releaseCamera();
                takePicture.releaseCamera();

                takePicture.prepareCareme();
                btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_record));
                transaction.hide(takeRecord).show(takePicture).commit();
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        timerHandler.sendEmptyMessage(TAKE_PHOTO_COUNT);
                    }
                };
                timer.schedule(task, 0, 1000);
            }
        });

        task1 = new TimerTask() {
            @Override
            public void run() {
                timerHandler.sendEmptyMessage(RECORD_COUNT);
            }
        };
        countDownView2 = (CountDownProgressBar)findViewById(R.id.countDownView2);
        // start() blocks Back and schedules message 13 to unblock it one second later. finish()
        // posts message 11 after 100 ms so the record fragment is told the recording countdown
        // ended.
        countDownView2.setOnCountDownListener(new CountDownProgressBar.OnCountDownListener() {

            @Override
            public void start() {
                Log.v("start()","count down start");
                KEYBACK = false;
                mFocusHandler.sendEmptyMessageDelayed(13, 1000);
            }

            @Override
            public void finish() {
                mFocusHandler.sendEmptyMessageDelayed(11, 100);
            }
        });

        initFragment();
    }

    /**
     * The photo fragment is left visible and the record fragment hidden. Because a commit runs
     * asynchronously, message 10 is delayed 100 ms so the photo fragment is attached before its
     * camera is prepared.
     */
    private void initFragment() {

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.rl_content, takePicture)
                .add(R.id.rl_content, takeRecord).hide(takeRecord).commit();
        mFocusHandler.sendEmptyMessageDelayed(10, 100);
    }

    private void setCaptureButtonText(String title) {
        btnTakePhoto.setText(title);
    }

    /**
     * Returns the buttons to the idle state: both are clickable and focusable, and the photo
     * button is focused.
     */
    public void setBtnPhotoDefault(){
        Log.v("btnTakePhoto==","setBtnPhotoDefaultsetBtnPhotoDefaultsetBtnPhotoDefault");
        btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo_focused));
        btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record));
        btnTakePhoto.setClickable(true);
        btnRecord.setClickable(true);
        btnTakePhoto.setFocusable(true);
        btnRecord.setFocusable(true);
        btnTakePhoto.requestFocus();
    }

    /**
     * Resets the screen after returning from a child screen. The photo branch hides llcontent and
     * re-prepares the photo camera after 100 ms; any other type focuses the record button, hides
     * the progress bar and prepares the record camera at once.
     */
    private void initButtons(int type){
        if (type == TAKE_PHOTO_COUNT){
            btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo_focused));
            btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record));
            btnTakePhoto.setFocusable(true);
            btnRecord.setFocusable(true);
            setClickFocused(true);
            btnTakePhoto.requestFocus();
            llcontent.setVisibility(View.GONE);
            mFocusHandler.sendEmptyMessageDelayed(10, 100);
        }else {
            btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo));
            btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record_focused));
            countDownView2.setVisibility(View.GONE);
            btnTakePhoto.setFocusable(true);
            btnRecord.setFocusable(true);
            setClickFocused(true);
            btnRecord.requestFocus();
            takeRecord.prepareCareme();
        }
    }

    private void setVideoButtonText(String title){
        btnRecord.setText(title);
    }

    private void setClickFocused(Boolean status){
        btnTakePhoto.setClickable(status);
        btnRecord.setClickable(status);
        btnTakePhoto.setFocusable(status);
        btnRecord.setFocusable(status);
    }

    /**
     * Left and right focus the photo and record buttons explicitly, then fall through to default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
            btnTakePhoto.requestFocus();
            result = super.onKeyDown(keyCode, event);
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            btnRecord.requestFocus();
            result = super.onKeyDown(keyCode, event);
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            Log.v("onback", "11111111111111111111");
            if (status == TAKE_PHOTO_COUNT){// 拍照准备中的返回操作
                setClickFocused(true);
                btnTakePhoto.setBackground(getResources().getDrawable(R.mipmap.btn_photo_focused));
                btnTakePhoto.requestFocus();
                btnTakePhoto.setText("");
                if (timer != null){
                    timer.cancel();
                    timer = null;
                }
                count = 3;
                status = NO_VALUE;
                Log.v("onback", "2222222222222222222222222");
                result = true;
            }else if (status == RECORD_COUNT){// 录屏幕准备中的返回操作
                setClickFocused(true);
                btnRecord.setBackground(getResources().getDrawable(R.mipmap.btn_record_focused));
                btnRecord.requestFocus();
                btnRecord.setText("");
                if (timer != null){
                    timer.cancel();
                    timer = null;
                }
                count = 3;
                status = NO_VALUE;
                Log.v("onback", "3333333333333333333");
                result = true;
            }else if (status == RECORDING ){// 录屏幕中返回操作
                if (KEYBACK){
                    countDownView2.stopCountdown();
                    countDownView2.setRoundProgerss();
                    takeRecord.advanceFinishRecord();
                    count = 3;
                    if (timer != null){
                        timer.cancel();
                        timer = null;
                    }
                    status = NO_VALUE;
                    Log.v("onback", "444444444444444444");
                    result = true;
                }else{
                    Log.v("onback", "不可以返回");
                    result = true;
                }
            }else {// 正常返回操作
                takePicture.releaseCamera();
                takeRecord.releaseCamera();
                Log.v("onback", "555555555");
                result = super.onKeyDown(keyCode, event);
            }
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
            if (KEYBACK){
                if (countDownView2.getVisibility() == View.VISIBLE){
                    countDownView2.stopCountdown();
                    countDownView2.setRoundProgerss();
                    takeRecord.advanceFinishRecord();
                    count = 3;
                    if (timer != null){
                        timer.cancel();
                        timer = null;
                    }
                }
                status = NO_VALUE;
                result = super.onKeyDown(keyCode, event);
            }else {
                Log.v("onback", "不可以返回");
                result = true;
            }
        }else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }



    /**
     * Static and holding only a WeakReference, so messages still queued do not keep a closed
     * activity alive. Ticks arrive from the Timer thread but are handled here on the main thread,
     * where views may be changed.
     */
    static class TimerHandler extends Handler {
        WeakReference<ActivityBabyRecord> mActivityReference;

        TimerHandler(ActivityBabyRecord activity) {
            mActivityReference = new WeakReference<ActivityBabyRecord>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            final ActivityBabyRecord activity = mActivityReference.get();
            if (activity != null){
                // Any what other than TAKE_PHOTO_COUNT is treated as a record tick. The digit is
                // drawn at size 50 on the clicked button.
                if (activity.count >=1){
                    if (msg.what == TAKE_PHOTO_COUNT){
                        activity.setCaptureButtonText(""+activity.count);
                        activity.btnTakePhoto.setTextSize(50);
                        activity.status = TAKE_PHOTO_COUNT;
                    }else {
                        activity.setVideoButtonText(""+activity.count);
                        activity.btnRecord.setTextSize(50);
                        activity.status = RECORD_COUNT;
                    }
                    activity.count--;
                    activity.isCountDown = true;
                }else {
                    activity.count = 3;
                    if (msg.what == TAKE_PHOTO_COUNT){
                        activity.llcontent.setVisibility(View.GONE);
                        activity.setCaptureButtonText("");
                        activity.status = NO_VALUE;
                        // After the photo capture starts, message 14 ends it on the photo fragment
                        // two seconds later.
                        activity.takePicture.mediaprepareTask();

                        activity.mFocusHandler.sendEmptyMessageDelayed(14, 2000);
                    }else {
                        activity.setVideoButtonText("");
                        activity.takeRecord.mediaprepareTask();

                        // Registering an empty listener makes the progress bar clickable, but a
                        // click on it does nothing else.
                        activity.countDownView2.setVisibility(View.VISIBLE);
                        activity.countDownView2.startCountdown();
                        activity.status = RECORDING;

                        activity.countDownView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                    // Stops further ticks once capture has started.
                    activity.timer.cancel();
                    activity.timer = null;
                    activity.isCountDown = false;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("getOutputMediaFile", "resultCode=="+resultCode);
        // 100 means publishing succeeded. It is passed on to this screen's caller before
        // finishing. ActivityImagePlay sets 100, or 101 on cancel.
        if (resultCode == 100){// 发布成功，返回结果并结束当前页面
            setResult(100);
            ActivityBabyRecord.this.finish();
        }
        if (resultCode == 101){
            initButtons(TAKE_PHOTO_COUNT);
        }else if (resultCode == 102){
            initButtons(RECORD_COUNT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v("babyRecord","ondestry");
        // The same event is posted again from onDestroy.
        RxBus.sendMessage(new AliTVASRListernerOVEREVENT());
    }

    @Override
    protected void onDestroy() {
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        // Drops any tick already queued, so none runs against a torn-down screen.
        timerHandler.removeCallbacksAndMessages(null);
        try {
            mAliTVASRManager.setAliTVASREnable(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mAliTVASRManager.release();
        Log.v("babyRecord","ondestry");
        RxBus.sendMessage(new AliTVASRListernerOVEREVENT());
        super.onDestroy();
    }


}
