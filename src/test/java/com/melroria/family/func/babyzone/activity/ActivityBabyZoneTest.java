/*
 * Checks the baby-zone timeline against the backend that AppHost resets and logs in to before each
 * test, and provides the cells and open helpers that ActivityBabyRecord2Test reuses. cells polls
 * the RecyclerView until it holds exactly the requested number of photo or video cells, open
 * clicks one of them and builds the viewer it starts, and shows searches a view tree for a piece
 * of text. Deletes go through the viewer's confirmation dialog, and the viewer's result is then
 * passed back to the zone by hand, because Robolectric does not return results between activities.
 */
package com.melroria.family.func.babyzone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.func.babyzone.model.HomePageData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/** The baby's timeline shows the stand-in's posts; a photo deleted in the viewer leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class ActivityBabyZoneTest {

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

    /** The photo and video cells of the timeline, once it shows the given number of them. */
    public static List<View> cells(final ActivityBabyZone zone, final int count) {
        final List<View> cells = new ArrayList<View>();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The same list is refilled on every poll; clearing it first keeps rows from an
                // earlier poll out of the count.
                cells.clear();
                ViewGroup grid = (ViewGroup) zone.findViewById(R.id.recyclerView);
                for (int i = 0; i < grid.getChildCount(); i++) {
                    // Only children that contain an img_content view are counted, so any other
                    // rows in the grid are skipped.
                    if (grid.getChildAt(i).findViewById(R.id.img_content) != null) {
                        cells.add(grid.getChildAt(i));
                    }
                }
                // Exact equality, so more cells than asked for also fails the wait; callers rely
                // on this to pin the timeline's exact size.
                return cells.size() == count;
            }
        }));
        // Holds the last poll's cells, which number exactly count once the assertion has passed.
        return cells;
    }

    /** Clicks a cell, opens the viewer it starts as Android would, and answers the item shown. */
    public static HomePageData open(ActivityBabyZone zone, View cell, ActivityBabyOpen2[] viewer) {
        cell.performClick();
        Intent started = Shadows.shadowOf(zone).getNextStartedActivity();
        // Checks that the started Intent targets the viewer before the viewer is built from it.
        assertEquals(ActivityBabyOpen2.class.getName(), started.getComponent().getClassName());
        viewer[0] = Robolectric.buildActivity(ActivityBabyOpen2.class, started).setup().get();
        // Gives the viewer time to load its item before the caller uses its controls.
        AppHost.idle(100);
        ArrayList<HomePageData> items = started.getParcelableArrayListExtra("itemList");
        // The item is read back from the Intent's itemList at its position extra. If position is
        // missing the index is -1 and get throws.
        return items.get(started.getIntExtra("position", -1));
    }

    /**
     * Depth-first search that returns true as soon as any TextView in the tree contains text; a
     * view that is neither a TextView nor a ViewGroup gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void timelineShowsTheStandInsItemsAndADeletedOneLeavesIt() {
        ActivityBabyZone zone = Robolectric.buildActivity(ActivityBabyZone.class).setup().get();
        // s1's posts, newest first: 唱歌 (a video), 第一次画画 (two photos).
        List<View> cells = cells(zone, 3);
        assertTrue(shows(zone.findViewById(R.id.recyclerView), "唱歌"));
        assertTrue(shows(zone.findViewById(R.id.recyclerView), "第一次画画"));

        ActivityBabyOpen2[] viewer = new ActivityBabyOpen2[1];
        // The second cell's item has the sp1.JPG URL. After it is deleted the grid must hold 2
        // cells, and the second cell then has sp2.JPG.
        assertEquals("dz/image/student/status/sp1.JPG", open(zone, cells.get(1), viewer).getUrl());
        viewer[0].fragmentImage.getView().findViewById(R.id.del).performClick();
        // The delete is confirmed through the view with id upload in the dialog the delete button
        // just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload).performClick();
        final ActivityBabyOpen2 deleting = viewer[0];
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deleting.isFinishing();
            }
        }));
        // Both the result code and the result Intent go back to the zone; the zone must then drop
        // to 2 cells.
        Shadows.shadowOf(zone).receiveResult(deleting.getIntent(),
                Shadows.shadowOf(deleting).getResultCode(), Shadows.shadowOf(deleting).getResultIntent());

        cells = cells(zone, 2);
        assertEquals("dz/image/student/status/sp2.JPG", open(zone, cells.get(1), viewer).getUrl());
    }

    /** The viewer left while a video's delete is on its way: the answer comes and nothing breaks. */
    @Test
    public void aDeleteAnsweredAfterTheViewerIsLeftBreaksNothing() {
        ActivityBabyZone zone = Robolectric.buildActivity(ActivityBabyZone.class).setup().get();
        // Cell 0 is the video. The viewer is kept as a controller so it can be destroyed while its
        // delete request is still on its way.
        cells(zone, 3).get(0).performClick();
        ActivityController<ActivityBabyOpen2> viewer =
                Robolectric.buildActivity(ActivityBabyOpen2.class, Shadows.shadowOf(zone).getNextStartedActivity()).setup();
        AppHost.idle(100);
        viewer.get().fragmentVideo.getView().findViewById(R.id.del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload).performClick();
        // Destroyed right after the confirm and before any waiting. The success toast and
        // AppHost.requestsDone then both have to hold, which shows the late answer was taken
        // without a crash.
        viewer.pause().stop().destroy();
        assertTrue(AppHost.waitFor(AppHost.toastIs("删除成功！")));
        assertTrue(AppHost.waitFor(AppHost.requestsDone()));
    }
}
