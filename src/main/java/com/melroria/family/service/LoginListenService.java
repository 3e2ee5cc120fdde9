/*
 * Polls the server to learn whether a scanned login has been confirmed. Once it has, it stores the
 * token and student id and starts LoginInitDataService. actionStart starts the service only if
 * serviceIsCreate is false; the optional type picks the polling interval. onStartCommand sends the
 * first request, and the callback reschedules it through poll() while the user is not logged in,
 * after errors, or on activation 1 for sources 7 and 8. Unless Constant.isOnLinek12_all() is true,
 * onCreate also registers a voice command listener whose last recognised text goes into
 * messagecontent.
 */
package com.melroria.family.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.melroria.family.BaseException;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.event.ActivationEvent;
import com.melroria.family.model.LoginListenBean;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.net.OkHttpHelper;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.Logger;
import com.yunos.tv.alitvasrsdk.ASRCommandReturn;
import com.yunos.tv.alitvasrsdk.AliTVASRManager;
import com.yunos.tv.alitvasrsdk.OnASRCommandListener;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;

import okhttp3.Response;

public class LoginListenService extends Service {

    public final String TAG = "LoginListenService";
    public static boolean serviceIsCreate;
    /**
     * Polling interval in milliseconds used while mType is -1, that is, 5000 ms.
     */
    private static int KEEP_TIME = 5 * 1000;
    /**
     * Static, and assigned by actionStart(Context, int) even when the service is already running.
     * The next poll picks up the new value: -1 waits 5000 ms, any other value waits 1000 ms.
     */
    private static int mType = -1;
    private Handler handler = new Handler();
    private Runnable runnable;
    private Boolean returnhandle = false;
    private Boolean handleFlag = true;

    private AliTVASRManager mAliTVASRManager = new AliTVASRManager();
    /**
     * Holds the "asr" text from the latest onNLUResult; an empty string until a result arrives.
     */
    private String messagecontent="";
    private OnASRCommandListener mASRCommandListener = new OnASRCommandListener() {
        @Override
        public void onASRServiceStatusUpdated(ASRServiceStatus asrServiceStatus) {

        }

        @Override
        public void onASRStatusUpdated(ASRStatus asrStatus, Bundle bundle) {

        }

        @Override
        public ASRCommandReturn onASRResult(String s, boolean b) {
            return null;
        }

        // Reads the "asr" entry from the bundle and stores it. The returned ASRCommandReturn has
        // mIsHandled set to true, which marks the command as handled by this listener.
        @Override
        public ASRCommandReturn onNLUResult(String s, String s1, String s2, Bundle bundle) {

            Log.v("Bundle","bundle==="+bundle);
            String message = bundle.get("asr").toString();
            ASRCommandReturn asrcr = new ASRCommandReturn();
            Log.v("Bundle","启动宝贝空间");
            Log.v("Bundle","mesage==="+message);
            messagecontent =message;
            asrcr.mIsHandled=true;
            return asrcr;
        }

    };

    /**
     * Starts the service only while the flag is false. onCreate sets it, and stopService and
     * onDestroy clear it.
     */
    public static void actionStart(Context context) {
        if (!serviceIsCreate) {
            Intent intent = new Intent(context, LoginListenService.class);
            context.startService(intent);
        }
    }

    /**
     * mType is set before the running check, so calling this while the service is active still
     * changes the polling interval.
     */
    public static void actionStart(Context context, int type) {
        mType = type;
        if (!serviceIsCreate) {
            Intent intent = new Intent(context, LoginListenService.class);
            context.startService(intent);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        serviceIsCreate = true;

        // If init or listener registration throws, the trace is printed and the service carries on
        // polling without voice input.
        if(!Constant.isOnLinek12_all()){
            try {
                mAliTVASRManager.init(getBaseContext(),true);
                mAliTVASRManager.setOnASRCommandListener(mASRCommandListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each start command sends one request at once and replaces runnable with a new one that
     * repeats the same request through the same callback. This is what forms the polling loop.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestLoginListen();

        runnable = new Runnable() {
            @Override
            public void run() {
                requestLoginListen();
            }
        };
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void requestLoginListen() {
        ApiClient.instance().requestLoginListen(this, requestLoginListenCallback);
    }

    /**
     * Removing the pending runnable first leaves at most one queued poll. Scheduling happens only
     * while serviceIsCreate is true, so the loop ends after stopService. Example: with mType -1
     * the next request runs after 5000 ms; with mType 3 it runs after 1000 ms.
     */
    private void poll() {
        handler.removeCallbacks(runnable);
        if (serviceIsCreate) {
            if (mType == -1) {
                handler.postDelayed(runnable, KEEP_TIME);
            } else {
                handler.postDelayed(runnable, 1000);
            }
        }
    }

    private void requestLog(int i, String s) {
        ApiClient.instance().errorlog(this, i, s, respStatusCallback);
    }

    public static void stopService(Context context) {
        if (serviceIsCreate) {
            Intent intent = new Intent(context, LoginListenService.class);
            context.stopService(intent);
            serviceIsCreate = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "LoginListenService后台服务被销毁");
        serviceIsCreate = false;
        OkHttpHelper.getInstance().cancelTag(this);
        // Drops any queued poll so that the runnable does not fire after destruction.
        handler.removeCallbacks(runnable);

        mAliTVASRManager.release();
    }

    /**
     * 扫码后确定登录回调
     */
    private OkHttpBaseCallback requestLoginListenCallback = new OkHttpBaseCallback<BaseBean<LoginListenBean>>() {
        @Override
        public void onSuccess(Response response, BaseBean<LoginListenBean> bean) {
            Log.d(TAG, "requestLoginListenCallback onSuccess serviceIsCreate =" + serviceIsCreate);
            // Responses that arrive after the service was stopped are ignored, and no further poll
            // is scheduled.
            if (serviceIsCreate) {
                LoginListenBean loginListenBean = bean.getData();
                // A confirmed login needs a non-null bean, isLogin true, a non-empty token and a
                // non-empty student id. The token and id are saved before the data service is
                // started.
                if (loginListenBean != null && loginListenBean.isLogin() && !TextUtils.isEmpty(loginListenBean.getToken()) && !TextUtils.isEmpty(loginListenBean.getStudentId())) {
                    Preferences.setToken(loginListenBean.getToken());
                    Preferences.setStudentId(loginListenBean.getStudentId());
                    LoginInitDataService.actionStart(LoginListenService.this,loginListenBean.getStudentId());
                    Log.d(TAG, "requestLoginListenCallback onSuccess 成功 ");
                    requestLog(4, TAG + " requestLoginListenCallback 成功");

                    // For sources 7 and 8 the activation value decides what follows. A value of 1
                    // keeps polling and posts ActivationEvent, 2 starts LoginInitDataService once
                    // more, and any other value does nothing further. For other sources the data
                    // service is started again. Starting a running service delivers another
                    // onStartCommand, which sends currentBaby again.
                    if (Constant.getSource() == 7 || Constant.getSource() == 8) {
                        if (loginListenBean.getActivation() == 1) {
                            poll();
                            RxBus.sendMessage(new ActivationEvent());
                        } else if(loginListenBean.getActivation() == 2){
                                LoginInitDataService.actionStart(LoginListenService.this,loginListenBean.getStudentId());
                                Log.d(TAG, "requestLoginListenCallback onSuccess 成功 ");
                                requestLog(4, TAG + " requestLoginListenCallback 成功");

                        }
                    } else {
                        LoginInitDataService.actionStart(LoginListenService.this,loginListenBean.getStudentId());
                        Log.d(TAG, "requestLoginListenCallback onSuccess 成功 ");
                        requestLog(4, TAG + " requestLoginListenCallback 成功");
                    }
                } else if (loginListenBean != null && !loginListenBean.isLogin()) {
                    Log.d(TAG, "requestLoginListenCallback onSuccess bean.isLogin() = " + loginListenBean.isLogin());
                    poll();
                }
            }
        }

        @Override
        public void onErrorAll(Exception e) {
            String log;
            if (e.getMessage() != null) {
                log = "OkHttpBaseCallback requestLoginListenCallback onErrorAll" + e.getMessage();
            } else {
                log = "OkHttpBaseCallback requestLoginListenCallback onErrorAll e.getMessage()==null";
            }
            LogUtils.d(log);
            requestLog(4, TAG + " " + log);

            poll();
        }
    };

    /**
     * 上传日志信息
     */
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            Log.d(TAG, "requestLoginListenCallback 上传日志信息成功");
        }

        @Override
        protected void onFailure(BaseException e) {
            Log.d(TAG, " requestLoginListenCallback 上传日志信息失败");
        }
    };
}
