/*
 * One Robolectric test reports a finished lesson of course c1 through ApiClient.record and then
 * opens watch history from the main screen. The history screen fills two lists, the watched
 * courses and the recommended courses. The test checks that c1 is the only watched course, that
 * its row opens CourseraActivity with c1, and that the first recommendation opens a different
 * course. Login must come before the record, because the record body embeds the user and student
 * ids from Preferences.
 */
package com.melroria.family.func.watchhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melroria.family.AppHost;
import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.RespStatus;
import com.melroria.family.net.ApiClient;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.coursera.CourseraActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The history button shows the courses watched before, and recommends the others; each opens its course. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class ActivityWatchHistoryTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    @Test
    public void historyShowsACourseWatchedBefore() throws Exception {
        // Fetched again only for its effect; the test does not use the backend directly.
        AppHost.backend();
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        // Must come before the record call, since Preferences supply its parentId and studentId.
        AppHost.login();
        // What the course page reports when a lesson's playing ends.
        ApiClient.instance().record("test", RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "{\"curriculumId\":\"c1\",\"lessonId\":\"c1-l2\",\"parentId\":\"" + Preferences.getUserId()
                        + "\",\"studentId\":\"" + Preferences.getStudentId() + "\",\"action\":1,\"userType\":5,\"lessonType\":2,\"duration\":30}"),
                new RespStatusCallback() {
                    // Both outcomes are ignored; if the record fails, the watched-list assertions
                    // below fail instead.
                    @Override
                    protected void onSuccess(RespStatus model) {
                    }

                    @Override
                    protected void onFailure(BaseException e) {
                    }
                });
        MainTapActivity2 main = AppHost.mainScreen(null);
        // Empties the queue of started intents, so that the history click's intent is the next one
        // that AppHost.opened sees.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            continue; // what the start opened (the permission request)
        }
        main.findViewById(R.id.tv_history).performClick();
        ActivityWatchHistory history = AppHost.opened(main, ActivityWatchHistory.class);
        final RecyclerView watched = (RecyclerView) history.findViewById(R.id.recy_history);
        final RecyclerView recommended = (RecyclerView) history.findViewById(R.id.recy_rec);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both adapters must exist before either list is read, because the two lists are
                // filled separately.
                return watched.getAdapter() != null && recommended.getAdapter() != null;
            }
        }));
        // Gives the lists time to lay out their rows, since findViewHolderForAdapterPosition
        // returns null for a row that has not been bound.
        AppHost.idle(100);

        assertEquals("英语启蒙", AppHost.itemTexts(watched, R.id.coursera_name).get(0));
        // Exactly one watched course shows that history holds only what was recorded, with no
        // recommendation mixed in.
        assertEquals(1, watched.getAdapter().getItemCount());
        watched.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The history screen starts the course itself, so the intent is read from its own started
        // queue.
        Intent course = Shadows.shadowOf(history).getNextStartedActivity();
        assertEquals(CourseraActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", ((Coursera) course.getParcelableExtra("coursera")).getId());

        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        Coursera other = Shadows.shadowOf(history).getNextStartedActivity().getParcelableExtra("coursera");
        // A recommendation is one of the courses not yet watched, so it can't be c1.
        assertFalse("c1".equals(other.getId()));
    }
}
