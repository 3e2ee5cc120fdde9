/*
 * Shows the launch screen, then opens MainTapActivity2 and finishes. Every path ends by sending
 * message 777 to a HandlerUtils whose listener starts the main screen, finishes this activity and
 * calls Preferences.setIsFirst(true). When Constant.isOnLinek12_bei() is false, the launcher image
 * shows for one second. Otherwise a splash ad container is opened, and its callbacks send the
 * message on failure, finish or skip. isEnter, cleared in onStop, stops onFinished from navigating
 * once the activity has stopped, and onRestart then schedules the one-second jump instead.
 */
package com.melroria.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dangbei.euthenia.manager.DangbeiAdManager;
import com.dangbei.euthenia.manager.OnAdDisplayListener;
import com.dangbei.euthenia.ui.IAdContainer;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.k12.R;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.handler.HandlerUtils;
import com.melroria.family.utils.handler.IHandlerMessageListener;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;

public class SplashActivity extends Activity {

    private ImageView ivLauncher;
    private IAdContainer adContainer;
    private HandlerUtils mHandlerUtils;
    /**
     * Starts true and is cleared only in onStop. It is read only by onFinished, so onSkipped and
     * the delayed paths ignore it.
     */
    private boolean isEnter = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        ivLauncher = (ImageView) findViewById(R.id.iv_launcher);
        // The listener never inspects msg, so any message reaching this handler triggers the jump
        // to the main screen.
        mHandlerUtils = new HandlerUtils(this, new IHandlerMessageListener() {
            @Override
            public void onHandlerMessage(Message msg) {
                startActivity(new Intent(SplashActivity.this, MainTapActivity2.class));
                finish();
                Preferences.setIsFirst(true);
            }
        });
        if (!Constant.isOnLinek12_bei()) {
            ivLauncher.setVisibility(View.VISIBLE);
            mHandlerUtils.sendEmptyMessageDelayed(777, 1000);
        } else {
            //调用创建开屏广告容器的对应方法，用返回的引用启动广告容器加载显示广告；
            adContainer = DangbeiAdManager.getInstance().createSplashAdContainer(this);
            //不影响正常使用，如果获取不到广告配置 消息机制直接跳转到主页
            if (adContainer == null) {
                // With no container, the listener is never attached and this delayed message is
                // the only way forward.
                mHandlerUtils.sendEmptyMessageDelayed(777, 1000);
                return;
            }
            adContainer.setOnAdDisplayListener(new OnAdDisplayListener() {
                @Override
                public void onFetch() {
                    //成功从服务端获取到广告
                    LogUtils.d("onFetch()=成功从服务端获取到广告");
                }

                @Override
                public void onTriggered() {
                }

                @Override
                public void onDisplaying() {
                    //开屏广告加载完成，正在展示回调；
                }

                @Override
                public void onTerminated() {
                }

                @Override
                public void onClosed() {
                }

                @Override
                public void onFailed(Throwable throwable) {
                    //开屏广告未能拉取到广告或者拉取广告失败会回调；
                    LogUtils.d("onFailed()==" + throwable);
                    // Makes the launcher image visible first, so the one-second wait shows it
                    // instead of the failed ad.
                    ivLauncher.setVisibility(View.VISIBLE);
                    mHandlerUtils.sendEmptyMessageDelayed(777, 1000);
                }

                @Override
                public void onFinished() {
                    //广告展示完成后回调，在此发起主页面跳转；
                    LogUtils.d("onFinished()");
                    if (isEnter) {
                        mHandlerUtils.sendEmptyMessage(777);
                    }
                }

                @Override
                public void onSkipped() {
                    // Sent at once with no delay and without checking isEnter, unlike onFinished.
                    mHandlerUtils.sendEmptyMessage(777);
                }
            });
            adContainer.open();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back after onStop makes isEnter false, so this restarts the one-second jump that
        // onFinished will no longer send.
        ivLauncher.setVisibility(View.VISIBLE);
        mHandlerUtils.sendEmptyMessageDelayed(777, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isEnter = false;
    }
}
