/*
 * Robolectric tests mark purchases on the backend, log in and open My courses, which pages its
 * list six items at a time. The myCourses helper returns the list only after an adapter is set and
 * the rows have had a moment to lay out. One test checks what a course row and a package row open.
 * The other two check that focusing the last row loads the second page, and that further focus
 * along that row doesn't load it again.
 */
package com.melroria.family.func.welcomepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.func.packcoursera.activity.packActivity;
import com.melroria.family.model.Coursera;
import com.melroria.family.ui.coursera.CourseraActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import backend.Backend;

/** My courses (from the personal tab) lists the purchases, six a page, and opens a course or a package. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class MyCourseActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    /** Logs in with these bought and opens my courses as the personal tab does, once it shows items. */
    private static RecyclerView myCourses(String... paid) throws Exception {
        Backend backend = AppHost.backend();
        for (String id : paid) {
            backend.markPaid(id);
        }
        AppHost.login();
        MyCourseActivity my = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) my.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        }));
        AppHost.idle(100);
        return list;
    }

    @Test
    public void myCoursesOpensACourseOrAPackage() throws Exception {
        RecyclerView list = myCourses("c1", "pk1");
        // The list's context is the activity itself, so the test can read the activity's started
        // intents without keeping a separate reference.
        MyCourseActivity my = (MyCourseActivity) list.getContext();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent course = Shadows.shadowOf(my).getNextStartedActivity();
        assertEquals(CourseraActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", ((Coursera) course.getParcelableExtra("coursera")).getId());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pack = Shadows.shadowOf(my).getNextStartedActivity();
        assertEquals(packActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("pk1", pack.getStringExtra("packid"));
        // The package is opened with flag 1; the default of 0 makes a missing extra fail this
        // assertion.
        assertEquals(1, pack.getIntExtra("flag", 0));
    }

    @Test
    public void theNextPageComesWhenFocusReachesTheLastRow() throws Exception {
        // Eight purchases against a page size of six: the first page holds six items and leaves
        // two for the next.
        final RecyclerView list = myCourses("c1", "c2", "c3", "c4", "c5", "c6", "pk1", "pk2");
        assertEquals(6, list.getAdapter().getItemCount());

        // Focusing position 4 must trigger the second page; the wait passes once 6 + 2 = 8 items
        // are present.
        list.findViewHolderForAdapterPosition(4).itemView.requestFocus();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 8;
            }
        }));
        AppHost.idle(100);
        // Index 7 is the last item of the second page, and a package title there shows that the
        // packages came after the six courses.
        assertEquals("会员精品包", AppHost.itemTexts(list, R.id.tv_title).get(7));
    }

    @Test
    public void focusMovingAlongTheLastRowBringsTheNextPageOnce() throws Exception {
        RecyclerView list = myCourses("c1", "c2", "c3", "c4", "c5", "c6", "pk1", "pk2");

        // Two focus events on the same last row; if each fetched a page, the item count would grow
        // past 8.
        list.findViewHolderForAdapterPosition(4).itemView.requestFocus();
        list.findViewHolderForAdapterPosition(5).itemView.requestFocus();
        // The count is checked only after every request has finished, so a late second fetch can't
        // be missed.
        assertTrue(AppHost.waitFor(AppHost.requestsDone()));
        assertEquals(8, list.getAdapter().getItemCount());
    }
}
