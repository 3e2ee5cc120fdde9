/*
 * Drives a QR login end to end on the TV configuration. The test opens the main screen and presses
 * its history button, then builds the QR screen from the intent that click started. It waits for
 * the QR image before the backend performs the scan, because the scan only completes a code that
 * is already on screen. After the login it checks the stored user id, the screen the main screen
 * opens next, and the visible tabs.
 */
package com.melroria.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.func.watchhistory.ActivityWatchHistory;
import com.melroria.family.persistence.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** QR login from the main screen, completed by the phone's scan on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class QRCodeActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    @Test
    public void qrLoginFromTheMainScreenShowsTheLoginTabs() throws Exception {
        AppHost.backend();
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        final MainTapActivity2 main = AppHost.mainScreen(null);
        main.findViewById(R.id.tv_history).performClick();
        // The QR screen is built from the intent the click started, not from a new one, so the
        // extras the main screen put on it reach the QR screen.
        final ActivityController<QRCodeActivity> qr = Robolectric.buildActivity(QRCodeActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-null drawable shows the QR code image has been set.
                return ((ImageView) qr.get().findViewById(R.id.qr_code_image)).getDrawable() != null;
            }
        }));

        AppHost.scan();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qr.get().isFinishing();
            }
        }));
        // Once the screen is finishing, the test steps it through pause, stop and destroy itself.
        qr.pause().stop().destroy();
        assertEquals("u1", Preferences.getUserId());
        // login_history: the history button's login goes on to the watch history.
        assertEquals(ActivityWatchHistory.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // 家园共育 needs a class, which the seeded baby has; 园园共享 stays hidden for roleType 1.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The labels are compared as one ordered list, so an extra, missing or reordered
                // tab fails the check.
                return MainTapActivity2Test.visibleTabs(main).equals(
                        Arrays.asList("推荐", "成长空间", "宝宝秀", "家园共育", "脑科学", "活动", "个人中心"));
            }
        }));
    }
}
