/*
 * Builds the home-education tile row (class circle, class contact, parent-child task and the
 * mIvTianlai sing tile) and turns tile clicks into activity launches or toasts. initView wires the
 * click and focus handlers, hands the "showType" argument to the embedded LivePlayFragment, and
 * hides tiles based on Constant.getSource() and a stored preference. onClick gates each launch on
 * the stored user id and class id. onKeyDown throttles repeated right presses. A global focus
 * listener on the activity's content view only logs focus moves; it is kept in a field so it can
 * be removed before re-adding and again in onDestroyView.
 */
package com.melroria.family.func.welcomepage.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.base.BaseDataBindingFragment;
import com.melroria.family.databinding.ActivityHomeEducationBinding;
import com.melroria.family.func.classcircle.activity.ActivityClassCircle;
import com.melroria.family.model.VipBean;
import com.melroria.family.net.download.DownloadManager;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.contact.ContactActivity;
import com.melroria.family.ui.home_education.ParentChildTaskActivity;
import com.melroria.family.ui.home_education.liveplay.LivePlayFragment;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.utils.statistics.ZYAgent;

public class FamilyFragment extends BaseDataBindingFragment<ActivityHomeEducationBinding> {

    private int showType;
    private int parentPos;
    private VipBean vipBean;
    private ImageView imgBg;
    private ImageView imgCode;
    private TextView tvDay;
    private Fragment fragmentTemp;
    private ViewTreeObserver.OnGlobalFocusChangeListener mFocusLogListener;

    @Override
    protected int initContentView() {
        return R.layout.activity_home_education;
    }

    /**
     * The type is stored under "showType", and initView reads it back under that same key into
     * parentPos, so the two key strings must stay identical.
     */
    public static FamilyFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("showType", type);
        FamilyFragment fragment = new FamilyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Clicks registered with this arrive in onClick below, which switches on the view id.
        mBinding.mIvClassCircle.setOnClickListener(this);
        mBinding.mIvClassContact.setOnClickListener(this);
        mBinding.mIvParentChildTask.setOnClickListener(this);
        mBinding.mIvTianlaiFocus.setOnClickListener(this);
        // Focusing any of these three tiles hides the activity-level rl_recyclerView;
        // GrowFragment's header views do the opposite and show it again when they gain focus.
        mBinding.mIvClassCircle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getActivity().findViewById(R.id.rl_recyclerView).setVisibility(View.GONE);

                }
            }
        });

        mBinding.mIvParentChildTask.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getActivity().findViewById(R.id.rl_recyclerView).setVisibility(View.GONE);

                }
            }
        });

        mBinding.mIvClassContact.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getActivity().findViewById(R.id.rl_recyclerView).setVisibility(View.GONE);

                }
            }
        });
        // The cast assumes the child fragment declared at mLivePlay is a LivePlayFragment; it
        // receives the same position this fragment was created with.
        parentPos = getArguments().getInt("showType");
        LivePlayFragment livePlayFragment = (LivePlayFragment) getChildFragmentManager().findFragmentById(R.id.mLivePlay);
        livePlayFragment.setParentPos(parentPos);
        mBinding.mIvParentChildTask.setInterceptLeft(true);
        mBinding.mIvClassContact.setInterceptRight(true);
        // 不是天籁时关闭天籁专用布局
        if (Constant.getSource() == 1 || Constant.getSource() == 7 || Constant.getSource() == 8) {
            // The image and its focus overlay are always shown or hidden together, so the overlay
            // is never focusable while the image is gone.
            mBinding.mIvTianlai.setVisibility(View.VISIBLE);
            mBinding.mIvTianlai.setInterceptLeft(true);
            mBinding.mIvTianlai.setInterceptRight(true);
            mBinding.mIvTianlaiFocus.setVisibility(View.VISIBLE);
            mBinding.mIvTianlaiFocus.setInterceptLeft(true);
            mBinding.mIvTianlaiFocus.setInterceptRight(true);
        } else {
            mBinding.mIvTianlai.setVisibility(View.GONE);
            mBinding.mIvTianlaiFocus.setVisibility(View.GONE);
        }
        //不开启声网
        if (Preferences.getPreferenceHasShengwang().equals("false")) {
            // This check runs after the source check, so a stored "false" hides the sing tiles
            // even for the listed sources, and it also hides the contact tile.
            mBinding.mIvTianlai.setVisibility(View.GONE);
            mBinding.mIvTianlaiFocus.setVisibility(View.GONE);
            mBinding.mIvClassContact.setVisibility(View.GONE);
        }
        // Logging only. The previous listener is removed before a new one is added.
        removeFocusLogListener();
        // The listener is attached to the activity's content view rather than this fragment's own
        // layout, so removal must look up the same view, which is why the instance is kept in
        // mFocusLogListener.
        View layout = getActivity().findViewById(android.R.id.content);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        mFocusLogListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Logger.i(TAG, "oldFocus--->" + oldFocus + ", newFocus--->" + newFocus);
            }
        };
        vto.addOnGlobalFocusChangeListener(mFocusLogListener);
    }

    @Override
    public void onDestroyView() {
        // Removing the listener before super.onDestroyView stops the activity's observer from
        // holding and calling a listener that belongs to a destroyed view.
        removeFocusLogListener();
        super.onDestroyView();
    }

    /**
     * This can be called repeatedly: the field is nulled on every path, and if the activity or its
     * content view is already gone, only the reference is dropped.
     */
    private void removeFocusLogListener() {
        if (mFocusLogListener != null && getActivity() != null) {
            View layout = getActivity().findViewById(android.R.id.content);
            if (layout != null) {
                layout.getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusLogListener);
            }
        }
        mFocusLogListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvClassCircle:
                // Class circle and parent-child task both need a non-empty user id and class id.
                // With a user id but an empty class id, the open-registration toast is shown
                // instead; with no user id, the login toast is shown.
                if (!TextUtils.isEmpty(Preferences.getUserId())) {
                    if (!TextUtils.isEmpty(Preferences.getClassId())) {
                        Intent intent = new Intent(getActivity(), ActivityClassCircle.class);
                        intent.putExtra("Mark", "2");
                        intent.putExtra("albumOrVideo", "album");
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "您是开放注册用户，没有所在的班级", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.mIvParentChildTask:
                if (!TextUtils.isEmpty(Preferences.getUserId())) {
                    if (!TextUtils.isEmpty(Preferences.getClassId())) {
                        ParentChildTaskActivity.actionStart(mContext);
                    } else {
                        Toast.makeText(getActivity(), "您是开放注册用户，不能进入亲子任务", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.mIvClassContact:
                if (!TextUtils.isEmpty(Preferences.getUserId())) {
                    // Contact needs only a logged-in user id, not a class id, and passes the
                    // mRbClass id to ContactActivity.actionStart.
                    ContactActivity.actionStart(mContext, R.id.mRbClass);
                }else {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mIvTianlaiFocus:
                // The sing app is launched only when its package is installed; both outcomes are
                // reported to ZYAgent as separate events.
                if (DownloadManager.checkApkExist(mContext, "com.audiocn.kalaok.tv.haier.amlogict866")) {
                    DownloadManager.launchAppSingList(mContext, "com.audiocn.kalaok.tv.haier.amlogict866");
                    ZYAgent.onEvent(BaseApplication.getInstance(), "家园共育 唱一唱 成功");
                } else {
                    Toast.makeText(mContext, "请先安装天籁K歌软件", Toast.LENGTH_SHORT).show();
                    ZYAgent.onEvent(BaseApplication.getInstance(), "家园共育 唱一唱 失败 请先安装天籁K歌");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the time of the last right press passed on to super. It starts at 0, so the first
     * right press always goes through.
     */
    private long mLastKeyDownTime = 0;

    // 右键在150毫秒内的重复按下直接消费掉
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isProcess = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                long nowTime = System.currentTimeMillis();
                // Example: presses at 1000 ms and 1100 ms give a 100 ms gap, so the second one is
                // consumed and returns true. The timestamp is not updated on a consumed press, so
                // a press at 1160 ms (gap 160) goes through. A held key therefore lets about one
                // press through every 150 ms.
                if (nowTime - mLastKeyDownTime < 150) {
                    isProcess = true;
                } else {
                    isProcess = super.onKeyDown(keyCode, event);
                    mLastKeyDownTime = nowTime;
                }
                break;
            default:

                // Every key other than DPAD right is passed to super without timing.
                isProcess = super.onKeyDown(keyCode, event);
        }

        return isProcess;

    }

}
