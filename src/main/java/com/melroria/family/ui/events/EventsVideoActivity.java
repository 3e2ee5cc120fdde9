/*
 * Hosts two EventsVideoFragment lists for one event, a vote-ranked list and a newest list,
 * switched by two radio tabs, plus buttons that open the recorder. initExtraIntent resolves the
 * event id and show type. initView then sets up the tabs by show type and API level, adds both
 * fragments with only the vote list visible, and installs a global focus listener so D-pad focus
 * landing on a tab checks it and swaps the fragment. nowFragment and selectedLabel track the
 * visible fragment and the checked tab and are shared by the focus listener, focusChange,
 * changeFragment and the click handler. Repeated down-key presses are throttled.
 */
package com.melroria.family.ui.events;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;

import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.base.BaseDataBindingActivity;
import com.melroria.family.databinding.ActivityEventsVideoBinding;
import com.melroria.family.model.EventsBean;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.babyshow.BabyShowRecorderActivity;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.utils.statistics.ZYAgent;

public class EventsVideoActivity extends BaseDataBindingActivity<ActivityEventsVideoBinding> {
    private static final String PARAM_BEAN = "param_bean";

    private EventsVideoFragment mVoteFragment, mNewFragment;

    /**
     * The fragment currently shown; changeFragment hides it before showing another.
     */
    private Fragment nowFragment;
    private EventsBean bean;
    /**
     * Defaults to 5 when the extra is absent; 6 selects the variant with the record button and the
     * alternate vote label.
     */
    private int showType;
    private String id;
    /**
     * Id of the checked tab, initially the vote tab; the focus listener uses it to uncheck the
     * previous tab.
     */
    public int selectedLabel;

    public static void actionStart(Context context, EventsBean bean) {
        Intent intent = new Intent(context, EventsVideoActivity.class);
        intent.putExtra(PARAM_BEAN, bean);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, String id, int showType) {
        Intent intent = new Intent(context, EventsVideoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("showType", showType);
        context.startActivity(intent);
    }

    @Override
    protected void initExtraIntent() {
        bean = getIntent().getParcelableExtra(PARAM_BEAN);
        id = getIntent().getStringExtra("id");
        showType = getIntent().getIntExtra("showType", 5);
        // A passed bean wins over the id extra, but showType still comes from the extra, so the
        // bean overload always yields 5.
        if (bean != null)
            id = bean.getId();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_events_video;
    }

    @Override
    protected void initView() {
        if (showType == 6) {
            mBinding.mRbVote.setText(getString(R.string.like_most));
        }
        // Below Lollipop both record entries are hidden, so for showType 6 the record focus wiring
        // is skipped, although the label was already changed above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            mBinding.mIvInEvent.setVisibility(View.GONE);
            mBinding.record.setVisibility(View.GONE);
        }else if (showType == 6) {
            mBinding.mRbVote.setText(getString(R.string.like_most));
            mBinding.mIvInEvent.setVisibility(View.GONE);
            mBinding.record.setVisibility(View.VISIBLE);
            mBinding.record.setOnClickListener(this);
            mBinding.record.setNextFocusLeftId(R.id.mRbNew);
            mBinding.mRbNew.setNextFocusRightId(R.id.record);
        } else {
            // Otherwise the event button and the new tab point at each other for left and right
            // D-pad moves.
            mBinding.mIvInEvent.setNextFocusLeftId(R.id.mRbNew);
            mBinding.mRbNew.setNextFocusRightId(R.id.mIvInEvent);
        }
        mBinding.mRbVote.setOnClickListener(this);
        mBinding.mRbNew.setOnClickListener(this);

        mVoteFragment = EventsVideoFragment.newInstance(id, EventsVideoFragment.TYPE_VOTE, showType);
        mNewFragment = EventsVideoFragment.newInstance(id, EventsVideoFragment.TYPE_NEW, showType);
        nowFragment = mVoteFragment;
        selectedLabel = mBinding.mRbVote.getId();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both fragments are added at once, with the new list hidden, so later switches only hide
        // and show.
        fragmentTransaction.add(R.id.mRlContent, mNewFragment).hide(mNewFragment);
        fragmentTransaction.add(R.id.mRlContent, mVoteFragment).show(mVoteFragment);
        fragmentTransaction.commit();


        View layout = findViewById(android.R.id.content);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(
                    View oldFocus, View newFocus) {
                Logger.i(TAG, "oldFocus--->" + oldFocus + ", newFocus--->" + newFocus);
                // Ignores focus events that arrive after the activity is destroyed.
                if (!isDestroyed()) {
                    if (newFocus instanceof RadioButton) {
                        if (oldFocus instanceof RadioButton) {
                            // Tab to tab: check the new one, uncheck the old one, then swap the
                            // fragment.
                            selectedLabel = newFocus.getId();
                            ((RadioButton) newFocus).setChecked(true);
                            ((RadioButton) oldFocus).setChecked(false);
                            focusChange(newFocus);
                        } else {
                            // Focus entering a tab from elsewhere returns early when it is already
                            // the checked tab, which also skips hiding the fragments' focus views
                            // below.
                            if (selectedLabel == newFocus.getId()) {
                                return;
                            }

                            // 新控件获得焦点
                            ((RadioButton) newFocus).setChecked(true);
                            // 之前选中的控件取消选中
                            ((RadioButton) findViewById(selectedLabel)).setChecked(false);
                            // 记录最新选中的控件
                            selectedLabel = newFocus.getId();
                            // Unchecks the tab recorded in selectedLabel, not the view that lost
                            // focus, since that view is not a tab.
                            focusChange(newFocus);
                        }
                    }
                    // Any focus on the header row, tabs or record buttons, tells both fragments to
                    // hide their focus view.
                    if (newFocus instanceof RadioButton
                            || newFocus == mBinding.mIvInEvent
                            || newFocus == mBinding.record) {
                        if (mVoteFragment != null)
                            mVoteFragment.setFocusViewHide();
                        if (mNewFragment != null)
                            mNewFragment.setFocusViewHide();
                    }
                }
            }
        });
        mBinding.mIvInEvent.setOnClickListener(this);
        // When onTouchTag is false, the vote tab is made focusable and focused after 500 ms,
        // giving the D-pad a place to start.
        if (!BaseApplication.getInstance().onTouchTag) {
            mBinding.mRbVote.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBinding.mRbVote.setFocusable(true);
                    mBinding.mRbVote.setFocusableInTouchMode(true);
                    mBinding.mRbVote.requestFocus();
                }
            }, 500);
        }
        mBinding.mRbVote.setChecked(true);
    }

    /**
     * Maps a focused tab to its fragment and marks it user-visible; any other view is ignored.
     */
    public void focusChange(View v) {
        switch (v.getId()) {
            case R.id.mRbVote:
                changeFragment(mVoteFragment);
                mVoteFragment.setUserVisibleHint(true);
                Logger.d(TAG, "changeFragment(mVoteFragment)");
                break;
            case R.id.mRbNew:
                changeFragment(mNewFragment);
                mNewFragment.setUserVisibleHint(true);
                Logger.d(TAG, "changeFragment(mNewFragment)");
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when asked for the visible fragment. commitAllowingStateLoss lets a switch go
     * through even after state is saved, and a fragment not yet added is added instead of shown.
     */
    private void changeFragment(Fragment toFragment) {
        if (!isDestroyed()) {
            Logger.i(TAG, "changeFragment " + toFragment.toString());
            if (nowFragment != toFragment) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (toFragment.isAdded()) {
                    fragmentTransaction.hide(nowFragment).show(toFragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.hide(nowFragment).add(R.id.mRlContent, toFragment).commitAllowingStateLoss();
                }
                nowFragment = toFragment;
            }
        }
    }

    @Override
    protected void checkNetWorkOnClick(View v) {
        switch (v.getId()) {
            case R.id.record:
                // 录制视频
                if (Preferences.isLogin()) {
                    ZYAgent.onEvent(BaseApplication.getInstance(),"亲子任务 秀一秀 拍摄 点击");
                    // Passes showType as the source, unlike mIvInEvent, which fixes it to 5.
                    startActivity(new Intent(mContext,BabyShowRecorderActivity.class).putExtra("source", showType).putExtra("event_id",id));
                } else {
                    // Without a login, opens the QR login screen instead of recording.
                    QRCodeActivity.actionStartLogin(mContext);
                }
                break;
            case R.id.mRbVote:
                // Clicking a tab performs the same switch as focusing it.
                changeFragment(mVoteFragment);
                mVoteFragment.setUserVisibleHint(true);
                Logger.d(TAG, "changeFragment(mVoteFragment)");
                break;
            case R.id.mRbNew:
                changeFragment(mNewFragment);
                mNewFragment.setUserVisibleHint(true);
                Logger.d(TAG, "changeFragment(mNewFragment)");
                break;
            case R.id.mIvInEvent:
                // 录制视频
                if (Preferences.isLogin()) {
                    ZYAgent.onEvent(BaseApplication.getInstance(),"活动 拍摄 点击");
                    // Uses a fixed source of 5 and the resolved id, which is bean's id when a
                    // bean was passed.
                    startActivity(new Intent(mContext,BabyShowRecorderActivity.class).putExtra("source", 5).putExtra("event_id",id));
                } else {
                    QRCodeActivity.actionStartLogin(mContext);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Time of the last DOWN press passed on to super; zero lets the first press through.
     */
    private long mLastKeyDownTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {    // 屏蔽长按
            long now = System.currentTimeMillis();
            // A DOWN press within 150 ms of the last one passed on is swallowed. E.g. for presses
            // at 1000, 1100 and 1160 ms, 1100 is dropped (100 < 150) and leaves the stamp at 1000,
            // so 1160 passes (160 ≥ 150).
            if (now - mLastKeyDownTime < 150) {
                return true;
            } else {
                boolean handled = super.onKeyDown(keyCode, event);
                mLastKeyDownTime = now;
                return handled;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
