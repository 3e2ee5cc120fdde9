/*
 * Hosts the friend, class and family contact lists in one container and switches among them with a
 * radio group driven by a remote's D-pad. The first tab comes from an int extra holding a radio
 * button id, defaulting to the friend button. On first creation only that fragment is added; after
 * recreation the fragments are found again by their simple class name tags, and the saved tag
 * picks which one stays shown. nowFragment and selectedLabel are shared by the radio listener, the
 * focus listener, key handling and the edit button. Keys go to the current fragment first, then
 * move focus into its list through ContactNavigation, while the class fragment calls toLeftList
 * and toTobBtn to send focus back.
 */
package com.melroria.family.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melroria.family.R;
import com.melroria.family.base.BaseDataBindingActivity;
import com.melroria.family.databinding.ActivityContactBinding;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.helper.Logger;

import java.util.List;

/**
 * @describe 家庭通讯录
 */
public class ContactActivity extends BaseDataBindingActivity<ActivityContactBinding> {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ContactActivity.class);
        context.startActivity(intent);
    }

    /**
     * selectedLabel is compared against radio button ids, so callers pass R.id.mRbFriend,
     * R.id.mRbClass or R.id.mRbFamily.
     */
    public static void actionStart(Context context, int selectedLabel) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("selectedLabel", selectedLabel);
        context.startActivity(intent);
    }

    private ContactFriendFragment mContactFriendFragment;   //好友通讯录页面
    private ContactClassFragment mContactClassFragment;     //班级通讯录页面
    private ContactFamilyFragment mContactFamilyFragment;   //家庭通讯录页面
    private Fragment nowFragment;
    private int selectedLabel;   //判断默认选中标签

    @Override
    protected void initExtraIntent() {
        // Without the extra, as with the one-argument actionStart, the friend tab is opened.
        selectedLabel = getIntent().getIntExtra("selectedLabel", R.id.mRbFriend);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initSavedInstanceState(Bundle savedInstanceState) {
        // A non-null bundle means the fragment manager has already re-created the fragments, so
        // adding them again would stack duplicates in the container.
        if (savedInstanceState == null) {
            initFragment();
        } else {
            restoreFragment(savedInstanceState);
        }
    }

    /**
     * Any id other than the friend or class button falls through to the family list.
     */
    private void initFragment() {
        if (selectedLabel == R.id.mRbFriend) {
            if (mContactFriendFragment == null) {
                mContactFriendFragment = ContactFriendFragment.newInstance();
            }
            nowFragment = mContactFriendFragment;
        } else if (selectedLabel == R.id.mRbClass) {
            if (mContactClassFragment == null) {
                mContactClassFragment = ContactClassFragment.newInstance();
            }
            nowFragment = mContactClassFragment;
        } else {
            if (mContactFamilyFragment == null) {
                mContactFamilyFragment = ContactFamilyFragment.newInstance();
            }
            nowFragment = mContactFamilyFragment;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag is the simple class name, e.g. "ContactClassFragment", matching the literals
        // used by restoreFragment and changeFragment, so every lookup by tag finds the same
        // instance.
        fragmentTransaction.add(R.id.mRlContent, nowFragment, nowFragment.getClass().getSimpleName()).show(nowFragment);
        fragmentTransaction.commit();
        nowFragment.setUserVisibleHint(true); //默认显示时执行fragment显示生命周期
    }

    private void restoreFragment(Bundle savedInstanceState) {
        // Each lookup gives null for a tab that was never opened before recreation.
        mContactFriendFragment = (ContactFriendFragment) getSupportFragmentManager().findFragmentByTag("ContactFriendFragment");
        mContactClassFragment = (ContactClassFragment) getSupportFragmentManager().findFragmentByTag("ContactClassFragment");
        mContactFamilyFragment = (ContactFamilyFragment) getSupportFragmentManager().findFragmentByTag("ContactFamilyFragment");
        // The saved tag sets both nowFragment and selectedLabel, so key handling and focus return
        // point at the same tab.
        String nowFragmentTag = savedInstanceState.getString("nowFragmentTag");
        switch (nowFragmentTag) {
            case "ContactFriendFragment":
                nowFragment = mContactFriendFragment;
                selectedLabel = R.id.mRbFriend;
                break;
            case "ContactClassFragment":
                nowFragment = mContactClassFragment;
                selectedLabel = R.id.mRbClass;
                break;
            case "ContactFamilyFragment":
                nowFragment = mContactFamilyFragment;
                selectedLabel = R.id.mRbFamily;
                break;
        }
        // Re-created fragments may all be visible, so every one except the current tab is hidden
        // in a single transaction.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    if (fragment != nowFragment) {
                        ft.hide(fragment);
                    } else {
                        ft.show(fragment);
                    }
                }
            }
            ft.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (nowFragment != null) {
            // This is the tag given when the fragment was added, which restoreFragment switches
            // on.
            outState.putString("nowFragmentTag", nowFragment.getTag());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 界面切换
     */
    private void changeFragment(Fragment toFragment, String tag) {
        // The first visit to a tab adds its fragment under the tag; later visits only hide and
        // show, keeping each list's views and data. Choosing the current tab again does nothing.
        if (nowFragment != toFragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (toFragment.isAdded()) {
                fragmentTransaction.hide(nowFragment).show(toFragment).commit();
            } else {
                fragmentTransaction.hide(nowFragment).add(R.id.mRlContent, toFragment, tag).commit();
            }
            nowFragment = toFragment;
            // The hint is set on every switch, not only the first, so the fragment runs its
            // visible handling each time its tab is chosen.
            nowFragment.setUserVisibleHint(true);
        }
    }


    @Override
    protected void initView() {
        super.initView();
        String name = Preferences.getStudentName();
        String className = Preferences.getClassName();
        // With no class name the title shows only the student's name and the class tab is removed
        // from the layout.
        if (!TextUtils.isEmpty(className)) {
            mBinding.mTvRightTitle.setText(className + " " + name);
        } else {
            mBinding.mTvRightTitle.setText(name);
            mBinding.mRbClass.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        mBinding.mBtnEdit.setOnClickListener(this);
        // Each case creates its fragment on first use, switches to it, gives the checked button
        // the focus shape and the other two the default one. The edit button is shown for friends
        // and family but made invisible, still taking its space, for the class list.
        mBinding.mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Kept so toLeftList and the focus listener can find the checked button by id.
                selectedLabel = checkedId;
                switch (checkedId) {
                    case R.id.mRbFriend:
                        if (mContactFriendFragment == null) {
                            mContactFriendFragment = ContactFriendFragment.newInstance();
                        }
                        Log.v("mtouchevent", "好友checked");
                        changeFragment(mContactFriendFragment, "ContactFriendFragment");
                        mBinding.mBtnEdit.setVisibility(View.VISIBLE);
                        mBinding.mRbFriend.setBackground(getResources().getDrawable(R.drawable.growspace_btn_focus_shape));
                        mBinding.mRbClass.setBackground(getResources().getDrawable(R.drawable.bg_category_default));
                        mBinding.mRbFamily.setBackground(getResources().getDrawable(R.drawable.bg_category_default));
                        break;
                    case R.id.mRbClass:
                        if (mContactClassFragment == null) {
                            mContactClassFragment = ContactClassFragment.newInstance();
                        }
                        Log.v("mtouchevent", "班级checked");
                        mBinding.mRbClass.setBackground(getResources().getDrawable(R.drawable.growspace_btn_focus_shape));
                        mBinding.mRbFriend.setBackground(getResources().getDrawable(R.drawable.bg_category_default));
                        mBinding.mRbFamily.setBackground(getResources().getDrawable(R.drawable.bg_category_default));
                        changeFragment(mContactClassFragment, "ContactClassFragment");
                        mBinding.mBtnEdit.setVisibility(View.INVISIBLE);       // 隐藏“编辑”
                        break;
                    case R.id.mRbFamily:
                        if (mContactFamilyFragment == null) {
                            mContactFamilyFragment = ContactFamilyFragment.newInstance();
                        }
                        mBinding.mRbFamily.setBackground(getResources().getDrawable(R.drawable.growspace_btn_focus_shape));
                        mBinding.mRbFriend.setBackground(getResources().getDrawable(R.drawable.bg_category_default));
                        mBinding.mRbClass.setBackground(getResources().getDrawable(R.drawable.bg_category_default));
                        Log.v("mtouchevent", "家庭checked");
                        changeFragment(mContactFamilyFragment, "ContactFamilyFragment");
                        mBinding.mBtnEdit.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        View layout = findViewById(android.R.id.content);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        // When focus moves from one radio button to another, checking the new one fires the
        // listener above, so moving the D-pad along the tabs switches lists. Focus entering the
        // tabs from elsewhere gives the checked button the focus shape; focus leaving them gives
        // it the selected shape. The isDestroyed check stops view work after the activity is gone.
        vto.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Logger.i(TAG, "oldFocus--->" + oldFocus + ", newFocus--->" + newFocus);
                if (!ContactActivity.this.isDestroyed()) {
                    if (newFocus instanceof RadioButton) {
                        if (oldFocus instanceof RadioButton) {
                            ((RadioButton) newFocus).setChecked(true);
                            ((RadioButton) oldFocus).setChecked(false);
                        } else {
                            ((RadioButton) findViewById(selectedLabel)).setBackground(getResources().getDrawable(R.drawable.growspace_btn_focus_shape));
                        }
                    } else {
                        ((RadioButton) findViewById(selectedLabel)).setBackground(getResources().getDrawable(R.drawable.growspace_btn_selected_shape));
                    }
                }
            }
        });
        /**
         * 设置默认选中
         * RadioButton设置焦点显示问题
         */
        final RadioButton selectRb = (RadioButton) findViewById(selectedLabel);
        // Checking the button fires the listener registered above; since initFragment already made
        // this tab's fragment current, changeFragment adds no second transaction and only the
        // backgrounds and edit button are set.
        selectRb.setChecked(true);
        selectRb.setFocusable(true);
        // The focus request is deferred 100 ms through the button's message queue instead of being
        // made during setup.
        selectRb.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectRb.setFocusable(true);
                selectRb.setFocusableInTouchMode(true);
                selectRb.requestFocus();
                mBinding.mRbFriend.setFocusable(true);
            }
        }, 100);
    }

    @Override
    protected void normalOnClick(View v) {
        // The edit button opens the edit screen for the friend or family list; for the class list
        // nothing happens.
        switch (v.getId()) {
            case R.id.mBtnEdit:
                if (nowFragment instanceof ContactFriendFragment) {
                    BabyContactEditActivity.actionStart(mContext);
                } else if (nowFragment instanceof ContactFamilyFragment) {
                    FamilyContactEditActivity.actionStart(mContext);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i(TAG, "keyCode " + keyCode);
        // The fragment sees the key first; a true result consumes it.
        if (nowFragment != null && nowFragment instanceof BaseFragment) {
            boolean nowFragmentReturn = ((BaseFragment) nowFragment).onKeyDown(keyCode, event);
            if (nowFragmentReturn) {
                return true;
            }
        }
        // DOWN from the edit button, or RIGHT from any tab, moves into the current list; the cast
        // requires nowFragment to implement ContactNavigation, and a false result is returned as
        // is instead of reaching super.
        if (mBinding.mBtnEdit.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return ((ContactNavigation) nowFragment).toRightList();
        } else if ((mBinding.mRbFriend.hasFocus() || mBinding.mRbClass.hasFocus() || mBinding.mRbFamily.hasFocus()) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return ((ContactNavigation) nowFragment).toRightList();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void toLeftList() {
        // Returns focus to the tab recorded in selectedLabel, e.g. from the leftmost grid column.
        findViewById(selectedLabel).requestFocus();
    }

    public void toTobBtn() {
        // Called when UP is pressed on the first grid row, so focus goes above the list.
        mBinding.mBtnEdit.requestFocus();
    }
}
