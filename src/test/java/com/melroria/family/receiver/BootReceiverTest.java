package com.melroria.family.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.melroria.family.testActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Job 5 of issue 19: the TV's boot broadcast reaches the manifest's receiver, which starts its screen. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void theBootBroadcastStartsItsScreen() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(testActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
