/*
 * Fetches the account data for one student id in the background, copies it into Preferences and
 * then stops itself. actionStart checks the id and starts the service with a "student_id" extra.
 * onStartCommand passes that id to ApiClient.currentBaby with authInfoCallback. On success the
 * callback stores the parent, class, student and WeChat data, asks for the VIP state, posts
 * LoginInitDataSucceedEvent and stops the service. On failure it only uploads an error log. The
 * static serviceIsCreate flag tracks whether an instance exists and guards stopService.
 */
package com.melroria.family.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.melroria.family.BaseException;
import com.melroria.family.callback.AuthInfoCallback;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.event.LoginInitDataSucceedEvent;
import com.melroria.family.model.AuthInfo;
import com.melroria.family.model.RespStatus;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpHelper;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.Logger;

/**
 * Description: 登录时初始化数据接口
 */

public class LoginInitDataService extends Service {
    /**
     * Set in onCreate and cleared in stopService and onDestroy. It is static so that the static
     * stopService can check it without holding an instance.
     */
    public static boolean serviceIsCreate;
    private String studentId;
    private Handler handler = new Handler();

    private Runnable runnable;

    /**
     * Returns without starting the service when the id is null or empty, so every start made
     * through here carries a non-empty student_id.
     */
    public static void actionStart(Context context,String studentId) {
        if(TextUtils.isEmpty(studentId)){
            Log.e("LoginInitDataService","isEmpty student_id)");
            return;
        }
        Intent intent = new Intent(context, LoginInitDataService.class);
        intent.putExtra("student_id",studentId);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("LoginInitDataService", "LoginInitDataService后台服务启动");
        serviceIsCreate = true;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Because the service is sticky, the system can restart it with a null intent. In that
        // case, or when the extra is missing, no request is sent.
        if(intent != null && intent.hasExtra("student_id")) {
            studentId = intent.getStringExtra("student_id");
            // Only exceptions thrown while issuing the call are caught here, and they are just
            // logged. Failures of the request itself arrive later in authInfoCallback.onFailure.
            try {
                ApiClient.instance().currentBaby(this,studentId, authInfoCallback);
            } catch (Exception e) {

                Log.v("exception", String.valueOf(e.getLocalizedMessage()));
            }

            runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        ApiClient.instance().currentBaby(LoginInitDataService.this,studentId, authInfoCallback);
                    } catch (Exception e) {
                        Log.v("exception", e.getLocalizedMessage());
                    }
                }
            };
        }
        // START_STICKY has the system recreate the service after it is killed, with a null intent
        // that the check above skips.
        return Service.START_STICKY;
    }


    /**
     * Each block below writes only when that part of the response is non-null. A missing parent,
     * class, student or WeChat section leaves the values already stored for it unchanged.
     */
    private AuthInfoCallback authInfoCallback = new AuthInfoCallback() {
        @Override
        protected void onSuccess(AuthInfo authInfo) {
            Log.d("auth info--->", "" + authInfo.toString());
            if (authInfo.getParent() != null) {
                Preferences.setUserId(authInfo.getParent().getId());
                Preferences.setUserZYId(authInfo.getParent().getZyParentId());
                Preferences.setUserName(authInfo.getParent().getName());
                Preferences.setUserMobile(authInfo.getParent().getMobile());
                Preferences.setUserSource(authInfo.getParent().getSource());
                Preferences.setUserRoleType(authInfo.getParent().getRoleType());
            }
            if (authInfo.getTclass() != null) {
                Preferences.setClassId(authInfo.getTclass().getClassId());
                Preferences.setClassName(authInfo.getTclass().getClassName());
                Preferences.setSchoolName(authInfo.getTclass().getSchoolName());
                Preferences.setClassIsDemoClass(authInfo.getTclass().isDemoClass());
            }
            if (authInfo.getStudent() != null) {
                Preferences.setStudentId(authInfo.getStudent().getId());
                Preferences.setStudentName(authInfo.getStudent().getName());
                Preferences.setStudentAge(authInfo.getStudent().getAge());
                Preferences.setStudentBirthday(authInfo.getStudent().getBirthday());
                Preferences.setStudentHead(authInfo.getStudent().getHead());
                Preferences.setStudentSex(authInfo.getStudent().getSex());
                Preferences.setStudentType(authInfo.getStudent().getType());
            }

            Log.v("authinfoinfo","authInfo.getWechat()=="+authInfo.getWechat());
            if(authInfo.getWechat() != null){
                Preferences.setWeiXinHead(authInfo.getWechat().getHeadimgurl());
                Preferences.setWeiXinName(authInfo.getWechat().getNicknameEmoji());
            }
            // Every Preferences write finishes before the event below is posted, so subscribers
            // that react to LoginInitDataSucceedEvent read the new values.
            ApiClient.instance().requestVipMemberState();
            Log.v("login8989989","发送登录成功");
            RxBus.sendMessage(new LoginInitDataSucceedEvent());

            // Goes through the static helper, which acts only while serviceIsCreate is true, so
            // stopping twice does nothing the second time.
            LoginInitDataService.stopService(LoginInitDataService.this);
        }

        @Override
        protected void onFailure(BaseException e) {
            // Nothing is retried. The message is uploaded with code 5, and the service keeps
            // running until something stops it.
            requestLog(5, "AuthInfoCallback " + e.getMessage());
        }
    };


    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            Log.d("LoginInitDataService","authInfoCallback 上传日志信息成功");
        }

        @Override
        protected void onFailure(BaseException e) {
            Log.d("LoginInitDataService"," authInfoCallback 上传日志信息失败");
        }
    };


    /**
     * Hands the code and text to ApiClient.errorlog. respStatusCallback only logs whether the
     * upload succeeded.
     */
    private void requestLog(int i, String s) {
        ApiClient.instance().errorlog(this, i, s, respStatusCallback);
    }

    /**
     * The flag is cleared before stopping, so a repeated call returns early. onDestroy clears it
     * again for stops that bypass this method.
     */
    public static void stopService(Context context) {
        if (serviceIsCreate) {
            serviceIsCreate = false;
            Intent intent = new Intent(context, LoginInitDataService.class);
            context.stopService(intent);
        }
    }

    @Override
    public void onDestroy() {
        serviceIsCreate = false;
        super.onDestroy();
        Logger.i("LoginInitDataService", "LoginInitDataService后台服务被销毁");
        // Asks OkHttpHelper to cancel the requests tagged with this service, so work still in
        // flight is dropped once the service is gone.
        OkHttpHelper.getInstance().cancelTag(this);
    }
}
