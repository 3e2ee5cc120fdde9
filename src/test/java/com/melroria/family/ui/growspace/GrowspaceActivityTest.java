/*
 * Tests the grow-space screen's today-tasks fragment in three cases: a lesson video played to its
 * end, the watch-log records sent when the user switches tasks, and leaving full screen with Back.
 * Each test starts from a reset backend and a fresh login. open() builds the activity, makes the
 * activity manager report it as the top of the running task, and waits for the done counter to
 * show text. Every controller that open() creates goes into SCREENS, and tearDown closes them
 * after each test.
 */
package com.melroria.family.ui.growspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.ui.growspace.adapter.TodayTasksAdapter;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import backend.Backend;

/** Grow space: today's tasks; a task whose lesson is played to its end is done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class GrowspaceActivityTest {

    private static Backend backend;
    /**
     * Collects every controller that open() builds during a test, so that tearDown can close them.
     */
    private static final List<ActivityController<GrowspaceActivity>> SCREENS = new ArrayList<ActivityController<GrowspaceActivity>>();

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() throws Exception {
        backend.reset();
        // Login follows the reset, so each test signs in against fresh backend data.
        AppHost.login();
    }

    /** Closes the screens a test opened, so that none still answers the next test's video events. */
    @After
    public void tearDown() {
        AppHost.close(SCREENS);
    }

    /** The grow space, in front of its task (what getRunningTasks tells the screen). */
    private static TodayTasksFragment open() {
        ActivityController<GrowspaceActivity> screen = Robolectric.buildActivity(GrowspaceActivity.class).setup();
        SCREENS.add(screen);
        GrowspaceActivity grow = screen.get();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(grow, GrowspaceActivity.class);
        // The task list is set after setup(), so only checks the screen makes later see this task.
        Shadows.shadowOf((ActivityManager) grow.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        final TodayTasksFragment today = (TodayTasksFragment) grow.getSupportFragmentManager().findFragmentById(R.id.mTodayTasks);
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty counter means the task data has not been bound yet. Any text, such as
                // 0/2, ends the wait.
                return doneCount(today).length() > 0;
            }
        });
        return today;
    }

    private static String doneCount(TodayTasksFragment today) {
        return ((TextView) today.getView().findViewById(R.id.mTvFinishCount)).getText().toString();
    }

    @Test
    public void aTaskIsMarkedDoneWhenItsLessonPlaysToTheEnd() {
        TodayTasksFragment today = open();
        assertEquals("0/2", doneCount(today));
        RecyclerView tasks = (RecyclerView) today.getView().findViewById(R.id.mRecyclerView);
        String video = ((TodayTasksAdapter) tasks.getAdapter()).getData().get(0).getLesson().getLessonVideo();
        // Gives the lesson's video a 2000 ms duration and no preparation delay in the shadow
        // player. It is registered before the click so the player finds it when it prepares.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(2000, 0));

        tasks.getChildAt(0).performClick();
        final JCVideoPlayer player = (JCVideoPlayer) today.getView().findViewById(R.id.jcvideoplayer);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING;
            }
        }));
        // Advancing 2000 ms matches the registered duration, so playback reaches its end and the
        // first task counts as done, which turns 0/2 into 1/2.
        AppHost.idle(2000);
        assertTrue(AppHost.waitFor(AppHost.textIs((TextView) today.getView().findViewById(R.id.mTvFinishCount), "1/2")));
        // Waiting for outstanding requests makes the hit count below final rather than still
        // rising.
        assertTrue(AppHost.waitFor(AppHost.requestsDone()));
        assertEquals(1, backend.hits("/dz/app/task/k1/log"));
        assertTrue(((TodayTasksAdapter) tasks.getAdapter()).getData().get(0).isFinished());

        // A second screen loads the tasks again, which shows that the done state outlives the
        // first screen.
        assertEquals("1/2", doneCount(open()));
    }

    @Test
    public void choosingAnotherTaskEndsTheLessonBeforeIt() {
        TodayTasksFragment today = open();
        RecyclerView tasks = (RecyclerView) today.getView().findViewById(R.id.mRecyclerView);
        String first = ((TodayTasksAdapter) tasks.getAdapter()).getData().get(0).getLesson().getId();
        String second = ((TodayTasksAdapter) tasks.getAdapter()).getData().get(1).getLesson().getId();
        assertTrue(AppHost.waitFor(AppHost.requestsDone()));
        // Opening the screen already starts the first lesson, which leaves exactly one watch-log
        // record before any click.
        assertEquals(1, backend.state("watchLog").size());

        tasks.getChildAt(1).performClick();
        assertTrue(AppHost.waitFor(AppHost.requestsDone()));
        // The end of the first and the start of the second, which the stand-in may get in either order.
        Set<String> records = new HashSet<String>();
        for (JsonElement record : backend.state("watchLog")) {
            records.add(record.getAsJsonObject().get("lessonId").getAsString() + " " + record.getAsJsonObject().get("action").getAsInt());
        }
        assertEquals(new HashSet<String>(Arrays.asList(first + " 0", first + " 1", second + " 0")), records);
    }

    @Test
    public void thePlayButtonShowsTheLessonFullScreenUntilBack() {
        TodayTasksFragment today = open();
        GrowspaceActivity grow = (GrowspaceActivity) today.getActivity();
        today.getView().findViewById(R.id.mIvPlayFocus).performClick();
        // Clicking the play focus view switches the fragment to full screen and hides the top bar.
        assertTrue(today.getFullScreen());
        assertEquals(View.GONE, grow.findViewById(R.id.rl_top).getVisibility());

        // The first Back only leaves full screen and brings the top bar back. The activity
        // finishes only on the second Back.
        grow.onBackPressed();
        assertFalse(today.getFullScreen());
        assertEquals(View.VISIBLE, grow.findViewById(R.id.rl_top).getVisibility());
        assertFalse(grow.isFinishing());
        grow.onBackPressed();
        assertTrue(grow.isFinishing());
    }
}
