/*
 * Runs a TV-style home screen with six tabs. Each tab's page is a support fragment stacked in one
 * container (R.id.rl_content), and the screen switches pages by showing one and hiding the rest.
 * Moving D-pad focus onto a tab label is what switches pages: each focus listener restyles the tab
 * row, moves zoomOutFlag into oldPos and calls switchFragment, and the same tab's click listener
 * repeats that work. The fragments list is indexed by the static tab constants and holds null for
 * pages that need a login or whose tab is hidden; RxBus login, logout and result events rebuild
 * it. A Handler queues numbered, delayed messages that start or stop video in the grow and home
 * pages after a tab change, and onKeyDown filters and throttles remote keys before the framework
 * sees them.
 */
package com.melroria.family.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.event.LayoutEvent;
import com.melroria.family.event.LoginInitDataSucceedEvent;
import com.melroria.family.event.OnRefreshEvent;
import com.melroria.family.event.YunResultEvent;
import com.melroria.family.func.welcomepage.activity.fragment.FamilyFragment;
import com.melroria.family.func.welcomepage.activity.fragment.GrowFragment;
import com.melroria.family.func.welcomepage.activity.fragment.PersonerFragment;
import com.melroria.family.func.welcomepage.activity.fragment.ShareFragment;
import com.melroria.family.func.welcomepage.activity.fragment.ShowFragment;
import com.melroria.family.func.welcomepage.activity.fragment.YoYoFragment;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.service.HeartService;
import com.melroria.family.service.JPushIdService;
import com.melroria.family.service.LoginInitDataService;
import com.melroria.family.service.LoginListenService;
import com.melroria.family.ui.BaseHomeActivity;
import com.melroria.family.ui.growspace.TodayTasksFragment;
import com.melroria.family.ui.home_education.liveplay.LivePlayFragment;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * MainTabActivity
 * 主Activity
 */
public class MainTapActivity extends BaseHomeActivity {

    /**
     * Tab slot numbers, used both as indexes into fragments and as the values held by zoomOutFlag
     * and oldPos. From initFocus, the left-to-right focus order of the tab row is grow, yoyo,
     * show, home (the rlJiaYuan tab), share, personal, so home is 3 and share is 4.
     */
    private static int grow = 0;
    private static int yoyo = 1;
    private static int show = 2;
    private static int personal = 5;
    private static int share = 4;
    private static int home = 3;

    /**
     * Each tab has a container, a label and an image. The labels take focus and clicks, hasJYGY
     * hides or shows the containers, and the images carry the focused-tab background.
     */
    private RelativeLayout rlGrow, rlYoYo, rlShow, rlJiaYuan, rlShare, rlPersonal;
    private TextView tvGrow, tvYoYo, tvShow, tvShare, tvJiaYuan, tvPersonal;
    private ImageView imgGrow, imgYoYo, imgShow, imgShare, imgJiaYuan, imgPersonal;

    /**
     * After initFragment this list always has six entries, one per tab constant, and a slot holds
     * null while its page does not exist. Code below replaces a slot with remove(index) followed
     * by add(index, value), so no other entry moves.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int currentFragment;

    private GrowFragment growFragment;
    private YoYoFragment yoYoFragment;
    private ShowFragment showFragment;
    private ShareFragment shareFragment;
    private PersonerFragment personerFragment;
    private FamilyFragment familyFragment;

    /**
     * Set to true only when the intent flag is 0. The next time the grow or home tab is entered,
     * playback is started through a delayed handler message instead of directly, and the flag is
     * cleared.
     */
    boolean firstGrow = false;
    /**
     * Set when focus leaves the home tab for show. At that point familyFragment is removed from
     * the fragment manager while its list slot keeps the reference, and the next focus on the home
     * tab sees the flag and builds a new FamilyFragment.
     */
    boolean removeFamilyFlag = false;
    /**
     * Set when that rebuild also removes growFragment from the manager. The next focus on the grow
     * tab builds and adds a new GrowFragment, and while the flag is set onKeyUp skips its grow-tab
     * handling.
     */
    boolean removeGrowFlag = false;

    /**
     * Index of the tab now selected. It starts at yoyo because initFragment shows that page first;
     * oldPos holds the tab selected before the latest change, and the two are passed to
     * switchFragment as from and to.
     */
    private int zoomOutFlag = yoyo;
    private int oldPos = yoyo;
    /**
     * RxBus subscription made in initLogin, kept so onDestroy can unsubscribe it.
     */
    private Subscription subscription;
    /**
     * Time of the last Back press that showed the exit toast; a second press within 2000 ms of it
     * quits.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the init calls matters. hasJYGY sets tab visibility before initFragment and
        // initFocus read it. The focus listeners from initFocusAction must exist before initIntent
        // requests focus, because that request is what selects the first page. initFragment must
        // have filled fragments before any listener indexes into it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tap);
        BaseApplication.getInstance().addActivity(this);
        // Stores this activity's Object.toString value, which is its class name plus identity
        // hash, in preferences.
        Preferences.setActivity(toString());
        Log.v("process654321",android.os.Process.myPid()+"");
        BaseApplication.getInstance().setActivity(this);
        Log.v("process654321","初始==="+BaseApplication.getInstance().getActivity());
        initView();
        // Preferences.hasClass decides whether the home tab may appear; hasJYGY then applies the
        // role and build-flavor rules to both optional tabs.
        if (Preferences.hasClass()){
            hasJYGY(true);
        }else {
            hasJYGY(false);
        }
        initFragment();
        initFocusAction();
        initFocus();
        initIntent();
        initKey();
        initLogin();
        initOnClickAction();
    }

    /**
     * Listens on the RxBus for three event types. Login success and logout both recompute tab
     * visibility first, because replaceFragments and replacenullFragments read the rlJiaYuan and
     * rlShare visibility. Both then rebuild the focus chain, since initFocus links labels
     * according to which tabs are shown.
     */
    private void initLogin(){
        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
            if (o instanceof LoginInitDataSucceedEvent){
                    if (Preferences.hasClass()){
                        hasJYGY(true);
                    }else {
                        hasJYGY(false);
                    }
                    // Creates the pages that need a login and adds or drops the home and share
                    // pages to match the visibility just set.
                    replaceFragments();
                    initFocus();
                    // If the tab before the last change was grow, the grow page's play status is
                    // toggled 300 ms later through message 1001, after the asynchronously
                    // committed fragment transaction has had time to run.
                    if (oldPos == grow){
                        handler.sendEmptyMessageDelayed(1001,300);
                    }
                    // The show page is told whether to display its user section: on after login,
                    // off after logout.
                    if (showFragment != null) {
                        showFragment.setMineVisible(true);
                    }
                }else if(o instanceof LayoutEvent){
                    if (Preferences.hasClass()){
                        hasJYGY(true);
                    }else {
                        hasJYGY(false);
                    }
                    if (showFragment != null) {
                        showFragment.setMineVisible(false);
                    }
                    // On logout the login-only pages are removed, and the yoyo page is shown with
                    // focus on its label.
                    replacenullFragments();
                    initFocus();
                }else if (o instanceof YunResultEvent){
                    // A YunResultEvent only acts while the grow tab is selected. It leaves
                    // full-screen playback in TodayTasksFragment and moves focus to yoyo, whose
                    // focus listener then hides the grow page and pauses its video or schedules
                    // the pause.
                    if (zoomOutFlag == grow){
                            if (((TodayTasksFragment)growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen()){
                                ((TodayTasksFragment)growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).setFullScreen(false);
                            }
                            tvYoYo.requestFocus();

                    }
                }
            }
        });
    }

    private void initLayoutParam() {

    }

    /**
     * Looks up the eighteen tab views once. Every other method assumes these fields are set, so
     * this must run before hasJYGY.
     */
    private void initView() {
        tvGrow = (TextView) findViewById(R.id.tv_grow);
        tvYoYo = (TextView) findViewById(R.id.tv_yoyo);
        tvShow = (TextView) findViewById(R.id.tv_show);
        tvJiaYuan = (TextView) findViewById(R.id.tv_jiayuan);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvPersonal = (TextView) findViewById(R.id.tv_personal);
        rlGrow = (RelativeLayout) findViewById(R.id.rl_grow);
        rlYoYo = (RelativeLayout) findViewById(R.id.rl_yoyo);
        rlShow = (RelativeLayout) findViewById(R.id.rl_show);
        rlJiaYuan = (RelativeLayout) findViewById(R.id.rl_jiayuan);
        rlShare = (RelativeLayout) findViewById(R.id.rl_share);
        rlPersonal = (RelativeLayout) findViewById(R.id.rl_personal);
        imgGrow = (ImageView) findViewById(R.id.img_grow);
        imgYoYo = (ImageView) findViewById(R.id.img_yoyo);
        imgShow = (ImageView) findViewById(R.id.img_show);
        imgJiaYuan = (ImageView) findViewById(R.id.img_jiayuan);
        imgShare = (ImageView) findViewById(R.id.img_share);
        imgPersonal = (ImageView) findViewById(R.id.img_personal);
    }

    /**
     * 初始焦点设置
     */
    private void initFocus() {
        // Rebuilds the left/right links between the tab labels from the current visibility of the
        // share and home tabs, so D-pad movement skips hidden tabs. It must run again whenever
        // hasJYGY changes them. hasJYGY only sets GONE or VISIBLE, and the four branches cover
        // every pair of those. For example, with share shown and home hidden the row runs grow,
        // yoyo, show, share, personal, and Left on personal goes to share.
        tvGrow.setFocusable(true);
        tvYoYo.setFocusable(true);
        tvShow.setFocusable(true);
        tvPersonal.setFocusable(true);
        tvShare.setFocusable(true);
        tvJiaYuan.setFocusable(true);
        // Grow gets no left link and personal no right link; initKey consumes those keys so focus
        // cannot leave the row sideways.
        tvGrow.setNextFocusRightId(tvYoYo.getId());
        tvYoYo.setNextFocusRightId(tvShow.getId());
        tvShow.setNextFocusLeftId(tvYoYo.getId());
        tvYoYo.setNextFocusLeftId(tvGrow.getId());
        if (rlShare.getVisibility() == View.GONE && rlJiaYuan.getVisibility() == View.GONE) {
            tvShow.setNextFocusRightId(tvPersonal.getId());
            tvPersonal.setNextFocusLeftId(tvShow.getId());
        }
        if (rlShare.getVisibility() == View.VISIBLE && rlJiaYuan.getVisibility() == View.GONE) {
            tvShow.setNextFocusRightId(tvShare.getId());
            tvShare.setNextFocusLeftId(tvShow.getId());
            tvShare.setNextFocusRightId(tvPersonal.getId());
            tvPersonal.setNextFocusLeftId(tvShare.getId());
        }
        if (rlShare.getVisibility() == View.GONE && rlJiaYuan.getVisibility() == View.VISIBLE) {
            tvShow.setNextFocusRightId(tvJiaYuan.getId());
            tvJiaYuan.setNextFocusLeftId(tvShow.getId());
            tvJiaYuan.setNextFocusRightId(tvPersonal.getId());
            tvPersonal.setNextFocusLeftId(tvJiaYuan.getId());
        }
        if (rlShare.getVisibility() == View.VISIBLE && rlJiaYuan.getVisibility() == View.VISIBLE) {
            tvShow.setNextFocusRightId(tvJiaYuan.getId());
            tvJiaYuan.setNextFocusLeftId(tvShow.getId());
            tvJiaYuan.setNextFocusRightId(tvShare.getId());
            tvShare.setNextFocusLeftId(tvJiaYuan.getId());
            tvShare.setNextFocusRightId(tvPersonal.getId());
            tvPersonal.setNextFocusLeftId(tvShare.getId());
        }

    }

    /**
     * 初始intent 跳转的界面
     */
    private void initIntent() {

        // Reads the "flag" extra, defaulting to 1, to pick the first tab. requestFocus fires that
        // tab's focus listener, and the listener does the page switch. Values other than 0 to 5
        // match no branch and leave focus wherever the layout puts it.
        if (getIntent().getIntExtra("flag", 1) == 1) {
            firstGrow = false;
            tvYoYo.requestFocus();
        } else if (getIntent().getIntExtra("flag", 1) == 2) {
            firstGrow = false;
            tvShow.requestFocus();
        } else if (getIntent().getIntExtra("flag", 1) == 3) {

            // For flag 3 the home tab is focused one second later through message 1005, which also
            // clears firstGrow.
            handler.sendEmptyMessageDelayed(1005, 1000);
        } else if (getIntent().getIntExtra("flag", 1) == 4) {
            // Flag 4 leaves firstGrow unchanged from its initial false.
            tvShare.requestFocus();
        } else if (getIntent().getIntExtra("flag", 1) == 5) {
            firstGrow = false;
            tvPersonal.requestFocus();
        } else if (getIntent().getIntExtra("flag", 1) == 0) {
            // Flag 0 is the only path that sets firstGrow, so the first grow visit starts playback
            // through a delayed message.
            firstGrow = true;
            tvGrow.requestFocus();
        }

    }

    /**
     * 初始值向下 向上操作
     */
    private void initKey() {
        // Down on a label hands focus into the page below through that fragment's
        // firstRequestFocus and consumes the key. Returning false lets the framework's normal
        // focus search run.
        tvYoYo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                    // yoYoFragment is built in initFragment whatever the login state, so it exists
                    // here.
                    yoYoFragment.firstRequestFocus();
                    consumed = true;
                }

                return consumed;
            }
        });
        tvShare.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean consumed = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // shareFragment is created only when the user is logged in and the share tab
                    // is shown.
                    shareFragment.firstRequestFocus();
                    consumed = true;
                }
                return consumed;
            }
        });
        tvGrow.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean consumed = false;
                // Left is swallowed on the first tab of the row.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                    consumed = true;
                }

                return consumed;
            }

        });

        tvPersonal.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every branch assigns consumed, so the result is: Right is consumed, Down moves
                // focus into the personal page and is consumed, and any other key is passed on.
                boolean consumed = true;
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    consumed = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    personerFragment.firstRequestFocus();
                    consumed = true;
                } else {
                    consumed = false;
                }
                return consumed;
            }
        });


        tvShow.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Log.v("tvshow123456", "down");
                    showFragment.firstRequestFocus();
                    consumed = true;
                }
                return consumed;
            }
        });
    }

    /**
     * 判断是否加入家园共育
     */

    public void hasJYGY(boolean hasJYGY) {
        // Decides which optional tabs show. Role types 0 and 2 get the share tab and role 1 does
        // not, the hasJYGY argument controls the home tab, and any other role hides both. When any
        // of the three Constant flavor checks is true, hasJYGY is forced to false and the role to
        // 1, so both tabs end hidden. Example: an offline build, hasJYGY true and role 2 shows
        // both tabs; the same with role 1 shows only home.
        int roleType = Preferences.getUserRoleType();

        //主要对线上版和简版离线版进行家园共育 --- 家园共享的影藏和显现
        if (Constant.isOnline() || Constant.isSimple() || Constant.isPPTV()) {
            // The argument is overridden here, so in these flavors the class membership read by
            // the caller has no effect.
            hasJYGY = false;
            roleType = 1;
            rlJiaYuan.setVisibility(View.GONE);
            rlShare.setVisibility(View.GONE);
            Log.i(TAG, "版本风味 在线和简版无园园共享和家园共育 hasJYGY=false roleType=1");
        } else {
            // Only builds outside those flavors read the demo-class flag; it lifts the role to 0,
            // which shows the share tab.
            if (Preferences.getClassIsDemoClass()) {
                roleType = 0;
                Log.i(TAG, "切换学生,学生的班级字段isDemoClass true显示园园共享roleType = 0");
            }
        }
        Log.i(TAG, "hasJYGY = " + hasJYGY + " roleType = " + roleType);
        if (hasJYGY && (roleType == 0 || roleType == 2)) {
            Log.d(TAG, "有家园共育,有园园共享");
            rlShare.setVisibility(View.VISIBLE);
            rlJiaYuan.setVisibility(View.VISIBLE);

        } else if (hasJYGY && roleType == 1) {
            Log.d(TAG, "有家园共育,无园园共享");
            rlShare.setVisibility(View.GONE);
            rlJiaYuan.setVisibility(View.VISIBLE);
        } else if (!hasJYGY && (roleType == 0 || roleType == 2)) {
            Log.d(TAG, "无家园共育,有园园共享");
            rlShare.setVisibility(View.VISIBLE);
            rlJiaYuan.setVisibility(View.GONE);
        } else if (!hasJYGY && roleType == 1) {
            Log.d(TAG, "无家园共育,无园园共享");
            rlShare.setVisibility(View.GONE);
            rlJiaYuan.setVisibility(View.GONE);
        } else {
            // No role (logged out): neither tab, as their pages need a login.
            rlShare.setVisibility(View.GONE);
            rlJiaYuan.setVisibility(View.GONE);
        }
    }

    /**
     * 重布局fragments
     */
    private void removeFragments() {

        // Removes slots 0 to 5 from the manager in one transaction and empties the list. It uses
        // commit rather than commitAllowingStateLoss, so it throws if called after the activity
        // state has been saved.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 6; i++) {
            fragmentTransaction.remove(fragments.get(i));

        }
        fragments.clear();
        fragmentTransaction.commit();
    }

    /**
     * Brings the list in line with the logged-in state after a login event. For each
     * login-dependent slot it creates and adds a hidden fragment only when the slot is empty. For
     * home and share it also removes an existing fragment whose tab is now hidden and nulls the
     * slot. commitflag avoids committing an empty transaction.
     */
    private void replaceFragments() {
        if (isFinishing()) {
            return;
        }

        boolean commitflag = false;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 6; i++) {
            if (i == grow) {

                if (Preferences.isLogin()) {

                    if (fragments.get(grow) == null) {

                        growFragment = GrowFragment.newInstance(grow);

                        fragments.remove(grow);

                        fragments.add(grow, growFragment);

                        // add and hide in one chained call, so the new page stays hidden until
                        // switchFragment shows it.
                        fragmentTransaction.add(R.id.rl_content, fragments.get(i)).hide(fragments.get(i));
                        commitflag = true;
                    }
                } else {
                    fragments.add(null);
                }
            }
            if (i == home) {

                if (Preferences.isLogin()) {

                    if (fragments.get(home) == null) {
                        // The fragment is created only while the home tab is visible; otherwise
                        // the slot stays null.
                        if (Preferences.isLogin() && rlJiaYuan.getVisibility() == View.VISIBLE) {
                            familyFragment = FamilyFragment.newInstance(4);

                            fragments.remove(home);

                            fragments.add(home, familyFragment);

                            fragmentTransaction.add(R.id.rl_content, fragments.get(i)).hide(fragments.get(i));
                            commitflag = true;
                        }

                    } else {
                        // An existing home fragment is kept while its tab is visible, and is
                        // removed and nulled once hasJYGY has hidden the tab.
                        if (rlJiaYuan.getVisibility() == View.VISIBLE) {
                        } else {

                            fragmentTransaction.remove(fragments.get(i));

                            fragments.remove(home);

                            fragments.add(home, null);
                            commitflag = true;
                        }
                    }
                } else {
                    fragments.add(null);
                }
            }
            if (i == share) {

                if (Preferences.isLogin()) {

                    if (fragments.get(share) == null) {
                        if (Preferences.isLogin() && rlShare.getVisibility() == View.VISIBLE) {
                            shareFragment = ShareFragment.newInstance(5);

                            fragments.remove(share);

                            fragments.add(share, shareFragment);

                            fragmentTransaction.add(R.id.rl_content, fragments.get(i)).hide(fragments.get(i));
                            commitflag = true;
                        }

                    } else {
                        // Same rule as home: keep the share fragment while its tab shows,
                        // otherwise remove it and null the slot.
                        if (rlShare.getVisibility() == View.VISIBLE) {
                        } else {

                            fragmentTransaction.remove(fragments.get(i));

                            fragments.remove(share);

                            fragments.add(share, null);
                            commitflag = true;
                        }
                    }
                } else {
                    fragments.add(null);
                }
            }
            if (i == personal) {

                if (Preferences.isLogin()) {

                    if (fragments.get(personal) == null) {

                        personerFragment = PersonerFragment.newInstance(3);

                        fragments.remove(personal);

                        fragments.add(personal, personerFragment);

                        fragmentTransaction.add(R.id.rl_content, fragments.get(i)).hide(fragments.get(i));
                        commitflag = true;
                    }
                } else {
                    fragments.add(null);
                }
            }
        }

        if (commitflag) {
            // commitAllowingStateLoss is used because this runs from an RxBus event that can
            // arrive after the activity state was saved, where plain commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        }
        Log.v("fragmenttransation==",zoomOutFlag+"");
        // If grow or personal is the selected tab, focus is requested on its label again.
        if (zoomOutFlag == grow){
            tvGrow.requestFocus();
        }else if (zoomOutFlag == personal){
            tvPersonal.requestFocus();
        }

    }

    /**
     * Handles logout. Removes the grow and personal fragments and any home or share fragment,
     * nulls those four slots and shows the yoyo page, all in one transaction. It then records grow
     * in oldPos, which the login handler in initLogin checks, and moves focus to yoyo.
     */
    private void replacenullFragments() {

        if (isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 6; i++) {
            if (i == grow) {

                // Grow and personal are passed to remove without a null check. The precondition is
                // that both slots hold fragments, as they do after a login through initFragment or
                // replaceFragments.
                fragmentTransaction.remove(fragments.get(i));
                fragments.remove(grow);
                fragments.add(grow, null);

            }
            if (i == home) {

                if (fragments.get(home) != null) {
                    fragmentTransaction.remove(fragments.get(i));
                    fragments.remove(home);
                    fragments.add(home, null);
                }

            }
            if (i == share) {

                if (fragments.get(share) != null) {
                    fragmentTransaction.remove(fragments.get(i));
                    fragments.remove(share);
                    fragments.add(share, null);
                }
            }
            if (i == personal) {

                fragmentTransaction.remove(fragments.get(i));
                fragments.remove(personal);
                fragments.add(personal, null);

            }
            fragmentTransaction.show(fragments.get(yoyo));
        }
        fragmentTransaction.commitAllowingStateLoss();
        oldPos = grow;
        tvYoYo.requestFocus();

    }

    /**
     * Removes every entry the list currently holds from the manager; the list itself is left
     * unchanged.
     */
    private void removeallFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Log.v("removew123456", "removeallfragemnts" + i);
            fragmentTransaction.remove(fragments.get(i));
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 初始fragment
     */
    private void initFragment() {
        // Fills the list in slot order with exactly one add per index, so each list position
        // equals its tab constant. Yoyo and show are always created, grow and personal need a
        // login, and home and share need a login plus a visible tab. Example: when logged out the
        // list becomes [null, yoyo, show, null, null, null] and the transaction adds two
        // fragments.
        Log.v("removew123456", "initFragment");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        for (int i = 0; i < 6; i++) {
            if (i == grow) {

                if (Preferences.isLogin()) {
                    growFragment = GrowFragment.newInstance(grow);
                    fragments.add(growFragment);
                } else {
                    fragments.add(null);
                }
            }
            if (i == yoyo) {
                yoYoFragment = YoYoFragment.newInstance(yoyo);
                fragments.add(yoYoFragment);
            }
            if (i == show) {
                showFragment = ShowFragment.newInstance(show);

                fragments.add(showFragment);
            }
            if (i == home) {
                if (Preferences.isLogin() && rlJiaYuan.getVisibility() == View.VISIBLE) {
                    familyFragment = FamilyFragment.newInstance(4);

                    fragments.add(familyFragment);
                } else {
                    fragments.add(null);
                }
            }
            if (i == share) {
                if (Preferences.isLogin() && rlShare.getVisibility() == View.VISIBLE) {
                    shareFragment = ShareFragment.newInstance(5);

                    fragments.add(shareFragment);
                } else {
                    fragments.add(null);
                }
            }
            if (i == personal) {

                if (Preferences.isLogin()) {
                    personerFragment = PersonerFragment.newInstance(3);

                    fragments.add(personerFragment);
                } else {
                    fragments.add(null);
                }
            }

            // Placed after the creation branches, so fragments.get(i) is the entry just appended
            // for i. Only yoyo is added shown; every non-null other page is added hidden and null
            // slots are skipped.
            if (i == yoyo) {
                fragmentTransaction.add(R.id.rl_content, fragments.get(i)).show(fragments.get(i));
                currentFragment = yoyo;
            } else {
                if (fragments.get(i) != null) {
                    fragmentTransaction.add(R.id.rl_content, fragments.get(i)).hide(fragments.get(i));
                }
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * index由旧到新
     */
    private void switchFragment(int from, int to) {
        // Nothing need to be done if the caller requests to switch to
        // the same fragment.
        if (isFinishing()) {
            return;
        }
        // Shows the page at to and hides the page at from in one transaction. The login check
        // comes first: when logged out, moving away from grow or onto grow or personal opens the
        // login screen and changes no fragment. When from equals to, nothing happens. Example:
        // from 1 to 2 while logged out shows the show page and hides the yoyo page.
        if ((from == grow || to == personal || to == grow) && !Preferences.isLogin()) {
            QRCodeActivity.actionStartLogin(mContext);
        } else if (from != to) {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction
                    .show(fragments.get(to))
                    .hide(fragments.get(from));
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * 初始 view 点击事件
     */

    private void initOnClickAction() {
        // The click listeners repeat the restyling of the focus listeners and then switch pages. A
        // D-pad click normally lands on the label that already has focus, so oldPos then equals
        // zoomOutFlag and switchFragment makes no transaction. The click paths that do more are
        // the login redirects and the play-status toggles on yoyo and grow.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selected tab gets the focused background, 26 sp text and color_fff200, and
                // the other five get a transparent background, 24 sp text and white;
                // setTextSize(float) takes scaled pixels.
                imgShare.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                imgJiaYuan.setBackground(getResources().getDrawable(R.color.transparent));
                imgGrow.setBackground(getResources().getDrawable(R.color.transparent));
                imgPersonal.setBackground(getResources().getDrawable(R.color.transparent));
                imgShow.setBackground(getResources().getDrawable(R.color.transparent));
                imgYoYo.setBackground(getResources().getDrawable(R.color.transparent));
                tvShare.setTextSize(26);
                tvJiaYuan.setTextSize(24);
                tvGrow.setTextSize(24);
                tvPersonal.setTextSize(24);
                tvShow.setTextSize(24);
                tvYoYo.setTextSize(24);
                tvShare.setTextColor(getResources().getColor(R.color.color_fff200));
                tvJiaYuan.setTextColor(getResources().getColor(R.color.white));
                tvGrow.setTextColor(getResources().getColor(R.color.white));
                tvPersonal.setTextColor(getResources().getColor(R.color.white));
                tvShow.setTextColor(getResources().getColor(R.color.white));
                tvYoYo.setTextColor(getResources().getColor(R.color.white));

                oldPos = zoomOutFlag;
                zoomOutFlag = share;
                switchFragment(oldPos, zoomOutFlag);
            }
        });
        tvJiaYuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgJiaYuan.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                imgShare.setBackground(getResources().getDrawable(R.color.transparent));
                imgGrow.setBackground(getResources().getDrawable(R.color.transparent));
                imgPersonal.setBackground(getResources().getDrawable(R.color.transparent));
                imgShow.setBackground(getResources().getDrawable(R.color.transparent));
                imgYoYo.setBackground(getResources().getDrawable(R.color.transparent));
                tvJiaYuan.setTextSize(26);
                tvShare.setTextSize(24);
                tvGrow.setTextSize(24);
                tvPersonal.setTextSize(24);
                tvShow.setTextSize(24);
                tvYoYo.setTextSize(24);
                tvJiaYuan.setTextColor(getResources().getColor(R.color.color_fff200));
                tvShare.setTextColor(getResources().getColor(R.color.white));
                tvGrow.setTextColor(getResources().getColor(R.color.white));
                tvPersonal.setTextColor(getResources().getColor(R.color.white));
                tvShow.setTextColor(getResources().getColor(R.color.white));
                tvYoYo.setTextColor(getResources().getColor(R.color.white));

                oldPos = zoomOutFlag;
                zoomOutFlag = home;
                switchFragment(oldPos, zoomOutFlag);
            }
        });
        tvYoYo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgYoYo.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                imgShare.setBackground(getResources().getDrawable(R.color.transparent));
                imgGrow.setBackground(getResources().getDrawable(R.color.transparent));
                imgPersonal.setBackground(getResources().getDrawable(R.color.transparent));
                imgShow.setBackground(getResources().getDrawable(R.color.transparent));
                imgJiaYuan.setBackground(getResources().getDrawable(R.color.transparent));
                tvYoYo.setTextSize(26);
                tvShare.setTextSize(24);
                tvGrow.setTextSize(24);
                tvPersonal.setTextSize(24);
                tvShow.setTextSize(24);
                tvJiaYuan.setTextSize(24);
                tvYoYo.setTextColor(getResources().getColor(R.color.color_fff200));
                tvShare.setTextColor(getResources().getColor(R.color.white));
                tvGrow.setTextColor(getResources().getColor(R.color.white));
                tvPersonal.setTextColor(getResources().getColor(R.color.white));
                tvShow.setTextColor(getResources().getColor(R.color.white));
                tvJiaYuan.setTextColor(getResources().getColor(R.color.white));
                oldPos = zoomOutFlag;
                zoomOutFlag = yoyo;
                // While logged out, a switch from grow or personal is skipped because those pages
                // do not exist without a login, and leaving grow would open the login screen.
                if (!Preferences.isLogin()) {
                    if (oldPos != grow && oldPos != personal) {
                        switchFragment(oldPos, zoomOutFlag);
                    }
                } else {

                    // Leaving grow while logged in toggles the TodayTasksFragment play status.
                    if (oldPos == grow) {
                        ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).switchplaystatus();
                    }

                    switchFragment(oldPos, zoomOutFlag);

                }
            }
        });
        tvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgShow.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                imgShare.setBackground(getResources().getDrawable(R.color.transparent));
                imgGrow.setBackground(getResources().getDrawable(R.color.transparent));
                imgPersonal.setBackground(getResources().getDrawable(R.color.transparent));
                imgYoYo.setBackground(getResources().getDrawable(R.color.transparent));
                imgJiaYuan.setBackground(getResources().getDrawable(R.color.transparent));
                tvShow.setTextSize(26);
                tvShare.setTextSize(24);
                tvGrow.setTextSize(24);
                tvPersonal.setTextSize(24);
                tvYoYo.setTextSize(24);
                tvJiaYuan.setTextSize(24);
                tvShow.setTextColor(getResources().getColor(R.color.color_fff200));
                tvShare.setTextColor(getResources().getColor(R.color.white));
                tvGrow.setTextColor(getResources().getColor(R.color.white));
                tvPersonal.setTextColor(getResources().getColor(R.color.white));
                tvYoYo.setTextColor(getResources().getColor(R.color.white));
                tvJiaYuan.setTextColor(getResources().getColor(R.color.white));
                oldPos = zoomOutFlag;
                zoomOutFlag = show;
                if (!Preferences.isLogin()) {
                    // While logged out, a switch from personal is skipped because that page does
                    // not exist without a login.
                    if (oldPos != personal)
                        switchFragment(oldPos, zoomOutFlag);
                } else {
                    switchFragment(oldPos, zoomOutFlag);
                }

            }
        });
        tvPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Personal needs a login, so the click opens the login screen and moves focus to
                // the show tab, which always exists.
                if (!Preferences.isLogin()) {

                    QRCodeActivity.actionStartLogin(mContext);
                    tvShow.requestFocus();

                } else {
                    imgPersonal.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                    imgShare.setBackground(getResources().getDrawable(R.color.transparent));
                    imgGrow.setBackground(getResources().getDrawable(R.color.transparent));
                    imgShow.setBackground(getResources().getDrawable(R.color.transparent));
                    imgYoYo.setBackground(getResources().getDrawable(R.color.transparent));
                    imgJiaYuan.setBackground(getResources().getDrawable(R.color.transparent));
                    tvPersonal.setTextSize(26);
                    tvShare.setTextSize(24);
                    tvGrow.setTextSize(24);
                    tvShow.setTextSize(24);
                    tvYoYo.setTextSize(24);
                    tvJiaYuan.setTextSize(24);
                    tvPersonal.setTextColor(getResources().getColor(R.color.color_fff200));
                    tvShare.setTextColor(getResources().getColor(R.color.white));
                    tvGrow.setTextColor(getResources().getColor(R.color.white));
                    tvShow.setTextColor(getResources().getColor(R.color.white));
                    tvYoYo.setTextColor(getResources().getColor(R.color.white));
                    tvJiaYuan.setTextColor(getResources().getColor(R.color.white));
                    oldPos = zoomOutFlag;
                    zoomOutFlag = personal;
                    switchFragment(oldPos, zoomOutFlag);
                }
            }
        });
        tvGrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grow needs a login, so the click opens the login screen and moves focus to yoyo,
                // which always exists.
                if (!Preferences.isLogin()) {

                    QRCodeActivity.actionStartLogin(mContext);
                    tvYoYo.requestFocus();
                } else {
                    Log.v("maintapactivity123456","tvGrow.focus");
                    imgGrow.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                    imgShare.setBackground(getResources().getDrawable(R.color.transparent));
                    imgPersonal.setBackground(getResources().getDrawable(R.color.transparent));
                    imgShow.setBackground(getResources().getDrawable(R.color.transparent));
                    imgYoYo.setBackground(getResources().getDrawable(R.color.transparent));
                    imgJiaYuan.setBackground(getResources().getDrawable(R.color.transparent));
                    tvGrow.setTextSize(26);
                    tvShare.setTextSize(24);
                    tvPersonal.setTextSize(24);
                    tvShow.setTextSize(24);
                    tvYoYo.setTextSize(24);
                    tvJiaYuan.setTextSize(24);
                    tvGrow.setTextColor(getResources().getColor(R.color.color_fff200));
                    tvShare.setTextColor(getResources().getColor(R.color.white));
                    tvPersonal.setTextColor(getResources().getColor(R.color.white));
                    tvShow.setTextColor(getResources().getColor(R.color.white));
                    tvYoYo.setTextColor(getResources().getColor(R.color.white));
                    tvJiaYuan.setTextColor(getResources().getColor(R.color.white));
                    oldPos = zoomOutFlag;
                    zoomOutFlag = grow;
                    switchFragment(oldPos, zoomOutFlag);
                    // Playback is touched only when the tab really changed. On the first grow
                    // visit after a flag-0 launch it is toggled by message 1001 after 500 ms;
                    // otherwise it is toggled directly when TodayTasksFragment is present.
                    if (oldPos != zoomOutFlag) {
                        if (firstGrow) {
                            firstGrow = false;
                            Log.v("maintapactivity123", "进入");
                            handler.sendEmptyMessageDelayed(1001, 500);
                        } else {

                            if ((((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)) != null)) {
                                ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).switchplaystatus();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * The focus listeners are the main tab switch for the remote. Each one returns at once if the
     * activity is finishing. On gaining focus it restyles the row, records the move in oldPos and
     * zoomOutFlag and switches pages; on losing focus it only clears its own tab image. Moving to
     * or from home and grow also starts or stops the video in those pages, partly through delayed
     * handler messages that other listeners cancel.
     */
    private void initFocusAction() {
        tvShare.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isFinishing()) {
                    return;
                }
                if (hasFocus) {
                    imgShare.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                    imgJiaYuan.setBackground(getResources().getDrawable(R.color.transparent));
                    imgGrow.setBackground(getResources().getDrawable(R.color.transparent));
                    imgPersonal.setBackground(getResources().getDrawable(R.color.transparent));
                    imgShow.setBackground(getResources().getDrawable(R.color.transparent));
                    imgYoYo.setBackground(getResources().getDrawable(R.color.transparent));
                    tvShare.setTextSize(26);
                    tvJiaYuan.setTextSize(24);
                    tvGrow.setTextSize(24);
                    tvPersonal.setTextSize(24);
                    tvShow.setTextSize(24);
                    tvYoYo.setTextSize(24);
                    tvShare.setTextColor(getResources().getColor(R.color.color_fff200));
                    tvJiaYuan.setTextColor(getResources().getColor(R.color.white));
                    tvGrow.setTextColor(getResources().getColor(R.color.white));
                    tvPersonal.setTextColor(getResources().getColor(R.color.white));
                    tvShow.setTextColor(getResources().getColor(R.color.white));
                    tvYoYo.setTextColor(getResources().getColor(R.color.white));
                    oldPos = zoomOutFlag;
                    zoomOutFlag = share;
                    // When leaving home, any pending 1003 (the delayed live start) is dropped
                    // first. If the live video is playing it is toggled and all videos are
                    // released now. Otherwise 1004 is queued for one second later, to stop the
                    // video if it has started by then.
                    if (oldPos == home) {

                        if (handler.hasMessages(1003)) {
                            handler.removeMessages(1003);
                        }

                        if (((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).getplaystatus() == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            ((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).switchplaystatus();
                            ((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).onReleaseAllVideos();
                        } else {
                            handler.sendEmptyMessageDelayed(1004, 1000);
                        }
                    }
                    switchFragment(oldPos, zoomOutFlag);
                } else {
                    imgShare.setBackground(getResources().getDrawable(R.color.transparent));
                }
            }
        });
        tvJiaYuan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isFinishing()) {
                    return;
                }
                if (hasFocus) {

                    // Returning to home cancels any pending 1004, so the delayed stop does not hit
                    // the page now on screen.
                    if (handler.hasMessages(1004)) {
                        handler.removeMessages(1004);
                    }


                    imgJiaYuan.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                    imgShare.setBackground(getResources().getDrawable(R.color.transparent));
                    imgGrow.setBackground(getResources().getDrawable(R.color.transparent));
                    imgPersonal.setBackground(getResources().getDrawable(R.color.transparent));
                    imgShow.setBackground(getResources().getDrawable(R.color.transparent));
                    imgYoYo.setBackground(getResources().getDrawable(R.color.transparent));
                    tvJiaYuan.setTextSize(26);
                    tvShare.setTextSize(24);
                    tvGrow.setTextSize(24);
                    tvPersonal.setTextSize(24);
                    tvShow.setTextSize(24);
                    tvYoYo.setTextSize(24);
                    tvJiaYuan.setTextColor(getResources().getColor(R.color.color_fff200));
                    tvShare.setTextColor(getResources().getColor(R.color.white));
                    tvGrow.setTextColor(getResources().getColor(R.color.white));
                    tvPersonal.setTextColor(getResources().getColor(R.color.white));
                    tvShow.setTextColor(getResources().getColor(R.color.white));
                    tvYoYo.setTextColor(getResources().getColor(R.color.white));
                    oldPos = zoomOutFlag;
                    zoomOutFlag = home;

                    // The family fragment was removed from the manager when focus went from home
                    // to show. A new one is added and growFragment is removed in the same
                    // transaction, and removeGrowFlag marks grow for rebuilding. Message 1006
                    // starts live playback three seconds later if it is not already playing.
                    if (removeFamilyFlag) {
                        removeFamilyFlag = false;
                        removeGrowFlag = true;
                        // remove and add at the home index keep every other slot where it is.
                        fragments.remove(home);
                        familyFragment = FamilyFragment.newInstance(4);
                        getSupportFragmentManager().beginTransaction().remove(growFragment).add(R.id.rl_content, familyFragment).commitAllowingStateLoss();
                        fragments.add(home, familyFragment);
                        switchFragment(oldPos, zoomOutFlag);
                        handler.sendEmptyMessageDelayed(1006, 3000);
                    } else {


                        switchFragment(oldPos, zoomOutFlag);
                        // Same first-visit rule as grow: with firstGrow set, the live video is
                        // started by 1003 after 500 ms; otherwise it is started now if present and
                        // not already playing.
                        if (oldPos != zoomOutFlag) {
                            if (firstGrow) {
                                firstGrow = false;
                                Log.v("maintapactivity123", "进入");
                                handler.sendEmptyMessageDelayed(1003, 500);
                            } else {
                                if ((((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)) != null)) {
                                    if (((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).getplaystatus() != JCVideoPlayer.CURRENT_STATE_PLAYING) {
                                        ((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).switchplaystatus();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    imgJiaYuan.setBackground(getResources().getDrawable(R.color.transparent));
                }
            }
        });
        tvYoYo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isFinishing()) {
                    return;
                }
                if (hasFocus) {
                    imgYoYo.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                    imgShare.setBackground(getResources().getDrawable(R.color.transparent));
                    imgGrow.setBackground(getResources().getDrawable(R.color.transparent));
                    imgPersonal.setBackground(getResources().getDrawable(R.color.transparent));
                    imgShow.setBackground(getResources().getDrawable(R.color.transparent));
                    imgJiaYuan.setBackground(getResources().getDrawable(R.color.transparent));
                    tvYoYo.setTextSize(26);
                    tvShare.setTextSize(24);
                    tvGrow.setTextSize(24);
                    tvPersonal.setTextSize(24);
                    tvShow.setTextSize(24);
                    tvJiaYuan.setTextSize(24);
                    tvYoYo.setTextColor(getResources().getColor(R.color.color_fff200));
                    tvShare.setTextColor(getResources().getColor(R.color.white));
                    tvGrow.setTextColor(getResources().getColor(R.color.white));
                    tvPersonal.setTextColor(getResources().getColor(R.color.white));
                    tvShow.setTextColor(getResources().getColor(R.color.white));
                    tvJiaYuan.setTextColor(getResources().getColor(R.color.white));
                    oldPos = zoomOutFlag;
                    zoomOutFlag = yoyo;
                    if (!Preferences.isLogin()) {
                        if (oldPos != grow && oldPos != personal) {
                            switchFragment(oldPos, zoomOutFlag);
                        }
                    } else {

                        // When leaving grow while logged in, any pending 1001 is dropped so
                        // playback is not toggled after the move. A playing task video is paused
                        // now. Otherwise 1002 is queued for one second; it keeps checking until
                        // grow is no longer selected and then pauses the video if it is playing.
                        if (oldPos == grow) {
                            if (handler.hasMessages(1001)) {
                                handler.removeMessages(1001);
                            }
                            //判断 是否当前正在播放，是的话先暂停播放
                            if (((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getplaystatus() == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                                ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).switchplaystatus();
                            } else {
                                if (handler.hasMessages(1002)) {
                                    handler.removeMessages(1002);
                                }
                                // Replaces any earlier 1002, so only one pause check is queued.
                                handler.sendEmptyMessageDelayed(1002, 1000);
                            }
                        }

                        switchFragment(oldPos, zoomOutFlag);

                    }
                } else {
                    imgYoYo.setBackground(getResources().getDrawable(R.color.transparent));
                }
            }
        });
        tvShow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isFinishing()) {
                    return;
                }
                if (hasFocus) {

                    imgShow.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                    imgShare.setBackground(getResources().getDrawable(R.color.transparent));
                    imgGrow.setBackground(getResources().getDrawable(R.color.transparent));
                    imgPersonal.setBackground(getResources().getDrawable(R.color.transparent));
                    imgYoYo.setBackground(getResources().getDrawable(R.color.transparent));
                    imgJiaYuan.setBackground(getResources().getDrawable(R.color.transparent));
                    tvShow.setTextSize(26);
                    tvShare.setTextSize(24);
                    tvGrow.setTextSize(24);
                    tvPersonal.setTextSize(24);
                    tvYoYo.setTextSize(24);
                    tvJiaYuan.setTextSize(24);
                    tvShow.setTextColor(getResources().getColor(R.color.color_fff200));
                    tvShare.setTextColor(getResources().getColor(R.color.white));
                    tvGrow.setTextColor(getResources().getColor(R.color.white));
                    tvPersonal.setTextColor(getResources().getColor(R.color.white));
                    tvYoYo.setTextColor(getResources().getColor(R.color.white));
                    tvJiaYuan.setTextColor(getResources().getColor(R.color.white));

                    oldPos = zoomOutFlag;
                    zoomOutFlag = show;
                    // Leaving home for show takes the family fragment out of the fragment manager
                    // and sets removeFamilyFlag, so the next home focus builds a new one. The list
                    // keeps the old reference, so switchFragment still has a fragment at the home
                    // slot to hide.
                    if (oldPos == home) {
                        removeFamilyFlag = true;
                        getSupportFragmentManager().beginTransaction().remove(familyFragment).commitAllowingStateLoss();
                    }
                    if (!Preferences.isLogin()) {
                        // While logged out, a switch from personal is skipped because that page
                        // does not exist without a login.
                        if (oldPos != personal) {
                            switchFragment(oldPos, zoomOutFlag);
                        }
                    } else {

                        switchFragment(oldPos, zoomOutFlag);
                    }
                } else {
                    imgShow.setBackground(getResources().getDrawable(R.color.transparent));
                }
            }
        });
        tvPersonal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isFinishing()) {
                    return;
                }
                if (hasFocus) {
                    // While logged out, personal cannot be selected: the login screen opens and
                    // focus moves on to show before anything is switched.
                    if (!Preferences.isLogin()) {

                        QRCodeActivity.actionStartLogin(mContext);
                        tvShow.requestFocus();
                    } else {

                        imgPersonal.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                        imgShare.setBackground(getResources().getDrawable(R.color.transparent));
                        imgGrow.setBackground(getResources().getDrawable(R.color.transparent));
                        imgShow.setBackground(getResources().getDrawable(R.color.transparent));
                        imgYoYo.setBackground(getResources().getDrawable(R.color.transparent));
                        imgJiaYuan.setBackground(getResources().getDrawable(R.color.transparent));
                        tvPersonal.setTextSize(26);
                        tvShare.setTextSize(24);
                        tvGrow.setTextSize(24);
                        tvShow.setTextSize(24);
                        tvYoYo.setTextSize(24);
                        tvJiaYuan.setTextSize(24);
                        tvPersonal.setTextColor(getResources().getColor(R.color.color_fff200));
                        tvShare.setTextColor(getResources().getColor(R.color.white));
                        tvGrow.setTextColor(getResources().getColor(R.color.white));
                        tvShow.setTextColor(getResources().getColor(R.color.white));
                        tvYoYo.setTextColor(getResources().getColor(R.color.white));
                        tvJiaYuan.setTextColor(getResources().getColor(R.color.white));
                        oldPos = zoomOutFlag;
                        zoomOutFlag = personal;
                        // Same stop-live sequence as on the share tab, except that all videos are
                        // not released and any earlier 1004 is replaced.
                        if (oldPos == home) {
                            if (handler.hasMessages(1003)) {
                                handler.removeMessages(1003);
                            }

                            if (((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).getplaystatus() == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                                ((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).switchplaystatus();
                            } else {
                                if (handler.hasMessages(1004)) {
                                    handler.removeMessages(1004);
                                }
                                handler.sendEmptyMessageDelayed(1004, 1000);
                            }
                        }
                        switchFragment(oldPos, zoomOutFlag);
                        // Posted on every focus gain of the personal tab while logged in, not just
                        // the first.
                        RxBus.sendMessage(new OnRefreshEvent(0));
                    }
                } else {
                    imgPersonal.setBackground(getResources().getDrawable(R.color.transparent));

                }
            }
        });
        tvGrow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isFinishing()) {
                    return;
                }
                if (hasFocus) {
                    // While logged out, grow cannot be selected: the login screen opens and focus
                    // moves to yoyo.
                    if (!Preferences.isLogin()) {

                        QRCodeActivity.actionStartLogin(mContext);
                        tvYoYo.requestFocus();
                    } else {
                        Log.v("maintapactivity123456","tvGrow.focus");
                        imgGrow.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                        imgShare.setBackground(getResources().getDrawable(R.color.transparent));
                        imgPersonal.setBackground(getResources().getDrawable(R.color.transparent));
                        imgShow.setBackground(getResources().getDrawable(R.color.transparent));
                        imgYoYo.setBackground(getResources().getDrawable(R.color.transparent));
                        imgJiaYuan.setBackground(getResources().getDrawable(R.color.transparent));
                        tvGrow.setTextSize(26);
                        tvShare.setTextSize(24);
                        tvPersonal.setTextSize(24);
                        tvShow.setTextSize(24);
                        tvYoYo.setTextSize(24);
                        tvJiaYuan.setTextSize(24);
                        tvGrow.setTextColor(getResources().getColor(R.color.color_fff200));
                        tvShare.setTextColor(getResources().getColor(R.color.white));
                        tvPersonal.setTextColor(getResources().getColor(R.color.white));
                        tvShow.setTextColor(getResources().getColor(R.color.white));
                        tvYoYo.setTextColor(getResources().getColor(R.color.white));
                        tvJiaYuan.setTextColor(getResources().getColor(R.color.white));
                        oldPos = zoomOutFlag;
                        zoomOutFlag = grow;

                        // After home rebuilt its fragment and removed grow, grow is rebuilt here.
                        // A new GrowFragment is added to the manager and placed in the grow slot,
                        // switchFragment shows it, and 1007 starts its task video three seconds
                        // later if it is not already playing.
                        if (removeGrowFlag) {
                            removeGrowFlag = false;
                            // Index 0 is the grow slot.
                            fragments.remove(0);
                            growFragment = GrowFragment.newInstance(4);
                            getSupportFragmentManager().beginTransaction().add(R.id.rl_content, growFragment).commitAllowingStateLoss();
                            fragments.add(0, growFragment);
                            switchFragment(oldPos, zoomOutFlag);
                            handler.sendEmptyMessageDelayed(1007, 3000);
                        } else {

                            switchFragment(oldPos, zoomOutFlag);
                            if (oldPos != zoomOutFlag) {
                                if (firstGrow) {
                                    firstGrow = false;
                                    Log.v("maintapactivity123", "进入");
                                    // The first grow visit by focus waits 2000 ms before toggling
                                    // playback, against 500 ms for the same case on click.
                                    handler.sendEmptyMessageDelayed(1001, 2000);
                                } else {

                                    if ((((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)) != null)) {
                                        if (((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getplaystatus() != JCVideoPlayer.CURRENT_STATE_PLAYING) {
                                            ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).switchplaystatus();
                                        }
                                    }
                                }
                            }
                            // Runs on every regular grow focus, but not on the rebuild path above.
                            growFragment.setStudentInfo();
                        }
                    }
                } else {
                    imgGrow.setBackground(getResources().getDrawable(R.color.transparent));
                }
            }
        });
    }

    /**
     * Stops the four background services, finishes the activity and then ends the whole process
     * with System.exit(0), which does not return.
     */
    private void quit(){

        HeartService.stopService(mContext);
        JPushIdService.stopService(mContext);
        LoginListenService.stopService(mContext);
        LoginInitDataService.stopService(mContext);
        finish();
        System.exit(0);
    }

    /**
     * 按键监听
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // dispatchKeyEvent is the return value, and true consumes the key. While logged in on the
        // grow tab, the grow page gets the first chance at the key. While TodayTasksFragment is
        // full screen the arrow keys are swallowed so focus does not move behind the video. Center
        // additionally calls OKButtonAction and then continues down the normal path.
        boolean dispatchKeyEvent = true;
        if (Preferences.isLogin()&&zoomOutFlag == grow){

            Log.v("onkeydown", "" + ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen() + "123");
            if (growFragment.onKeyDownAction()){
                Log.v("onkeydown","return truezuihou");
                return dispatchKeyEvent;
            }
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                if (((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen()) {
                    Log.v("onkeydown", "" + ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen());
                    return dispatchKeyEvent;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).OKButtonAction();
            }
            View view = getCurrentFocus();
            Logger.i(TAG, "getCurrentFocus " + getCurrentFocus());
            Logger.i(TAG, "keyCode " + keyCode);

            if (view != null) {
                // mIvPlayFocus 左键不能到达（上层拦截）
                // mTvContact 右键不能到达（上层拦截）
                if ((view.getId() == R.id.mIvPlayFocus && keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                        || (view.getId() == R.id.mTvContact && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    return dispatchKeyEvent;
                }
            }
        }
        // Right presses that come less than 150 ms after the last handled right, down or up press
        // are swallowed; mLastKeyDownTime only moves when a press is handled. Example: a press
        // handled at 1000 ms, then a press at 1100 ms is dropped (100 < 150) and one at 1200 ms is
        // handled (200 ≥ 150).
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastKeyDownTime < 150) {
                dispatchKeyEvent = true;
            } else {
                dispatchKeyEvent = super.onKeyDown(keyCode, event);
                mLastKeyDownTime = currentTime;
            }
        }else if (keyCode == KeyEvent.KEYCODE_BACK && !Constant.IS_FIRST_APP) {
            // On the grow tab, Back goes to TodayTasksFragment.onBackAction first; a false result
            // ends handling here with the key consumed.
            if (zoomOutFlag == grow) {
                boolean back = ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).onBackAction();
                if (!back){
                    return dispatchKeyEvent;
                }
            }
            // Two Back presses within 2000 ms quit. Example: a first press at 10,000 ms with
            // mExitTime 0 shows the toast and sets mExitTime to 10,000. A press at 11,500 ms
            // (1,500 ≤ 2,000) then calls quit, while one at 12,500 ms would show the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                if (Constant.isOnline() || Constant.isSimple() || Constant.isPPTV()) {
                    Toast.makeText(this, "再按一次退出在线学堂", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "再按一次退出智慧学堂", Toast.LENGTH_SHORT).show();
                }
                mExitTime = System.currentTimeMillis();
            } else {
                quit();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && Constant.IS_FIRST_APP) {
            if (zoomOutFlag == grow) {
                boolean back = ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).onBackAction();
                if (!back){
                    return dispatchKeyEvent;
                }
            }
            // When IS_FIRST_APP is set, Back finishes the activity at once, with no exit toast and
            // without stopping services or the process.
            finish();
            dispatchKeyEvent = super.onKeyDown(keyCode, event);
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP){
            long currentTime = System.currentTimeMillis();
            // Down and up share the same timestamp as right, with a 350 ms window.
            if (currentTime - mLastKeyDownTime < 350){
                dispatchKeyEvent = true;
            }else {
                dispatchKeyEvent = super.onKeyDown(keyCode, event);
                mLastKeyDownTime = currentTime;
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    // If the framework moved no focus for Up while the show tab is selected, the
                    // show page is asked to place focus itself, and its answer becomes the return
                    // value.
                    if (!dispatchKeyEvent && zoomOutFlag == show){
                        dispatchKeyEvent = showFragment.recyclerViewPresentSetFocus();
                    }
                }
            }

        } else {
            dispatchKeyEvent = super.onKeyDown(keyCode, event);
        }

        return dispatchKeyEvent;
    }


    @Override
    protected void onHomeKey() {
        // Home closes the activity only when the grow tab is selected.
        if (zoomOutFlag == grow){
            finish();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // If grow is selected and the top task now belongs to another package, full screen is
        // cleared and focus moves to yoyo, whose focus listener hides grow and pauses its video.
        // getRunningTasks(1) asks for at most one task, and the empty check guards the get(0).
        if (zoomOutFlag == grow && tvYoYo != null){
            ActivityManager am = (ActivityManager) getApplication().getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
                String runningActivity = topActivity.getPackageName();
                if (!runningActivity.equals(getApplication().getPackageName())){
                    if (((TodayTasksFragment)growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen()){
                        ((TodayTasksFragment)growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).setFullScreen(false);
                    }
                    tvYoYo.requestFocus();
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.v("onkeyup", "onKeyUp123456");
        // On the grow tab, left and right key-ups return the result of
        // TodayTasksFragment.OnKeyUpAction. Because the first branch catches left and right, the
        // second branch only sees up and down, which are consumed while full screen. Skipped while
        // removeGrowFlag is set, when the old grow page is gone and the new one is not built yet.
        if (Preferences.isLogin()&&!removeGrowFlag&&zoomOutFlag == grow) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).OnKeyUpAction();
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                    && ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)) != null) {
                if (((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen()) {
                    Log.v("onkeyup", "" + ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getFullScreen());
                    return true;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // On the grow tab, the default Back behavior runs only if TodayTasksFragment.onBackAction
        // returns true.
        if (zoomOutFlag == grow) {
            boolean back = ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).onBackAction();
            if (back){
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops RxBus events from reaching the destroyed activity.
        // removeCallbacksAndMessages(null) drops every queued numbered message, so none runs
        // against detached fragments.
        super.onDestroy();
        if (subscription != null){
            subscription.unsubscribe();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 513 for request 256 is passed to the show page while that tab is selected.
        // Any other result code while grow is selected toggles task playback after 500 ms through
        // 1001.
        if (resultCode == 513) {
            if (requestCode == 256 && zoomOutFlag == show) {
                showFragment.delResultActivity();
            }
        }else {
            if (zoomOutFlag == grow){
                handler.sendEmptyMessageDelayed(1001, 500);
            }
        }
    }

    /**
     * Time of the last handled right, down or up key, shared by both throttles in onKeyDown.
     */
    private long mLastKeyDownTime = 0;
    /**
     * Created during field initialization on the main thread, so its messages run on the UI
     * thread. The codes are: 1001 toggles the task video; 1002 waits for grow to be deselected and
     * then pauses it; 1003 toggles the live video; 1004 stops the live video once home is not
     * selected; 1005 focuses home; 1006 and 1007 start the live or task video if it is not already
     * playing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v("maintapactivity123", "进入1==" + msg.what);
            Log.v("maintapactivity123","zoomOutFlag=="+zoomOutFlag);
            // switchplaystatus toggles, so whether 1001 starts or pauses depends on the current
            // state.
            if (msg.what == 1001) {
                Log.v("maintapactivity123", "进入2");
                if ((((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)) != null)) {
                    Log.v("maintapactivity123", "进入3");
                    ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).switchplaystatus();
                }
            } else if (msg.what == 1002) {
                // While grow is still selected, 1002 re-posts itself every 10 ms, and it only
                // pauses once another tab is selected.
                if (zoomOutFlag != grow) {
                    Log.v("maintapactivity123", "进入4=5=====" + ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)));
                    if ((((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)) != null)) {
                        if (((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getplaystatus() == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).switchplaystatus();
                        }
                    }
                } else {
                    if (handler.hasMessages(1002)) {
                        handler.removeMessages(1002);
                    }
                    handler.sendEmptyMessageDelayed(1002, 10);
                }
            } else if (msg.what == 1003) {
                Log.v("maintapactivity123", "进入2");
                if ((((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)) != null)) {
                    Log.v("maintapactivity123", "进入3");
                    ((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).switchplaystatus();
                }
            } else if (msg.what == 1004) {
                // 1004 acts only when home is not selected. It retries every 50 ms until
                // familyFragment exists, and then releases and toggles a playing live video.
                if (zoomOutFlag != home) {
                    if (familyFragment != null) {
                        if ((((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)) != null)) {
                            if (((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).getplaystatus() == JCVideoPlayer.CURRENT_STATE_PLAYING) {

                                ((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).onReleaseAllVideos();
                                ((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).switchplaystatus();
                            }
                        }
                    } else {
                        if (handler.hasMessages(1004)) {
                            handler.removeMessages(1004);
                        }
                        handler.sendEmptyMessageDelayed(1004, 50);
                    }
                }
            } else if (msg.what == 1005) {
                // Clearing firstGrow before focusing home sends the home focus listener down its
                // normal path rather than the delayed first-visit path.
                firstGrow = false;
                tvJiaYuan.requestFocus();
            } else if (msg.what == 1006) {

                // Checked before toggling because switchplaystatus flips the state; an already
                // playing video is left alone.
                if ((((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)) != null)) {
                    if (!(((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).getplaystatus() == JCVideoPlayer.CURRENT_STATE_PLAYING)) {
                        ((LivePlayFragment) familyFragment.getChildFragmentManager().findFragmentById(R.id.mLivePlay)).switchplaystatus();
                    }
                }
            } else if (msg.what == 1007){
                // Same start-if-not-playing rule for the rebuilt grow page's task video.
                if ((((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)) != null)) {
                    if (!(((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).getplaystatus() == JCVideoPlayer.CURRENT_STATE_PLAYING)) {
                        ((TodayTasksFragment) growFragment.getChildFragmentManager().findFragmentById(R.id.mTodayTasks)).switchplaystatus();
                    }
                }
            }
        }
    };
}
