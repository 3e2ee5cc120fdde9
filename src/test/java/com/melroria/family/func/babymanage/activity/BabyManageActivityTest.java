/*
 * Logs in before each test, then opens the baby zone, whose photo button starts the baby manage
 * screen. The test builds the manage screen from that started intent. Picking the second of two
 * babies must finish the screen and store that baby's id and name in Preferences. The result is
 * then handed back to the zone by hand, after which the zone shows the new name and a timeline for
 * that baby.
 */
package com.melroria.family.func.babymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.func.babyzone.activity.ActivityBabyZone;
import com.melroria.family.func.babyzone.activity.ActivityBabyZoneTest;
import com.melroria.family.persistence.Preferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import backend.Backend;

/** The parent's babies are listed; picking another makes it the current baby. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class BabyManageActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() throws Exception {
        backend.reset();
        AppHost.tvWithoutYunOs();
        AppHost.login();
    }

    @Test
    public void switchingBabyChangesTheCurrentBaby() {
        final ActivityBabyZone zone = Robolectric.buildActivity(ActivityBabyZone.class).setup().get();
        // The first baby's timeline is checked with a count of 3; the last line checks 1 for the
        // second baby.
        ActivityBabyZoneTest.cells(zone, 3);
        zone.findViewById(R.id.img_photo).performClick();
        Intent started = Shadows.shadowOf(zone).getNextStartedActivity();
        final BabyManageActivity manage = Robolectric.buildActivity(BabyManageActivity.class, started).setup().get();
        final ViewGroup babies = (ViewGroup) manage.findViewById(R.id.babys_recycler_view);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two children means both of the parent's babies are bound.
                return babies.getChildCount() == 2;
            }
        }));
        assertEquals("李二宝", ((TextView) babies.getChildAt(1).findViewById(R.id.baby_name)).getText().toString());

        babies.getChildAt(1).performClick();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manage.isFinishing();
            }
        }));
        // The id and name are read from Preferences after the manage screen is finishing.
        assertEquals("s2", Preferences.getStudentId());
        assertEquals("李二宝", Preferences.getStudentName());

        // Robolectric does not deliver a finished activity's result to its caller, so
        // receiveResult passes the manage screen's result code to the zone with the original
        // intent.
        Shadows.shadowOf(zone).receiveResult(started, Shadows.shadowOf(manage).getResultCode(), null);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "李二宝".equals(((TextView) zone.findViewById(R.id.tv_name)).getText().toString());
            }
        }));
        // The timeline is now s2's: one photo.
        ActivityBabyZoneTest.cells(zone, 1);
    }
}
