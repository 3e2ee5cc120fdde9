/*
 * Starts HeartService with voice commands on, feeds it commands through
 * AliTVASRManager.setVoiceCommand, and checks the search screens it starts. say sets the command,
 * waits for the started intent, asserts its class and builds the activity from it; the tests then
 * read the result lists. A course name gives one course result and an unknown word gives the
 * no-result screen with 0 hits. A lesson name gives a lesson row whose click opens
 * CourseraActivity with the course and the lesson in the intent. tearDown destroys the service
 * after each test.
 */
package com.melroria.family.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.func.yunsearch.activity.YunNullResultActivity;
import com.melroria.family.func.yunsearch.activity.YunResultActivity;
import com.melroria.family.model.Coursera;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.view.RecyclerViewTV;
import com.yunos.tv.alitvasrsdk.AliTVASRManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import backend.Backend;

/** Voice search, the TV's voice commands heard by the heartbeat service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class HeartServiceTest {

    private static Backend backend;
    /**
     * Per-test controller, so tearDown can destroy the same service that setUp created.
     */
    private ServiceController<HeartService> service;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    /** Android starts the service; the TV's voice assistant then hands it what it hears. */
    @Before
    public void setUp() throws Exception {
        // Reset before the service starts, so each test sees only the seed data.
        backend.reset();
        AppHost.voiceCommandsOn();
        // startCommand(0, 1) passes no flags and start id 1, as a first start from Android does.
        service = Robolectric.buildService(HeartService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /** Says the command and waits for the screen the service starts, then opens it as Android does. */
    private static Activity say(String command, Class<? extends Activity> screen) {
        // The service reacts asynchronously, so the started intent is awaited instead of read at
        // once.
        AliTVASRManager.setVoiceCommand(command);
        final Intent[] started = new Intent[1];
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        }));
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // Building the activity from the started intent gives it the extras the service put in.
        Activity shown = Robolectric.buildActivity(screen, started[0]).setup().get();
        // Lets the screen's own search request and list layout run before the screen is returned.
        AppHost.idle(1100);
        return shown;
    }

    @Test
    public void aCommandFindsACourseAndOpensTheResultsAndAnUnknownOneTheNoResultScreen() {
        Activity results = say("英语启蒙", YunResultActivity.class);
        assertEquals("“英语启蒙”, 相关搜索结果", ((TextView) results.findViewById(R.id.tv_title)).getText().toString());
        RecyclerViewTV row = (RecyclerViewTV) results.findViewById(R.id.babys_recycler_view);
        // Exactly one seed course matches this name.
        assertEquals(1, row.getAdapter().getItemCount());
        assertEquals("英语启蒙", ((TextView) row.getChildAt(0).findViewById(R.id.coursera_name)).getText().toString());

        Activity none = say("恐龙", YunNullResultActivity.class);
        assertEquals("根据“恐龙”, 搜索到0个结果", ((TextView) none.findViewById(R.id.tv_content)).getText().toString());
    }

    /** A lesson's name lists the lessons; choosing one opens its course at that lesson. */
    @Test
    public void aLessonNameListsLessonsAndTheChosenOneOpensItsCourse() {
        Activity results = say("比大小", YunResultActivity.class);
        RecyclerViewTV row = (RecyclerViewTV) results.findViewById(R.id.babys_recycler_view);
        assertEquals("比大小", ((TextView) row.getChildAt(0).findViewById(R.id.lesson_name)).getText().toString());
        // Clicking the lesson row starts the course screen; the wait covers any request made
        // before the start.
        row.getChildAt(0).performClick();
        final Intent[] started = new Intent[1];
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        }));
        assertEquals(CourseraActivity.class.getName(), started[0].getComponent().getClassName());
        Coursera course = started[0].getParcelableExtra("coursera");
        assertNotNull(course);
        assertEquals("数学思维", course.getCurrName());
        // The intent carries the chosen lesson's id, so the course opens at that lesson.
        assertEquals("c2-l2", course.getNewLessonId());
    }
}
