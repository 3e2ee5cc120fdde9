package com.melroria.family.func.membersetting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.activity.MainTapActivity2Test;
import com.melroria.family.func.welcomepage.activity.fragment.PersonerFragmentK12;
import com.melroria.family.persistence.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Backend;

/** Job: logout from the settings screen the personal tab opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class ActivityMemberSettingTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    @Test
    public void logoutClearsTheSessionAndHidesTheLoginTabs() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        AppHost.login();
        MainTapActivity2 main = AppHost.mainScreen(null);
        MainTapActivity2Test.select(main, "个人中心");
        MainTapActivity2Test.shownPage(main).getView().findViewById(R.id.btn_set).performClick();
        final ActivityController<ActivityMemberSetting> setting = Robolectric.buildActivity(ActivityMemberSetting.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        setting.get().findViewById(R.id.member_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload).performClick();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return setting.get().isFinishing();
            }
        }));
        setting.pause().stop().destroy();

        assertEquals(1, backend.hits("/dz/app/student/logout"));
        assertFalse(Preferences.isLogin());
        assertNull(Preferences.getUserId());
        AppHost.idle(1000);
        assertEquals(Arrays.asList("推荐", "成长空间", "宝宝秀", "脑科学", "活动", "个人中心"), MainTapActivity2Test.visibleTabs(main));
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            assertFalse(page instanceof PersonerFragmentK12);
        }
    }
}
