/*
 * Opens the topic course list with the intent that CourseraActivityTest.fromHome(3) builds, and
 * waits for its three rows. It checks the title with its course count, then clicks the second row
 * and checks that the course screen starts with that course. The backend is started once and not
 * reset here, and the cache is cleared before the screen is built.
 */
package com.melroria.family.ui.coursera.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.coursera.CourseraActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** A topic's list of courses opens a course. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class TopicCourserasActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    @Test
    public void aTopicListOpensACourse() {
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        TopicCourserasActivity topic = Robolectric.buildActivity(TopicCourserasActivity.class, CourseraActivityTest.fromHome(3)).setup().get();
        final RecyclerView list = (RecyclerView) topic.findViewById(R.id.recycler_view);
        // Asserting on waitFor makes a missing row fail here, rather than as a null child at
        // getChildAt(1).
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        }));
        assertEquals("绘本专题（3个课程）", ((TextView) topic.findViewById(R.id.topic_title)).getText().toString());

        list.getChildAt(1).performClick();
        // The started intent is read through CourseraActivityTest.started(), not from this
        // activity's shadow.
        Intent course = CourseraActivityTest.started();
        assertEquals(CourseraActivity.class.getName(), course.getComponent().getClassName());
        // The course is checked by its name, 数学思维, rather than by its id.
        assertEquals("数学思维", ((Coursera) course.getParcelableExtra("coursera")).getCurrName());
    }
}
