/*
 * Uploads the push connection state to the server's error log at level 2, once per start intent.
 */
package com.melroria.family.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.melroria.family.BaseException;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.model.RespStatus;
import com.melroria.family.net.ApiClient;

/**
 * 日志上传服务
 */

public class PushLogService extends Service {

    public static final String TAG = "PushLogService";
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
        }

        @Override
        protected void onFailure(BaseException exception) {
            Log.e(TAG, "errorlog " + exception.getMessage());
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Passes the connection state as the "connected" boolean extra.
     */
    public static void actionStart(Context context, boolean isConnect) {
        Intent intent = new Intent(context, PushLogService.class);
        intent.putExtra("connected", isConnect);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra reads as false, giving "push connected false"; START_NOT_STICKY keeps a
        // killed service from being recreated without an intent.
        boolean isConnect = intent.getBooleanExtra("connected", false);
        ApiClient.instance().errorlog(this, 2, "push connected " + isConnect, respStatusCallback);
        return START_NOT_STICKY;
    }
}
