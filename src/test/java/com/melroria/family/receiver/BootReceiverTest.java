/*
 * Sends BOOT_COMPLETED to the application and follows the chain of screens it starts. The receiver
 * starts testActivity in a new task; that activity finishes and starts SplashActivity; after its
 * delay the splash starts MainTapActivity2. Each step reads the next intent from the Robolectric
 * shadow and builds the activity from it.
 */
package com.melroria.family.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melroria.family.AppHost;
import com.melroria.family.SplashActivity;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.testActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The TV's boot broadcast reaches the manifest's receiver, whose screen leads on to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class BootReceiverTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    @Test
    public void theBootBroadcastEndsOnTheMainScreen() {
        AppHost.tvWithoutYunOs();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // started intent is read.
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(testActivity.class.getName(), started.getComponent().getClassName());
        // A receiver has no activity task, so its start carries FLAG_ACTIVITY_NEW_TASK; the mask
        // ignores any other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        testActivity boot = Robolectric.buildActivity(testActivity.class, started).setup().get();
        assertTrue(boot.isFinishing());
        SplashActivity splash = AppHost.opened(boot, SplashActivity.class);
        // 1100 ms lets the splash delay run out before the next started intent is read.
        AppHost.idle(1100);
        Intent main = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTapActivity2.class.getName(), main.getComponent().getClassName());
        // Builds the main screen from the splash's intent, so its start-up also runs within the
        // test.
        AppHost.mainScreen(main);
    }
}
