/*
 * Forwards one log message per start intent to the server's error log at level 3; upload failures
 * are only written to the local log.
 */
package com.melroria.family.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.melroria.family.BaseException;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.model.RespStatus;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.helper.Logger;

/**
 * 日志上传服务
 */

public class LogService extends Service {

    public static final String TAG = "LogService";
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
        }

        @Override
        protected void onFailure(BaseException exception) {
            Logger.e(TAG, "" + exception.getMessage());
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each call delivers one tag and message pair to onStartCommand.
     */
    public static void actionStart(Context context, String logTag, String log) {
        Intent intent = new Intent(context, LogService.class);
        intent.putExtra("tag", logTag);
        intent.putExtra("msg", log);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both extras must be non-empty; the uploaded text joins TAG, tag and msg with no
        // separator, so tag "Net" and msg "timeout" give "LogServiceNettimeout".
        String tag = intent.getStringExtra("tag");
        String msg = intent.getStringExtra("msg");
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            ApiClient.instance().errorlog(this, 3, TAG + tag + msg, respStatusCallback);
        } else {
            Logger.e(TAG, "tag or msg null");
        }
        // START_REDELIVER_INTENT makes the system restart a killed service with its last intent,
        // so the intent read above is not null on a restart.
        return START_REDELIVER_INTENT;
    }
}
