/*
 * Shows the grow-space page: a student profile header with photo, name and a sex/age/class line,
 * buttons for the baby zone and contacts, a new-lesson badge, and a full-screen "task finished"
 * image. initView builds the sound pool, fills the profile, subscribes to RxBus events and
 * installs click, focus and key handlers. A global focus listener records the previously focused
 * view in oldFocusView, and the Up-key handlers read it to decide whether to let focus move
 * normally or send it back to the activity's recyclerView item at parentPos. The finish image is
 * shown at most once per student per day. The host dismisses it through onKeyDownAction, which
 * also stops the sound and posts NextPlayEvent. onDestroyView undoes the listener, subscription
 * and sound pool set up in initView.
 */
package com.melroria.family.func.welcomepage.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melroria.family.R;
import com.melroria.family.base.BaseDataBindingFragment;
import com.melroria.family.databinding.ActvityGrowspaceBinding;
import com.melroria.family.event.NewLessonCountEvent;
import com.melroria.family.event.NextPlayEvent;
import com.melroria.family.func.babymanage.activity.BabyManageActivity;
import com.melroria.family.func.babyzone.activity.ActivityBabyZone;
import com.melroria.family.model.TaskFinishEvent;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.contact.ContactActivity;
import com.melroria.family.ui.growspace.TodayTasksFragment;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.RecyclerViewTV;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 成长空间
 */
public class GrowFragment extends BaseDataBindingFragment<ActvityGrowspaceBinding> {

    /**
     * RxBus subscription created in initView; it is unsubscribed in onDestroyView so late events
     * don't touch a destroyed binding.
     */
    private Subscription subscription;
    /**
     * Sample id returned by pool.load in initRaw; it is played when the task-finish image appears.
     */
    private int sourceid;
    /**
     * Id of the playing stream, kept so onKeyDownAction can stop the sound when the image is
     * dismissed.
     */
    private int streamId;
    private SoundPool pool;
    /**
     * The view that most recently lost focus, written by the global focus listener and read by the
     * Up-key handlers in initKey.
     */
    private View oldFocusView;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;
    /**
     * Position of this page's item in the activity's recyclerView, set only through setParentPos.
     * The Up-key handlers send focus to that item.
     */
    private int parentPos;

    public int getParentPos() {
        return parentPos;
    }

    public void setParentPos(int parentPos) {
        this.parentPos = parentPos;
    }

    @Override
    protected int initContentView() {
        return R.layout.actvity_growspace;
    }

    public static GrowFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("showType", type);
        GrowFragment fragment = new GrowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Clicks registered with this are handled in normalOnClick below, switched by view id.
        mBinding.mIvHead.setFocusable(true);
        mBinding.mIvHead.setOnClickListener(this);
        mBinding.mIvHead.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the header shows rl_recyclerView again, undoing the hiding done by
                // FamilyFragment's tiles.
                if (hasFocus) {
                    getActivity().findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);

                }
            }
        });
        mBinding.mTvPhotos.setOnClickListener(this);

        // Contact appears only when not on PPTV and the stored preference is not "false".
        // Otherwise it is hidden, and mTvPhotos gets a fixed my_px_230 by my_px_100 size aligned
        // to the parent's right edge.
        if (!Constant.isPPTV() && !Preferences.getPreferenceHasShengwang().equals("false")) {
            mBinding.mTvContact.setVisibility(View.VISIBLE);
            mBinding.mTvContact.setOnClickListener(this);
            mBinding.mTvContact.setInterceptRight(true);
        } else {
            mBinding.mTvContact.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.my_px_230), (int) getResources().getDimension(R.dimen.my_px_100));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mBinding.mTvPhotos.setLayoutParams(layoutParams);
        }
        // The listener is kept in focusListener so onDestroyView can remove this exact instance
        // from rlTop's observer.
        mBinding.rlTop.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.v("newFocus1234===", "newFocus==" + newFocus);
                Log.v("newFocus1234===", "oldFocus==" + oldFocus);
                oldFocusView = oldFocus;
            }
        });
        // initRaw must run before the subscription is created so that pool and sourceid exist when
        // a TaskFinishEvent arrives.
        initRaw();
        setStudentInfo();
        subscription = RxBus.handleMessage(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof NewLessonCountEvent) {
                    int count = ((NewLessonCountEvent) o).getCount();
                    // Badge rule: 0 hides it, 1 to 99 shows "+n", and anything above 99 shows
                    // "99+". For example, 5 shows "+5" and 120 shows "99+".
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

                    // Shown at most once per student per day. The stored finish date is compared
                    // with today's string and then overwritten, so a second TaskFinishEvent on the
                    // same day does nothing.
                    if (!Preferences.getPreferenceTaskFinishDate(Preferences.getStudentId()).equals(TimeUtil.getDayStr())) {
                        DisplayMetrics dm = new DisplayMetrics();
                        //取得窗口属性
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        //窗口高度
                        int screenHeight = dm.heightPixels;
                        // The image is sized to the full screen height and ll_content is hidden,
                        // so only the finish image remains visible.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenHeight);
                        mBinding.mIvFinishDialog.setLayoutParams(params);
                        mBinding.mIvFinishDialog.setVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.ll_content).setVisibility(View.GONE);
                        // Focus is requested 200 ms after the image is made visible rather than at
                        // once.
                        mBinding.mIvFinishDialog.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBinding.mIvFinishDialog.requestFocus();
                            }
                        }, 200);
                        // The sample plays at volume 1 on both channels with priority 0, no loop
                        // and rate 1; streamId is kept for stopping it later.
                        streamId = pool.play(sourceid, 1, 1, 0, 0, 1);
                        Preferences.setPreferenceTaskFinishDate(Preferences.getStudentId(), TimeUtil.getDayStr());
                        ZYAgent.onEvent(mContext, "今日任务 完成");
                    }
                }
            }
        });

        // A click dismisses the image, but unlike onKeyDownAction it neither stops the sound nor
        // posts NextPlayEvent. ll_content returns only when the mTodayTasks child fragment reports
        // that it is not full screen.
        mBinding.mIvFinishDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.mIvFinishDialog.setVisibility(View.GONE);
                if (!((TodayTasksFragment) getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen()) {
                    getActivity().findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                }
            }
        });

        getActivity().findViewById(android.R.id.content);
        initKey();
    }

    private void initKey() {
        mBinding.mTvContact.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getActivity().findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                }
            }
        });
        mBinding.mTvPhotos.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getActivity().findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
                }
            }
        });
        // On Up, if focus came from a RelativeLayout, oldFocusView is set to mTvContact and false
        // is returned so normal focus search runs. Otherwise focus jumps to the recyclerView child
        // for parentPos and the key is consumed. The adapter position becomes a child index by
        // subtracting the first visible position: parentPos 3 with first visible 1 gives
        // getChildAt(2).
        mBinding.mTvContact.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    Log.v("newFocus12345===", "oldFocusView==" + String.valueOf(oldFocusView));
                    Log.v("newFocus12345===", "mBinding.mTvContact==" + (oldFocusView instanceof RelativeLayout));
                    if (oldFocusView instanceof RelativeLayout) {
                        oldFocusView = mBinding.mTvContact;
                    } else {
                        if ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView) != null) {
                            if (((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildCount() > 0) {
                                int firstIndex = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                                ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(getParentPos() - firstIndex).requestFocus();
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Same Up-key logic as mTvContact, but it tests whether the previous focus was an
        // ImageView.
        mBinding.mIvHead.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    Log.v("newFocus12345===", "oldFocusView==" + String.valueOf(oldFocusView));
                    Log.v("newFocus12345===", "mBinding.mTvContact==" + (oldFocusView instanceof ImageView));
                    if (oldFocusView instanceof ImageView) {
                        oldFocusView = mBinding.mTvContact;
                    } else {
                        if ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView) != null) {
                            if (((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildCount() > 0) {
                                int firstIndex = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                                ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(getParentPos() - firstIndex).requestFocus();
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        mBinding.mTvPhotos.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // These log lines run for every key on mTvPhotos; only the Up key changes focus,
                // using the RelativeLayout test as mTvContact does.
                Log.v("newFocus12345===", "oldFocusView==" + String.valueOf(oldFocusView));
                Log.v("newFocus12345===", "mBinding.mTvContact==" + (oldFocusView instanceof RelativeLayout));
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (oldFocusView instanceof RelativeLayout) {
                        oldFocusView = mBinding.mTvPhotos;
                    } else {
                        if ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView) != null) {
                            if (((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildCount() > 0) {
                                int firstIndex = ((RecyclerViewTV) ((Activity) mContext).findViewById(R.id.recyclerView)).getFirstVisiblePosition();
                                ((RecyclerView) ((Activity) mContext).findViewById(R.id.recyclerView)).getChildAt(getParentPos() - firstIndex).requestFocus();
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initRaw() {
        // The pool allows up to 10 simultaneous streams on the system audio stream; the good
        // sample is loaded once here with priority 0.
        pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        sourceid = pool.load(getActivity(), R.raw.good, 0);

    }

    public void setPlayStatus(boolean isLiveOnLine) {

    }

    /**
     * Returns early if the binding isn't ready. It is called from initView and again from
     * onResume, so profile changes made in the launched activities show on return. Sex "1" gives
     * "女", any other value gives "男"; for example, "1", age 4 and class A give "女  4岁  A".
     */
    public void setStudentInfo() {
        if (mBinding == null || mBinding.mIvHead == null) {
            return;
        }
        if (!ImageHelper.isEmpty(Preferences.getStudentHead())) {
            String imgUrl = ImageHelper.getUrlJoinAndThumHead(Preferences.getStudentHead());
            ImageHelper.loadImage(imgUrl, mBinding.mIvHead);
        }
        mBinding.mTvName.setText(Preferences.getStudentName());
        if ("1".equals(Preferences.getStudentSex())) {
            mBinding.mTvSexAndAge.setText("女" + "  " + Preferences.getStudentAge() + "岁" + "  " + Preferences.getClassName());
        } else {
            mBinding.mTvSexAndAge.setText("男" + "  " + Preferences.getStudentAge() + "岁" + "  " + Preferences.getClassName());
        }

    }

    /**
     * Resets mScrollView to its top-left corner.
     */
    public void setScrollViewTo() {
        mBinding.mScrollView.scrollTo(0, 0);

    }

    @Override
    protected void normalOnClick(View view) {
        // All three targets use request code 10002; refreshing the header after return comes from
        // onResume calling setStudentInfo.
        switch (view.getId()) {

            case R.id.mIvHead:
                Intent intent = new Intent(mContext, BabyManageActivity.class);
                startActivityForResult(intent, 10002);
                break;

            case R.id.mTvContact:
                Intent intent1 = new Intent(mContext, ContactActivity.class);
                startActivityForResult(intent1, 10002);
                break;

            case R.id.mTvPhotos:
                startActivityForResult(new Intent(mContext, ActivityBabyZone.class), 10002);
                break;

        }
    }

    /**
     * The host calls this on a key press. It returns true only when the finish image was visible:
     * the image is then hidden, ll_content is restored unless the task view is full screen, the
     * sound is stopped and NextPlayEvent is posted. It returns false when the binding or image is
     * missing or the image is hidden, leaving the key to the caller.
     */
    public boolean onKeyDownAction() {
        if (mBinding == null) {
            return false;
        }
        if (mBinding.mIvFinishDialog == null) {
            return false;
        }
        if (mBinding.mIvFinishDialog.getVisibility() == View.VISIBLE) {
            mBinding.mIvFinishDialog.setVisibility(View.GONE);
            if (!((TodayTasksFragment) getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen()) {
                getActivity().findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
            }
            pool.stop(streamId);
            Logger.i(TAG, "onKeyDown mBinding.mIvFinishDialog.setVisibility(View.GONE)");
            RxBus.sendMessage(new NextPlayEvent());
            return true;
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        setStudentInfo();
    }

    @Override
    public void onDestroyView() {
        // Teardown mirrors initView: the focus listener is removed, the RxBus subscription is
        // ended if still active, and the sound pool is released, all before super.onDestroyView.
        mBinding.rlTop.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (pool != null) {
            pool.release();
        }
        super.onDestroyView();
    }


}
