/*
 * Drives SplashActivity with AppHost.idle, which advances Robolectric's main looper rather than
 * real time. The launcher image must show at once, nothing may start within 900 ms, and by 1100 ms
 * MainTapActivity2 is started and the splash is finishing.
 */
package com.melroria.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.melroria.family.activity.MainTapActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** With no splash ad the launcher image shows, then the main screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class SplashActivityTest {

    @Test
    public void launcherImageThenMainScreenAfterTheDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView launcher = (ImageView) splash.findViewById(R.id.iv_launcher);
        assertEquals(View.VISIBLE, launcher.getVisibility());
        assertNotNull(launcher.getDrawable());

        AppHost.idle(900);
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());

        // The two idles bracket the launch delay. The peek above does not take the intent off the
        // queue, so getNextStartedActivity here still returns it after the extra 200 ms.
        AppHost.idle(200);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTapActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
