package com.melroria.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.event.LayoutEvent;
import com.melroria.family.func.welcomepage.activity.fragment.FamilyFragment;
import com.melroria.family.func.welcomepage.activity.fragment.GrowFragment;
import com.melroria.family.func.welcomepage.activity.fragment.PersonerFragment;
import com.melroria.family.func.welcomepage.activity.fragment.ShowFragment;
import com.melroria.family.func.welcomepage.activity.fragment.YoYoFragment;
import com.melroria.family.model.Coursera;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.growspace.TodayTasksFragment;
import com.melroria.family.utils.Login.LoginHelper;
import com.melroria.family.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The older home screen (MainTapActivity): six fixed tabs, each a page of the earlier screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class MainTapActivityTest {

    private static final List<ActivityController<MainTapActivity>> SCREENS = new ArrayList<ActivityController<MainTapActivity>>();

    @BeforeClass
    public static void startBackend() {
        AppHost.backend(); // before the app starts: api.domain names the stand-in
    }

    @Before
    public void setUp() {
        AppHost.backend(); // seeded again; the services a test before left running (the login listener) stop
        AppHost.tvWithoutYunOs();
        // A TV: the remote moves the focus, there is no touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** Closes the screens, so that their bus subscriptions end with the test. */
    @After
    public void close() {
        for (ActivityController<MainTapActivity> screen : SCREENS) {
            screen.pause().stop().destroy();
        }
        SCREENS.clear();
    }

    /**
     * Opens the screen with the intent's flag, in front with window focus. The tab the flag names
     * has the focus, as onCreate asks on a TV (Robolectric counts views not yet attached as in touch
     * mode and drops that request, then focuses the first tab when the window leaves touch mode).
     */
    private static MainTapActivity open(int flag, int tab) {
        ActivityController<MainTapActivity> screen = Robolectric.buildActivity(MainTapActivity.class, new Intent().putExtra("flag", flag)).create();
        SCREENS.add(screen);
        screen.get().findViewById(tab).setFocusedByDefault(true);
        MainTapActivity main = screen.start().postCreate(null).resume().visible().topActivityResumed(true).get();
        main.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        AppHost.settle(200);
        return main;
    }

    /** A key of the remote, delivered to the window as Android does (unused arrows move the focus). */
    private static void press(Activity activity, int keyCode) {
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        AppHost.settle(400); // the screen drops arrows that come within 350 ms of the last
    }

    private static List<String> tabs(MainTapActivity main) {
        List<String> names = new ArrayList<String>();
        ViewGroup row = (ViewGroup) main.findViewById(R.id.rl_recyclerView);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                names.add(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(1)).getText().toString());
            }
        }
        return names;
    }

    private static Fragment page(MainTapActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** The page the next tab to the right shows. */
    private static Fragment right(MainTapActivity main) {
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        return page(main);
    }

    @Test
    public void theTabsShowAndSwitchingShowsEachPage() throws Exception {
        AppHost.login();
        AppHost.playable("dz/video/live/current.mp4");
        MainTapActivity main = open(1, R.id.tv_yoyo);
        // The seeded parent has a class and role 1: home-school, but no share tab.
        assertEquals(Arrays.asList("成长空间", "唷唷学堂", "宝宝秀", "家园共育", "个人中心"), tabs(main));
        assertTrue(page(main) instanceof YoYoFragment);
        final View live = ((FamilyFragment) main.getSupportFragmentManager().getFragments().get(3))
                .getChildFragmentManager().findFragmentById(R.id.mLivePlay).getView();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return live.findViewById(R.id.mIvNoLive).getVisibility() == View.GONE; // the class is live
            }
        }));
        AppHost.settle(300);

        press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(page(main) instanceof GrowFragment);
        assertTrue(right(main) instanceof YoYoFragment);
        assertTrue(right(main) instanceof ShowFragment);
        // The home-school page plays the class's live stream, and pauses it when left.
        JCVideoPlayer player = (JCVideoPlayer) live.findViewById(R.id.jcvideoplayer);
        assertTrue(right(main) instanceof FamilyFragment);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.CURRENT_STATE);
        assertTrue(right(main) instanceof PersonerFragment);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PAUSE, player.CURRENT_STATE);
        assertTrue(main.findViewById(R.id.tv_personal).isFocused());
    }

    @Test
    public void aCourseTileOnTheYoYoPageOpensTheCourse() {
        MainTapActivity main = open(1, R.id.tv_yoyo);
        AppHost.settle(1000);
        // Down into the catalogue (age tags), down to the recommends, right to the second, OK.
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent course = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CourseraActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c2", ((Coursera) course.getParcelableExtra("coursera")).getId());
    }

    @Test
    public void theGrowPageShowsTodaysTasks() throws Exception {
        AppHost.login();
        MainTapActivity main = open(0, R.id.tv_grow);
        GrowFragment grow = (GrowFragment) page(main);
        final TodayTasksFragment today = (TodayTasksFragment) grow.getChildFragmentManager().findFragmentById(R.id.mTodayTasks);
        final TextView done = (TextView) today.getView().findViewById(R.id.mTvFinishCount);
        assertTrue(AppHost.waitFor(AppHost.textIs(done, "0/2")));
        assertEquals(2, ((RecyclerView) today.getView().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertEquals("李小宝", ((TextView) grow.getView().findViewById(R.id.mTvName)).getText().toString());
    }

    @Test
    public void todaysTaskPlaysFullScreenUntilBackAndBackThenAsksBeforeQuitting() throws Exception {
        AppHost.login();
        MainTapActivity main = open(0, R.id.tv_grow);
        TodayTasksFragment today = (TodayTasksFragment) ((GrowFragment) page(main)).getChildFragmentManager().findFragmentById(R.id.mTodayTasks);
        assertTrue(AppHost.waitFor(AppHost.textIs((TextView) today.getView().findViewById(R.id.mTvFinishCount), "0/2")));
        today.getView().findViewById(R.id.mIvPlayFocus).requestFocus();
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(today.getFullScreen());
        assertEquals(View.GONE, main.findViewById(R.id.ll_content).getVisibility()); // no tab row

        press(main, KeyEvent.KEYCODE_BACK);
        assertFalse(today.getFullScreen());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_content).getVisibility());
        press(main, KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出智慧学堂", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void afterALogoutTheHomeSchoolTabGoesAndGrowAndPersonalAskForALogin() throws Exception {
        AppHost.login();
        MainTapActivity main = open(1, R.id.tv_yoyo);
        AppHost.settle(1000); // the profile load the screen starts comes back, long before a user reaches the logout
        LoginHelper.logoutCustom(main); // what the member settings' logout does
        RxBus.sendMessage(new LayoutEvent());
        AppHost.settle(300);
        assertEquals(Arrays.asList("成长空间", "唷唷学堂", "宝宝秀", "个人中心"), tabs(main));

        press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(QRCodeActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.tv_yoyo).isFocused());
        assertTrue(page(main) instanceof YoYoFragment);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(QRCodeActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.tv_show).isFocused());
        assertTrue(page(main) instanceof ShowFragment);
    }
}
