/*
 * Keeps a background heartbeat and a voice-command listener running for as long as the service
 * lives. onStartCommand posts a runnable that sends an alive request, and the request's onFinal
 * calls poll, which queues the next beat after KEEP_ALIVE_TIME. The beats therefore chain through
 * the shared handler rather than a timer. Each success or error feeds setAlive, which keeps the
 * last two results and broadcasts ACTION_FLAG only when the state flips. Voice results from the
 * ASR manager are sent to the server, and the reply opens a result screen.
 */
package com.melroria.family.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.event.AliTVASRListernerOVEREVENT;
import com.melroria.family.event.CameraCheckEvent;
import com.melroria.family.event.YunResultEvent;
import com.melroria.family.func.yunsearch.activity.YunNullResultActivity;
import com.melroria.family.func.yunsearch.activity.YunResultActivity;
import com.melroria.family.model.AliveBean;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Lesson;
import com.melroria.family.model.LessonListData;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.net.OkHttpHelper;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.CameraHelper;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.Logger;
import com.yunos.tv.alitvasrsdk.ASRCommandReturn;
import com.yunos.tv.alitvasrsdk.AliTVASRManager;
import com.yunos.tv.alitvasrsdk.OnASRCommandListener;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 请求监听服务(检测断线和离线检测)
 */

public class HeartService extends Service {
    public final String TAG = "HeartService";

    /**
     * Static so actionStart and stopService can check it without an instance; set in onCreate,
     * cleared in stopService and onDestroy, and checked before each reschedule in poll and before
     * recording a success.
     */
    public static boolean serviceIsCreate = false;
    private Handler handler = new Handler();

    public static final String ACTION_FLAG = "com.melroria.family.service.HeartService";

    /**
     * Polls the camera count while a camera is present: each message that sees a count above zero
     * re-queues message 10 after 10 ms. The first message that sees zero cameras posts
     * CameraCheckEvent and ends the loop; startCheckCamera starts it.
     */
    private static Handler handlerCheck = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (CameraHelper.getNumberOfCameras() > 0) {
                handlerCheck.sendEmptyMessageDelayed(10, 10);
            } else {
                RxBus.sendMessage(new CameraCheckEvent());
            }
        }
    };
    private Runnable heartRunnable;
    /**
     * Previous and latest heartbeat results, "1" for alive and "0" for failed; both start at "0",
     * so the first success after a start counts as a change to online.
     */
    private String first = "0";
    private String last = "0";
    /**
     * Static view of the latest result: false after a success, true after an error and after the
     * service is destroyed.
     */
    public static boolean OffLineFlagStage = false;
    private Boolean returnhandle = false;

    /**
     * Skips the start while an instance reports itself created, since a repeated start would run
     * onStartCommand again and post another immediate beat.
     */
    public static void actionStart(Context context) {
        if (!serviceIsCreate) {
            Intent intent = new Intent(context, HeartService.class);
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("Bundle", "后台心跳服务启动");
        serviceIsCreate = true;
        // ASR setup failures are only printed, so the heartbeat still starts without voice
        // control.
        try {
            mAliTVASRManager.init(getBaseContext(), true);
            mAliTVASRManager.setOnASRCommandListener(mASRCommandListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Restarts the voice listener whenever an AliTVASRListernerOVEREVENT arrives on the bus;
        // the subscription is dropped in onDestroy.
        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof AliTVASRListernerOVEREVENT) {
                    Log.v("Bundle", "恢复监听");
                    initAliTVASRManager();
                }
            }
        });
    }

    /**
     * Releases the ASR manager and initializes it again with the same listener; setup errors are
     * only printed.
     */
    private void initAliTVASRManager() {
        mAliTVASRManager.release();
        if (mAliTVASRManager != null && mASRCommandListener != null) {
            try {
                Log.v("Bundle", "恢复监听进入");
                mAliTVASRManager.init(getBaseContext(), true);
                mAliTVASRManager.setOnASRCommandListener(mASRCommandListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces heartRunnable and posts it at once, so a restart begins with
        // an immediate beat; poll clears the handler queue before queuing the next beat, which
        // keeps repeated starts from leaving several beats queued.
        heartRunnable = new Runnable() {
            @Override
            public void run() {
                keepAlive(Preferences.getStudentId());
            }
        };
        handler.post(heartRunnable);
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // never read here.
        return START_STICKY;
    }

    private void keepAlive(String token) {
        ApiClient.instance().requestAlive(token, this, requestAliveListenCallback);
    }

    /**
     * Its onFinal reschedules the beat through poll, while onSuccess and onErrorAll feed the
     * result into setAlive.
     */
    private OkHttpBaseCallback requestAliveListenCallback = new OkHttpBaseCallback<BaseBean<AliveBean>>() {
        @Override
        public void onFinal() {
            poll();
        }

        @Override
        public void onSuccess(Response response, BaseBean<AliveBean> baseBean) {
            // A reply that lands after the service stopped is ignored, so it cannot flip the state
            // or send a broadcast.
            if (serviceIsCreate) {
                setAlive("1");
            }
        }

        // Logs the error, uploads it at level 6 with the message or a placeholder when the message
        // is null, and records the device as offline.
        @Override
        public void onErrorAll(Exception e) {
            String log;
            if (e.getMessage() != null) {
                log = "OkHttpBaseCallback requestAliveListenCallback onErrorAll" + e.getMessage();
            } else {
                log = "OkHttpBaseCallback requestAliveListenCallback onErrorAll e.getMessage()==null";
            }
            Log.e(TAG, log);
            requestLog(6, TAG + " " + log);
            setAlive("0");
        }
    };
    /**
     * 心跳轮询间隔(毫秒)
     */
    private static int KEEP_ALIVE_TIME = 3000;

    /**
     * Shifts last into first and stores the new result, then compares the pair: 1 then 0
     * broadcasts offlineflag "0", 0 then 1 broadcasts "1", equal pairs send nothing. Example from
     * the initial 0,0: results 1,1,0,0,1 broadcast "1", nothing, "0", nothing, "1".
     */
    private void setAlive(String result) {
        Log.v("HeartService", "setAlive result " + result);
        if (result.equals("1")) {
            first = last;
            last = "1";
            OffLineFlagStage = false;
        } else if (result.equals("0")) {
            first = last;
            last = "0";
            OffLineFlagStage = true;
        }
        if (first.equals("1") && last.equals("0")) {

            Intent intent = new Intent(HeartService.ACTION_FLAG);
            intent.putExtra("offlineflag", "0");
            sendBroadcast(intent);

        } else if (first.equals("0") && last.equals("1")) {
            Intent intent = new Intent(HeartService.ACTION_FLAG);
            intent.putExtra("offlineflag", "1");
            sendBroadcast(intent);
        }
    }

    /**
     * Clears every pending runnable and message on the handler, then queues a single beat after
     * KEEP_ALIVE_TIME only while the service is alive; once serviceIsCreate is false the chain
     * stops.
     */
    private void poll() {
        handler.removeCallbacksAndMessages(null);
        if (serviceIsCreate) handler.postDelayed(heartRunnable, KEEP_ALIVE_TIME);
    }

    /**
     * Uploads one log line at the given level; the upload's outcome is only logged locally.
     */
    private void requestLog(int level, String msg) {
        ApiClient.instance().errorlog(this, level, msg, respStatusCallback);
    }

    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            Log.d(TAG, "requestAliveListenCallback 上传日志信息成功");
        }

        @Override
        protected void onFailure(BaseException exception) {
            Log.d(TAG, " requestAliveListenCallback 上传日志信息失败");
        }
    };

    /**
     * Clears serviceIsCreate right away, so actionStart can start a new instance even before
     * onDestroy runs.
     */
    public static void stopService(Context context) {
        if (serviceIsCreate) {
            Intent intent = new Intent(context, HeartService.class);
            context.stopService(intent);
            serviceIsCreate = false;
        }
    }

    /**
     * Starts the camera poll only when a camera is present; with none it queues nothing and sends
     * no CameraCheckEvent.
     */
    public static void startCheckCamera() {
        if (CameraHelper.getNumberOfCameras() > 0) {
            handlerCheck.sendEmptyMessageDelayed(10, 10);
        }
    }

    private Subscription subscription;
    /**
     * 宝贝监听
     */
    private AliTVASRManager mAliTVASRManager = new AliTVASRManager();
    /**
     * Text of the latest voice command; the result callback reads it for the info extra, so
     * overlapping commands both show the newest text.
     */
    private String messagecontent = "";
    /**
     * Only NLU results are acted on; status updates are ignored and onASRResult returns null.
     */
    private OnASRCommandListener mASRCommandListener = new OnASRCommandListener() {

        @Override
        public void onASRServiceStatusUpdated(ASRServiceStatus status) {
        }

        @Override
        public void onASRStatusUpdated(ASRStatus asrStatus, Bundle bundle) {

        }

        @Override
        public ASRCommandReturn onASRResult(String text, boolean isEndOfSentence) {
            return null;
        }

        @Override
        public ASRCommandReturn onNLUResult(final String text, String domain, String intent, final Bundle extra) {
            Log.v("Bundle", "bundle===" + extra);
            // Takes the recognized text from the bundle's "asr" entry, stores it, sends it to the
            // server as a voice command, and reports the command as handled.
            final String mesage = extra.get("asr").toString();
            ASRCommandReturn asrCommand = new ASRCommandReturn();
            Log.v("Bundle", "启动宝贝空间");
            Log.v("Bundle", "mesage===" + mesage);
            messagecontent = mesage;
            ApiClient.instance().requestYuYinCommand(mesage, getApplication(), mCommandCallback);
            asrCommand.mIsHandled = true;
            return asrCommand;
        }
    };
    /**
     * Turns the server's reply into a screen: a non-empty result list opens YunResultActivity,
     * anything else opens YunNullResultActivity with type 3, and a YunResultEvent is posted in
     * both cases. Failures and error codes go to the base callback.
     */
    private OkHttpBaseCallback<BaseBean<LessonListData>> mCommandCallback = new OkHttpBaseCallback<BaseBean<LessonListData>>() {
        @Override
        public void onSuccess(Response response, BaseBean<LessonListData> lessonListDataBaseBean) {

            Log.v("Bundle333", "循环中。。。。。" + String.valueOf(handleFlag));
            if (lessonListDataBaseBean != null && lessonListDataBaseBean.getData() != null && lessonListDataBaseBean.getData().getResult() != null && lessonListDataBaseBean.getData().getResult().size() > 0) {
                Log.v("Bundle333", "bundle===" + "进入跳转");
                // Type 2 lists are parsed as Lesson items and sent with type 2; every other type
                // is parsed as Coursera and sent with type 1.
                if (lessonListDataBaseBean.getData().getType() == 2) {
                    //type 1  coursera课  2 lesson课
                    ArrayList<Lesson> lessons = new ArrayList<Lesson>();
                    for (int i = 0; i < lessonListDataBaseBean.getData().getResult().size(); i++) {
                        // Each raw item is serialized to JSON text and parsed into the model
                        // class, giving the parcelable objects the intent carries.
                        Lesson lesson = JSON.parseObject(lessonListDataBaseBean.getData().getResult().get(i).toJSONString(), Lesson.class);
                        lessons.add(lesson);
                    }
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // service context, which has no task of its own.
                    startActivity(new Intent(getApplication(), YunResultActivity.class).putParcelableArrayListExtra("data", lessons).putExtra("type", 2).putExtra("info", messagecontent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                } else {
                    ArrayList<Coursera> courseras = new ArrayList<Coursera>();
                    for (int i = 0; i < lessonListDataBaseBean.getData().getResult().size(); i++) {
                        Coursera coursera = JSON.parseObject(lessonListDataBaseBean.getData().getResult().get(i).toJSONString(), Coursera.class);
                        courseras.add(coursera);
                    }
                    startActivity(new Intent(getApplication(), YunResultActivity.class).putParcelableArrayListExtra("data", courseras).putExtra("type", 1).putExtra("info", messagecontent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }

            } else {
                startActivity(new Intent(getApplication(), YunNullResultActivity.class).putExtra("type", 3).putExtra("info", messagecontent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }
            RxBus.sendMessage(new YunResultEvent());

        }

        @Override
        public void onFailure(Request request, Exception e) {
            super.onFailure(request, e);
        }

        @Override
        public void onError(Response response, int code, Exception caught) {
            super.onError(response, code, caught);
        }
    };
    private Boolean handleFlag = true;
    int flag = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "后台心跳服务被销毁");
        // Marks the device offline for static readers, stops the beat chain, cancels requests
        // tagged with this service, unsubscribes from the bus and releases the ASR manager.
        serviceIsCreate = false;
        OffLineFlagStage = true;
        handler.removeCallbacksAndMessages(null);
        OkHttpHelper.getInstance().cancelTag(this);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        mAliTVASRManager.release();
    }
}
