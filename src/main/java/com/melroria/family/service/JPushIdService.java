/*
 * Uploads the device's JPush registration ID to the server under the device UUID, retrying after
 * KEEP_JPUSH_TIME milliseconds whenever the request's callback reports failure. onStartCommand
 * registers at once when the ID is known, or else waits for a JPushGetIdEvent on the bus.
 * registerJPush builds the request and, on every path, uploads a level-2 log of what it did. The
 * static serviceIsCreate flag stops retries once the service is gone.
 */
package com.melroria.family.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melroria.family.BaseException;
import com.melroria.family.callback.DeviceInfoCallback;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.event.JPushGetIdEvent;
import com.melroria.family.model.DeviceInfo;
import com.melroria.family.model.RespStatus;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.ToastUtils;
import com.melroria.family.utils.UUIDUtils;
import com.melroria.family.utils.helper.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 服务：上传JPUSH_ID
 */

public class JPushIdService extends Service {
    public final String TAG = "JPushIdService";

    /**
     * Static so the start and stop helpers can check it; the failure callback also checks it
     * before queuing a retry.
     */
    public static boolean serviceIsCreate = false;
    private Handler handler = new Handler();
    private Runnable jpush_id_Runnable;
    /**
     * Delay before a retry, in milliseconds.
     */
    private static int KEEP_JPUSH_TIME = 3000;
    private Subscription subscriptionJPushGetIdEvent;

    /**
     * Starts the service only when no instance reports itself created.
     */
    public static void actionStart(Context context) {
        if (!serviceIsCreate) {
            Intent intent = new Intent(context, JPushIdService.class);
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i(TAG, "后台服务启动");
        serviceIsCreate = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers immediately when JPush already has an ID; otherwise subscribes to the bus and
     * registers on a JPushGetIdEvent, keeping the subscription for onDestroy. START_STICKY asks
     * the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //判断jpush_id是否有返回值,如果有就调用接口,没有就等待
        if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(getApplicationContext()))) {
            Logger.d(TAG +"JPush", "推送ID不为空,请求JID " + JPushInterface.getRegistrationID(getApplicationContext()));
            registerJPush();
        } else {
            //如果为空
            Logger.d(TAG +"JPush", "推送ID为空,等待推送广播获取id");
            subscriptionJPushGetIdEvent = RxBus.handleMessage(new Action1() {
                @Override
                public void call(Object o) {
                    if (o instanceof JPushGetIdEvent) {
                        Logger.d(TAG +"JPush", "推送ID为空,从广播中获取成功");
                        registerJPush();
                    }
                }
            });
        }
        // Each retry calls registerJPush again, which reads both IDs afresh.
        jpush_id_Runnable = new Runnable() {
            @Override
            public void run() {
                registerJPush();
            }
        };
        return START_STICKY;
    }

    /**
     * 1）UUID 为空
     * 2) 获取JPUSH 为空(没有收到推送的服务),
     * 3) 网络请求失败的时候,每3秒重新上传
     */
    private void registerJPush() {

        // Checks the UUID first, then the registration ID; an empty value only shows a toast and
        // writes an error log, since just the request's failure callback queues a retry. sb starts
        // with "registerJPush " and gains one note on the outcome.
        String device_id = UUIDUtils.getUUID(this);
        String registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        StringBuffer sb = new StringBuffer("registerJPush ");
        if (TextUtils.isEmpty(device_id)) {
            sb.append("UUID为空");
            ToastUtils.showToast(sb.toString());
            Logger.e(TAG, sb.toString());
        } else if (TextUtils.isEmpty(registrationId)) {
            sb.append("jPushId为空");
            ToastUtils.showToast(sb.toString());
            Logger.e(TAG, sb.toString());
        } else {
            // Sends a JSON body holding jpush_reg_id as UTF-8 along with the device UUID; an
            // exception while building it is toasted and logged instead.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("jpush_reg_id", registrationId);

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                ApiClient.instance().deviceRegisterUpdate(this, body, device_id, registerJPushCallback);
                sb.append("client.deviceRegisterUpdate registerJPush");
            } catch (Exception e) {
                e.printStackTrace();
                sb.append(e.getMessage());
                ToastUtils.showToast(sb.toString());
                Logger.e(TAG, sb.toString());
            }
        }
        // Runs on every path, so each attempt, including one with an empty ID, uploads a level-2
        // log.
        ApiClient.instance().errorlog(this, 2, sb.toString(), respStatusCallback);

    }

    /**
     * A success whose returned jpush_reg_id is empty is routed to onFailure, so it retries like a
     * failed request.
     */
    private DeviceInfoCallback registerJPushCallback = new DeviceInfoCallback() {
        @Override
        protected void onSuccess(DeviceInfo deviceInfo) {
            if (TextUtils.isEmpty(deviceInfo.getJpush_reg_id())) {
                onFailure(new BaseException("上传JPUSH_ID请求回调JPUSH_ID为空"));
            } else {
                Log.d(TAG, "上传JPUSH_ID请求成功");
                ApiClient.instance().errorlog(JPushIdService.this, 2, "registerJPushCallback 上传JPUSH_ID请求成功", respStatusCallback);
            }
        }

        @Override
        protected void onFailure(BaseException exception) {
            Log.d(TAG, "上传JPUSH_ID请求失败");
            // Removes any queued retry before posting one, so at most one retry waits at a time,
            // and posts only while the service is alive.
            handler.removeCallbacks(jpush_id_Runnable);
            if (serviceIsCreate) {
                ApiClient.instance().errorlog(JPushIdService.this, 2, "registerJPushCallback" + exception.getMessage(), respStatusCallback);
                handler.postDelayed(jpush_id_Runnable, KEEP_JPUSH_TIME);
            }

        }
    };

    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            Log.d(TAG, "registerJPush 上传日志信息成功");
        }

        @Override
        protected void onFailure(BaseException exception) {
            Log.d(TAG, " registerJPush上传日志信息失败");
        }
    };

    /**
     * Clears serviceIsCreate at once, so a request that fails after this call and before onDestroy
     * does not queue another retry.
     */
    public static void stopService(Context context) {
        if (serviceIsCreate) {
            Intent intent = new Intent(context, JPushIdService.class);
            context.stopService(intent);
            serviceIsCreate = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptionJPushGetIdEvent != null) subscriptionJPushGetIdEvent.unsubscribe();
        // Drops any queued retry so it does not run after the service is gone.
        handler.removeCallbacks(jpush_id_Runnable);
        Logger.i(TAG, "后台jpush_id服务被销毁");
        serviceIsCreate = false;
    }
}
