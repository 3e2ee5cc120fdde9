package com.melroria.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.event.LayoutEvent;
import com.melroria.family.func.welcomepage.activity.fragment.PersonerFragmentK12;
import com.melroria.family.func.welcomepage.activity.fragment.YoYoFragment2;
import com.melroria.family.utils.RxBus;
import com.melroria.family.view.RecyclerViewTV;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/** The main screen's tabs come from the server menu, cached while MenuVersion holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class MainTapActivity2Test {

    private static final String MENU = "/dz/app/page/menu/all";
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() throws Exception {
        AppHost.backend(); // seeded again; the services a test before left running stop
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
    }

    static MainTapActivity2 start() {
        return AppHost.mainScreen(null);
    }

    static RecyclerViewTV tabRow(MainTapActivity2 main) {
        return (RecyclerViewTV) main.findViewById(R.id.recyclerView);
    }

    public static List<String> visibleTabs(MainTapActivity2 main) {
        List<String> names = new ArrayList<String>();
        RecyclerViewTV row = tabRow(main);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                names.add(((TextView) row.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return names;
    }

    /** The page fragment that is added and not hidden. */
    public static Fragment shownPage(MainTapActivity2 main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** Selects a tab as the remote does: focus moves onto it. */
    public static void select(MainTapActivity2 main, String name) {
        RecyclerViewTV row = tabRow(main);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView label = (TextView) row.getChildAt(i).findViewById(R.id.tv_name);
            if (label.getText().toString().equals(name)) {
                row.getChildAt(i).requestFocus();
                AppHost.idle(300);
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    @Test
    public void serverTabsInOrderWithTheDefaultSelectedAndLoginTabsHidden() {
        MainTapActivity2 main = start();
        // 商城 (linkType 3) is dropped; 家园共育 and 园园共享 need a login and stay hidden.
        assertEquals(Arrays.asList("推荐", "成长空间", "宝宝秀", "脑科学", "活动", "个人中心"), visibleTabs(main));
        TextView first = (TextView) tabRow(main).getChildAt(0).findViewById(R.id.tv_name);
        assertEquals(main.getResources().getColor(R.color.color_fff200), first.getCurrentTextColor());
        assertEquals("page-home", shownPage(main).getArguments().getString("pageId"));
    }

    @Test
    public void secondStartReadsTheCachedMenuWhileMenuVersionHolds() {
        start().finish();
        assertEquals(1, backend.hits(MENU));

        MainTapActivity2 again = start();
        assertEquals(1, backend.hits(MENU));
        assertEquals(6, visibleTabs(again).size());

        BaseApplication.getInstance().MenuVersion++;
        start();
        assertEquals(2, backend.hits(MENU));
    }

    @Test
    public void switchingTabsShowsThatTabsPage() {
        MainTapActivity2 main = start();
        select(main, "脑科学");
        Fragment page = shownPage(main);
        assertTrue(page instanceof YoYoFragment2);
        assertEquals("page-brain", page.getArguments().getString("pageId"));

        select(main, "推荐");
        assertEquals("page-home", shownPage(main).getArguments().getString("pageId"));
    }

    /** A second home screen, opened while one runs, closes itself and the first stays open. */
    @Test
    public void aSecondHomeScreenClosesAndLeavesTheFirstOpen() {
        MainTapActivity2 main = start(); // left open: closing the home screen ends the app
        // The first home screen's task is what getRunningTasks reports.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(main, MainTapActivity2.class);
        Shadows.shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        ActivityController<MainTapActivity2> second = Robolectric.buildActivity(MainTapActivity2.class).setup();
        assertTrue(second.get().isFinishing());
        AppHost.waitFor(AppHost.requestsDone());
        second.pause().stop().destroy();
        assertFalse("the first home screen was closed", main.isFinishing());
    }

    /** Logged in, the grow tab shows its page, and the home-school tab its own page again after a visit to its left. */
    @Test
    public void growAndHomeSchoolShowTheirOwnPagesAndLaterTabsKeepTheirs() throws Exception {
        AppHost.login();
        MainTapActivity2 main = start();
        select(main, "成长空间");
        assertEquals("page-grow", shownPage(main).getArguments().getString("pageId"));
        select(main, "家园共育");
        select(main, "宝宝秀");
        select(main, "家园共育");
        assertEquals("page-family", shownPage(main).getArguments().getString("pageId"));
        select(main, "个人中心");
        assertTrue(shownPage(main) instanceof PersonerFragmentK12);
    }

    /** A logout event while no one is logged in leaves the tabs working. */
    @Test
    public void aLogoutEventWhileLoggedOutLeavesTheTabsWorking() {
        MainTapActivity2 main = start();
        RxBus.sendMessage(new LayoutEvent()); // what a forced logout sends, whoever is logged in
        AppHost.idle(1100);
        select(main, "脑科学");
        assertEquals("page-brain", shownPage(main).getArguments().getString("pageId"));
    }
}
