/*
 * Robolectric tests drive the update check from two places, the main screen's update button and
 * the member settings' checking row, against the backend that AppHost provides. The first test
 * follows an offered update from the dialog through the download screen to the install intent it
 * starts. The second first checks that the settings report an up-to-date app, then publishes a
 * release and checks that the dialog it opens can't be dismissed and starts the download once its
 * countdown ends. Each step consumes the intents the previous screen started, so queued starts
 * must be drained or peeked in the right order.
 */
package com.melroria.family.func.membersetting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.activity.UpdateDownloadActivity_demo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.Backend;

/** The update check offers what the version host has and downloads it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class UpdateCheckDialogTest {

    /**
     * Runs once before any test; the returned backend is dropped here and fetched again inside
     * each test.
     */
    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    /** Waits until the activity has started another. */
    private static void waitForStart(final android.app.Activity from) {
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(from).peekNextStartedActivity() != null;
            }
        }));
    }

    @Test
    public void updateCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        // The first three numbers come back in the dialog's title as 7.2.0; with 3 as the last
        // number these tests see an optional offer, and with 4 a forced one.
        backend.release(7, 2, 0, 3);
        MainTapActivity2 main = AppHost.mainScreen(null);
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue;
        // otherwise waitForStart would already succeed on the startup intent and AppHost.opened
        // could pick up the wrong one.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            continue; // what the start opened (the permission request)
        }
        main.findViewById(R.id.tv_update).performClick();
        waitForStart(main);
        UpdateCheckDialog dialog = AppHost.opened(main, UpdateCheckDialog.class);
        assertEquals("检测到新版本7.2.0，建议更新，是否选择更新？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // The left button accepts the offer.
        dialog.findViewById(R.id.btn_left).performClick();
        final UpdateDownloadActivity_demo download = AppHost.opened(dialog, UpdateDownloadActivity_demo.class);
        waitForStart(download);
        // The download screen starts the installer only after it has written the file, which is
        // why the progress text reads 100% below.
        Intent install = Shadows.shadowOf(download).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data is a file URI, so its path is the downloaded APK on local
        // disk.
        File apk = new File(install.getData().getPath());
        assertEquals("stand-in file apk/app-online_k12-release.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertEquals("100%", ((TextView) download.findViewById(R.id.download_percent)).getText().toString());
    }

    @Test
    public void settingsSayUpToDateAndAForcedUpdateStartsAfterItsCountdown() {
        Backend backend = AppHost.backend();
        ActivityMemberSetting setting = Robolectric.buildActivity(ActivityMemberSetting.class).setup().get();
        setting.findViewById(R.id.member_checking).performClick();
        // Advances the clock so that the version request and its reply are handled before the
        // toast is checked.
        AppHost.idle(2000);
        assertTrue(AppHost.waitFor(AppHost.toastIs("当前已经是最新版本！")));
        // Null means the up-to-date path started neither the dialog nor anything else.
        assertNull(Shadows.shadowOf(setting).getNextStartedActivity());

        backend.release(7, 2, 0, 4);
        setting.findViewById(R.id.member_checking).performClick();
        AppHost.idle(2000);
        waitForStart(setting);
        UpdateCheckDialog dialog = AppHost.opened(setting, UpdateCheckDialog.class);
        // A forced update hides the button row, leaving no way to decline.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_btn).getVisibility());
        assertEquals("检测到新版本7.2.0，4s后将强制更新！", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // A full back press (down, then up) must not finish the dialog while a forced update is
        // counting down.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(!dialog.isFinishing());

        // Four seconds matches the 4s in the title; once the countdown ends, the dialog finishes
        // itself and starts the download.
        AppHost.idle(4000);
        assertTrue(dialog.isFinishing());
        Intent next = Shadows.shadowOf(dialog).getNextStartedActivity();
        assertEquals(UpdateDownloadActivity_demo.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing minsize extra fail this assertion instead of passing
        // silently.
        assertEquals(12.5, next.getDoubleExtra("minsize", 0), 0);
    }
}
