/*
 * Shows the member activation screen and waits on the app-wide event bus until an EnterMainEvent
 * arrives, then opens the tab activity and closes itself. The bus subscription is made in onCreate
 * and released in onDestroy. In school modes 7 and 8 the back key needs two presses within two
 * seconds, and the second press stops the background services and ends the whole process.
 * loginCallback, given a login response holding a url, loads the QR code image from that url into
 * the imgCode view.
 */
package com.melroria.family.func.welcomepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import okhttp3.Response;

import com.squareup.picasso.Picasso;
import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.event.EnterMainEvent;
import com.melroria.family.model.LoginWechat;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.JsonCallback;
import com.melroria.family.service.HeartService;
import com.melroria.family.service.JPushIdService;
import com.melroria.family.service.LoginInitDataService;
import com.melroria.family.service.LoginListenService;
import com.melroria.family.ui.BaseHomeActivity;
import com.melroria.family.utils.EventBus;
import com.melroria.family.utils.SchoolModeUtils;
import com.melroria.family.utils.activity.ActivityHolder;

import rx.Subscription;
import rx.functions.Action1;

public class MemberActivationActivity extends BaseHomeActivity {

    /**
     * Set in onCreate and released in onDestroy; it is null before subscribing and after release.
     */
    private Subscription  subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_activate);

        subscribeToEvents();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops the bus from calling back into a finished
        // activity, and nulling the field makes a second pass skip this block.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    private void subscribeToEvents() {
        // Every event except EnterMainEvent is ignored.
        subscription = EventBus.subscribe(new Action1() {
            @Override
            public void call(Object event) {
                if(event instanceof EnterMainEvent){
                    // The shared static ActivityHolder.mainActivityClass is set to the tab
                    // activity before that activity is opened and this screen is closed.
                    ActivityHolder.mainActivityClass = MainTapActivity2.class;
                    startActivity(new Intent(getApplication(), MainTapActivity2.class));
                    Log.v("nohost321","finish testactivity 打开tap2");
                    finish();
                }
            }
        });
    }

    /**
     * Picasso loads the image in the background and fills the imgCode view; loginCallback calls
     * this only when the url is non-empty.
     */
    private void loadQrCode(String url) {
        ImageView codeImageView = (ImageView) findViewById(R.id.imgCode);
        Picasso.with(this)
                .load(url)
                .into(codeImageView);
}


    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        // In modes 7 and 8 a second back press within two seconds exits the app
        if (SchoolModeUtils.getMode() == 7 || SchoolModeUtils.getMode() == 8) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the second one
                // exits; if the second came at 13000 ms the gap would be 3000 ms, so the toast
                // would show again and the timer would reset.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    // The toast text names the school variant, and the last branch covers every
                    // other mode 7 or 8 case.
                    if (SchoolModeUtils.isOnlineSchool() || SchoolModeUtils.isOnlineSchoolOem() || SchoolModeUtils.isOnlineSchoolCustom()) {
                        Toast.makeText(this, "再按一次退出在线学堂", Toast.LENGTH_SHORT).show();
                    } else if (SchoolModeUtils.isSyncSchool() || SchoolModeUtils.isSyncSchoolOem() || SchoolModeUtils.isSyncSchoolCustom()) {
                        Toast.makeText(this, "再按一次退出同步学堂", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "再按一次退出智慧学堂", Toast.LENGTH_SHORT).show();
                    }
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    exitApp();
                }
                // Back is consumed in both branches, so the default back handling never runs in
                // these modes.
                isHandled = true;
            } else {
                isHandled = super.onKeyDown(keyCode, event);
            }
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    /**
     * Stops the four background services, then finishes this activity and every activity the
     * application tracks, and ends the process with System.exit(0), so no code runs after this
     * call.
     */
    private void exitApp() {
        HeartService.stopService(context);
        JPushIdService.stopService(context);
        LoginListenService.stopService(context);
        LoginInitDataService.stopService(context);
        finish();
        BaseApplication.getInstance().finishAllActivities();
        System.exit(0);
    }

    /**
     * A response with null data is logged and ignored, and an empty url leaves the QR image as it
     * is.
     */
    JsonCallback loginCallback = new JsonCallback<BaseBean<LoginWechat>>() {
        @Override
        public void onSuccess(Response response, BaseBean<LoginWechat> result) {
            if (result.getData() == null) {
                Log.i(TAG, "requestWechatLogin onSuccess result.getData() == null");
                return;
            }

            LoginWechat loginWechat = result.getData();

            String url = loginWechat.getUrl();
            Log.i(TAG, "url = " + url);
            if (!TextUtils.isEmpty(loginWechat.getUrl())) {
                loadQrCode(loginWechat.getUrl());
            }
        }
    };
}
