/*
 * Shows a home screen of tiles for class circle, class contacts, parent-child tasks and a karaoke
 * launcher, with the karaoke tiles shown only when Constant.getSource() returns 1. initView routes
 * every tile click to onClick, which checks the user id and class id stored in Preferences before
 * opening the target screen, or shows a toast when a needed value is empty. onKeyDown drops
 * right-arrow presses that come too fast, and the home key closes the screen.
 */
package com.melroria.family.ui.home_education;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.base.BaseDataBindingActivity;
import com.melroria.family.databinding.ActivityHomeEducationBinding;
import com.melroria.family.func.classcircle.activity.ActivityClassCircle;
import com.melroria.family.net.download.DownloadManager;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.contact.ContactActivity;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.utils.statistics.ZYAgent;

/**
 * 家园共育
 */

public class HomeEducationActivity extends BaseDataBindingActivity<ActivityHomeEducationBinding> {

    /**
     * Time in milliseconds of the last right-arrow press passed on to the superclass; it starts at
     * 0, so the first press always clears the 150 ms gap.
     */
    private long mLastKeyDownTime = 0L;

    /**
     * Starts this screen from any Context, with no extras.
     */
    public static void actionStart(Context mContext) {
        Intent starter = new Intent(mContext, HomeEducationActivity.class);
        mContext.startActivity(starter);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_home_education;
    }

    @Override
    protected void initView() {

        // Passing this means the activity, through its base class, is the click listener, so every
        // tile ends up in onClick below.
        mBinding.mIvClassCircle.setOnClickListener(this); //班级圈
        mBinding.mIvClassContact.setOnClickListener(this);          //班级通讯录
        mBinding.mIvParentChildTask.setOnClickListener(this); //亲子任务

        mBinding.mIvTianlaiFocus.setOnClickListener(this); //天籁k歌
        // The class circle tile gets the left intercept flag and the task tile the right one; when
        // shown, both karaoke views get both flags.
        mBinding.mIvClassCircle.setInterceptLeft(true);
        mBinding.mIvParentChildTask.setInterceptRight(true);
        // Only source value 1 shows the karaoke views; any other value sets them GONE, so they
        // take no layout space and cannot be focused.
        if(Constant.getSource() == 1){
            mBinding.mIvTianlai.setVisibility(View.VISIBLE);
            mBinding.mIvTianlai.setInterceptLeft(true);
            mBinding.mIvTianlai.setInterceptRight(true);
            mBinding.mIvTianlaiFocus.setVisibility(View.VISIBLE);
            mBinding.mIvTianlaiFocus.setInterceptLeft(true);
            mBinding.mIvTianlaiFocus.setInterceptRight(true);
        }else{
            mBinding.mIvTianlai.setVisibility(View.GONE);
            mBinding.mIvTianlaiFocus.setVisibility(View.GONE);
        }

        // The global focus listener on the content root only logs each focus move, old view and
        // new view, to trace D-pad navigation; it changes no state.
        View layout = findViewById(android.R.id.content);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Logger.i(TAG, "oldFocus--->" + oldFocus + ", newFocus--->" + newFocus);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tasks need both a non-empty user id and a non-empty class id: a user with no class
            // gets the open-registration toast, and a user with no user id gets the log-in toast.
            case R.id.mIvParentChildTask:
                    if(!TextUtils.isEmpty(Preferences.getUserId())){
                        if(!TextUtils.isEmpty(Preferences.getClassId())){
                            ParentChildTaskActivity.actionStart(mContext);
                        }else{
                            Toast.makeText(getApplication(),"您是开放注册用户，不能进入亲子任务",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getApplication(),"请先登录",Toast.LENGTH_SHORT).show();
                    }

                break;
            case R.id.mIvClassCircle:
                    if(!TextUtils.isEmpty(Preferences.getUserId())){
                        if(!TextUtils.isEmpty(Preferences.getClassId())){
                            // The class circle opens with extras Mark "2" and albumOrVideo
                            // "album", which ActivityClassCircle reads; it has the same user and
                            // class checks as the task tile.
                            Intent intent;
                            intent = new Intent(getApplication(), ActivityClassCircle.class);
                            intent.putExtra("Mark", "2");
                            intent.putExtra("albumOrVideo", "album");
                            startActivity(intent);
                        }else{
                            Toast.makeText(getApplication(),"您是开放注册用户，没有所在的班级",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getApplication(),"请先登录",Toast.LENGTH_SHORT).show();
                    }

                break;
            // The karaoke tile has no login check: it launches the external app by its package
            // string only if that app is installed, and logs a success or failure statistics event
            // either way.
            case R.id.mIvTianlaiFocus:
                if(DownloadManager.checkApkExist(mContext,"com.audiocn.kalaok.tv.haier.amlogict866")){
                    DownloadManager.launchAppSingList(mContext, "com.audiocn.kalaok.tv.haier.amlogict866");
                    ZYAgent.onEvent(BaseApplication.getInstance(), "家园共育 唱一唱 成功");
                }else{
                    Toast.makeText(mContext, "请先安装天籁K歌软件", Toast.LENGTH_SHORT).show();
                    ZYAgent.onEvent(BaseApplication.getInstance(), "家园共育 唱一唱 失败 请先安装天籁K歌");
                }
                break;
            // Contacts need only a user id, not a class id; R.id.mRbClass is passed as the second
            // argument to ContactActivity.
            case R.id.mIvClassContact:
                if(!TextUtils.isEmpty(Preferences.getUserId())){
                    ContactActivity.actionStart(mContext, R.id.mRbClass);
                }else{
                    Toast.makeText(getApplication(),"请先登录",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * The home key finishes this screen.
     */
    @Override
    protected void onHomeKey() {
        finish();
    }

    /**
     * A right press within 150 ms of the last accepted one is consumed (returns true) without
     * reaching the superclass, so focus does not move. Only accepted presses update the time:
     * presses at 1000, 1100 and 1200 ms pass, drop and pass, because 1100 is 100 ms after 1000 and
     * 1200 is 200 ms after 1000.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // 过滤过快的连续右键
            long current = System.currentTimeMillis();
            if (current - mLastKeyDownTime < 150) {
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
                mLastKeyDownTime = current;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
