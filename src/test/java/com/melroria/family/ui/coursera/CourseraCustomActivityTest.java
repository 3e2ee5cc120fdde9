/*
 * Opens a self-made course from a topic's share list and checks that its lesson plays and that its
 * watch reports reach the Backend. Before any screen is built, the test resets the Backend, logs
 * in and puts the TV on Wi-Fi. It also clears JCMediaManager's static surface fields and registers
 * the lesson URL with ShadowMediaPlayer. It builds the topic screen from the extras the catalogue
 * passes and opens the course from the intent the first row's click starts. It then reads the
 * Backend's watchLog state: a start entry with action 0 after playback begins, and an entry with
 * action 1 after back.
 */
package com.melroria.family.ui.coursera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.ui.coursera.player.CourseraPlayer;
import com.melroria.family.ui.coursera.share.ShareCourserasActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import backend.Backend;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

/** A self-made course of a shared topic: its lesson plays inline and the custom watch log is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class CourseraCustomActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    /** The TV is on Wi-Fi, so the player does not first ask about mobile data. */
    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Polls until the Backend's watchLog has exactly n entries, then asserts the size again
     * because the waitFor result is ignored. It returns the n-th, last, entry, so n must be at
     * least 1.
     */
    private static JsonObject watched(final int n) {
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.state("watchLog").size() == n;
            }
        });
        JsonArray log = backend.state("watchLog");
        assertEquals(n, log.size());
        return log.get(n - 1).getAsJsonObject();
    }

    @Test
    public void aSelfMadeCoursePlaysALessonAndItsWatchLogReachesTheStandIn() throws Exception {
        backend.reset();
        AppHost.login();
        onWifi();
        // no video surface left from an earlier test
        JCMediaManager.textureView = null;
        JCMediaManager.savedSurfaceTexture = null;
        String video = backend.url() + "/static/video/dz/video/custom/cc1-l1.mp4";
        // Registered under the same URL the player must load, with a 60000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));

        // The topic 亲子手工 as the catalogue's share row opens it.
        ShareCourserasActivity topic = Robolectric.buildActivity(ShareCourserasActivity.class, new Intent()
                .putExtra("id", "ct1").putExtra("title", "亲子手工").putExtra("bgimg", "dz/image/custom/ct1.png")).setup().get();
        final RecyclerView courses = (RecyclerView) topic.findViewById(R.id.recycler_view);
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The result is not asserted; if no row appears, getChildAt(0) returns null and
                // the next step fails.
                return courses.getChildCount() == 1;
            }
        });
        // AppHost.clickOpens gives the intent the row's click started, and the course screen is
        // built from it.
        CourseraCustomActivity course = Robolectric.buildActivity(CourseraCustomActivity.class,
                AppHost.clickOpens(courses.getChildAt(0))).setup().get();
        final CourseraPlayer player = (CourseraPlayer) course.findViewById(R.id.player);
        assertTrue(AppHost.plays(player));
        assertEquals(video, JCMediaManager.CURRENT_PLAYING_URL);

        // The first entry must name this course, its lesson and the student, with action 0.
        JsonObject start = watched(1);
        assertEquals("cc1", start.get("curriculumId").getAsString());
        assertEquals("cc1-l1", start.get("lessonId").getAsString());
        assertEquals("s1", start.get("studentId").getAsString());
        assertEquals(0, start.get("action").getAsInt());

        course.onBackPressed();
        // Back ends the watch, which must add a second entry with action 1.
        assertEquals(1, watched(2).get("action").getAsInt());
    }
}
