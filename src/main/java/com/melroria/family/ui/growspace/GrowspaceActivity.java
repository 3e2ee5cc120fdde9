/*
 * Shows a student's growth-space screen: avatar, name, sex and age from Preferences, with entries
 * to baby management, contacts and the photo zone. An RxBus subscription updates the new-course
 * badge and, once per day per student, shows a task-finished image with a sound. Key handling
 * works with the TodayTasksFragment in R.id.mTodayTasks. While the finish image shows, any key
 * dismisses it, stops the sound and posts NextPlayEvent. In fullscreen the arrow keys are
 * swallowed, center goes to the fragment, and right presses are throttled. The SoundPool from
 * initRaw and the subscription are both released in onDestroy.
 */
package com.melroria.family.ui.growspace;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.melroria.family.R;
import com.melroria.family.base.BaseDataBindingActivity;
import com.melroria.family.databinding.ActvityGrowspaceBinding;
import com.melroria.family.event.NewLessonCountEvent;
import com.melroria.family.event.NextPlayEvent;
import com.melroria.family.func.babymanage.activity.BabyManageActivity;
import com.melroria.family.func.babyzone.activity.ActivityBabyZone;
import com.melroria.family.model.TaskFinishEvent;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.contact.ContactActivity;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.utils.statistics.ZYAgent;

import rx.Subscription;
import rx.functions.Action1;

public class GrowspaceActivity extends BaseDataBindingActivity<ActvityGrowspaceBinding> {

    /**
     * Kept so onDestroy can unsubscribe from RxBus.
     */
    private Subscription subscription;

    /**
     * sourceid is the loaded sound; streamId is the stream from the last play, which onKeyDown
     * stops.
     */
    private SoundPool pool;
    private int sourceid;
    private int streamId;


    public static void actionStart(Context mContext) {
        Intent intent = new Intent(mContext, GrowspaceActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.actvity_growspace;
    }

    @Override
    protected void initView() {
        mBinding.mIvHead.setFocusable(true);
        mBinding.mIvHead.setOnClickListener(this);

        //设置点击监听
        mBinding.mTvPhotos.setOnClickListener(this);
        // When Constant.isPPTV() is true, the contact entry is hidden and the photos entry gets a
        // fixed size aligned to the parent's right.
        if (Constant.isPPTV()) {
            mBinding.mTvContact.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.my_px_230), (int) getResources().getDimension(R.dimen.my_px_100));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mBinding.mTvPhotos.setLayoutParams(params);
        } else {
            mBinding.mTvContact.setVisibility(View.VISIBLE);
            mBinding.mTvContact.setOnClickListener(this);
            mBinding.mTvContact.setInterceptRight(true);
        }
        initRaw();
        setStudentInfo();
        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof NewLessonCountEvent) {
                    int count = ((NewLessonCountEvent) o).getCount();
                    // A count of 0 hides the badge, above 99 shows "99+", and otherwise shows
                    // "+n", so 5 gives "+5" and 120 gives "99+".
                    if (count == 0) {
                        mBinding.mLlNewCourser.setVisibility(View.GONE);
                    } else {
                        mBinding.mLlNewCourser.setVisibility(View.VISIBLE);
                        if (count > 99) {
                            mBinding.mTvNewCourserCount.setText("99+");
                        } else {
                            mBinding.mTvNewCourserCount.setText("+" + String.valueOf(count));
                        }
                    }
                } else if (o instanceof TaskFinishEvent) {
                    // The stored date for the current student is compared with today's day string.
                    // The date is saved right after playing, so later events that day skip the
                    // image and sound.
                    if (!Preferences.getPreferenceTaskFinishDate(Preferences.getStudentId()).equals(TimeUtil.getDayStr())) {
                        mBinding.mIvFinishDialog.setVisibility(View.VISIBLE);
                        // Focus is requested 200 ms later so the image can take D-pad focus once
                        // it is visible.
                        mBinding.mIvFinishDialog.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBinding.mIvFinishDialog.requestFocus();
                            }
                        }, 200);

                        // This plays at full volume on both channels, priority 0, with no loop, at
                        // normal rate.
                        streamId = pool.play(sourceid, 1, 1, 0, 0, 1);
                        Preferences.setPreferenceTaskFinishDate(Preferences.getStudentId(), TimeUtil.getDayStr());
                        ZYAgent.onEvent(mContext, "今日任务 完成");
                    }
                }
            }
        });
        mBinding.mIvFinishDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.mIvFinishDialog.setVisibility(View.GONE);
            }
        });
        // The global focus listener only logs focus moves.
        final View layout = findViewById(android.R.id.content);
        ViewTreeObserver vto = layout.getViewTreeObserver();


        vto.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {

            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Logger.i(TAG, "oldFocus--->" + oldFocus + ", newFocus--->" + newFocus);
            }
        });

    }

    private void initLayout() {
        LayoutParamUtils.getInstances().setLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, 90, 90, 0, 0, mBinding.rlTop);
    }

    private void initRaw() {
        // The pool allows up to 10 streams on the system audio stream; the sound is loaded with
        // priority 0.
        pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        sourceid = pool.load(this, R.raw.good, 0);
    }


    private void setStudentInfo() {
        if (!ImageHelper.isEmpty(Preferences.getStudentHead())) {
            String url = ImageHelper.getUrlJoinAndThumHead(Preferences.getStudentHead());
            ImageHelper.loadImage(url, mBinding.mIvHead);
        }
        mBinding.mTvName.setText(Preferences.getStudentName());
        // "1" shows 女 (female); any other value, including null, shows 男 (male), followed by the
        // age and 岁.
        if ("1".equals(Preferences.getStudentSex())) {
            mBinding.mTvSexAndAge.setText("女  " + Preferences.getStudentAge() + "岁");
        } else {
            mBinding.mTvSexAndAge.setText("男  " + Preferences.getStudentAge() + "岁");
        }
    }


    public void setScrollViewTo() {
        mBinding.mScrollView.scrollTo(0, 0);
    }

    @Override
    protected void normalOnClick(View v) {
        // Each entry view opens its own screen, and ids not listed are ignored.
        switch (v.getId()) {
            case R.id.mIvHead://孩子管理
                startActivity(new Intent(mContext, BabyManageActivity.class));
                break;
            case R.id.mTvContact://孩子管理，通讯录
                ContactActivity.actionStart(mContext);
                break;
            case R.id.mTvPhotos://孩子管理，宝贝空间
                startActivity(new Intent(mContext, ActivityBabyZone.class));
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Student info is reloaded on every resume, so values changed in Preferences while away
        // are shown.
        setStudentInfo();
    }


    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (pool != null) {
            pool.release();
        }
        super.onDestroy();
    }

    /**
     * Time of the last right press passed to super, used for the 150 ms throttle.
     */
    private long mLastKeyDownTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i(TAG, "onKeyDown");
        boolean flag = true;
        // While the finish image is visible, any key closes it, stops the sound and posts
        // NextPlayEvent. The key is consumed (flag true) and never reaches super.
        if (mBinding.mIvFinishDialog.getVisibility() == View.VISIBLE) {
            mBinding.mIvFinishDialog.setVisibility(View.GONE);
            pool.stop(streamId);
            Logger.i(TAG, "onKeyDown mBinding.mIvFinishDialog.setVisibility(View.GONE)");
            RxBus.sendMessage(new NextPlayEvent());
        } else {
            Log.v("onkeydown", ((TodayTasksFragment) getSupportFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen() + "" + 123);
            // In fullscreen, arrow keys are consumed without reaching super.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && ((TodayTasksFragment) getSupportFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen()) {
                Log.v("onkeydown", "" + ((TodayTasksFragment) getSupportFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen());
            } else {
                // Center is forwarded to the fragment and still falls through to the focus check
                // below, so super also receives it.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {//OK键交给今日任务处理
                    ((TodayTasksFragment) getSupportFragmentManager().findFragmentById(R.id.mTodayTasks)).OKButtonAction();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//屏蔽多次点击，按钮滤镜加载的效果
                    long t = System.currentTimeMillis();
                    // If a right press passes at t=1000, one at 1100 (gap 100) is consumed, and
                    // one at 1160 (gap 160) passes and resets the time.
                    if (t - mLastKeyDownTime < 150) {
                        flag = true;
                    } else {
                        flag = super.onKeyDown(keyCode, event);
                        mLastKeyDownTime = t;
                    }
                } else {
                    // With no focused view, every key goes to super.
                    View view = getCurrentFocus();
                    Logger.i(TAG, "getCurrentFocus " + getCurrentFocus());
                    Logger.i(TAG, "keyCode " + keyCode);
                    // 焦点在播放按钮上按左键、在通讯录上按右键时拦截
                    if (view == null
                            || !(view.getId() == R.id.mIvPlayFocus && keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                            && !(view.getId() == R.id.mTvContact && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        flag = super.onKeyDown(keyCode, event);
                    }
                }
            }
        }
        return flag;
    }

    /**
     * home键的处理
     */
    @Override
    protected void onHomeKey() {
        finish();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.v("onkeyup", "onKeyUp" + 123456);
        boolean flag = true;
        // Released left/right always return the fragment's OnKeyUpAction result, so the fullscreen
        // branch below only ever sees up/down.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            flag = ((TodayTasksFragment) getSupportFragmentManager().findFragmentById(R.id.mTodayTasks)).OnKeyUpAction();
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && ((TodayTasksFragment) getSupportFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen()) {
            Log.v("onkeyup", "" + ((TodayTasksFragment) getSupportFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen());
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    /**
     * 点击返回键的时候做出的响应
     */
    @Override
    public void onBackPressed() {
        // The fragment decides: when onBackAction returns false, back is consumed and the activity
        // stays open.
        if (((TodayTasksFragment) getSupportFragmentManager().findFragmentById(R.id.mTodayTasks)).onBackAction()) {
            super.onBackPressed();
        }
    }


}
