/*
 * One Robolectric test opens the pack screen for course c2, which the intent extra "course"
 * carries as a Coursera object. The screen fills two lists, price plans and the packages that hold
 * the course, from a freshly reset backend. The test waits until both lists have exactly the
 * expected rows, checks plan titles, the package name and its cover slots, and then checks that
 * clicking the package starts packActivity with the package id.
 */
package com.melroria.family.func.packcoursera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.model.Coursera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import backend.Backend;

/** The packs of a course: its price plans and the packages that hold it, with their courses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class CoursePackActivityTest {

    /**
     * Set once before the tests, so that every test can reset the same backend.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    /**
     * Reads the text of a child view by id; it fails with a cast or null error if the id is not a
     * TextView inside that item.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void aCoursePackShowsItsCourses() throws Exception {
        // Clears paid marks and other changes that earlier tests left on the shared backend.
        backend.reset();
        Coursera course = new Coursera();
        course.setId("c2");
        course.setCurrName("数学思维");
        // Only the id and name are set, so the screen has to fetch everything else about the
        // course by that id.
        CoursePackActivity screen = Robolectric.buildActivity(CoursePackActivity.class, new Intent().putExtra("course", course)).setup().get();
        final RecyclerView plans = (RecyclerView) screen.findViewById(R.id.recyclerView);
        final RecyclerView packages = (RecyclerView) screen.findViewById(R.id.recyclerView2);
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact counts: two plans and one package; the wait ends only when both lists have
                // all their rows.
                return plans.getChildCount() == 2 && packages.getChildCount() == 1;
            }
        });
        assertEquals("一年", text(plans.getChildAt(0), R.id.tv_title));
        assertEquals("半年", text(plans.getChildAt(1), R.id.tv_title));
        View pack = packages.getChildAt(0);
        assertEquals("思维礼包", text(pack, R.id.tv_name));
        // 思维礼包 holds two courses, 数学思维 and 科学实验: two covers, the third slot stays empty
        assertNotNull(((ImageView) pack.findViewById(R.id.img2)).getDrawable());
        assertNull(((ImageView) pack.findViewById(R.id.img3)).getDrawable());

        // AppHost.clickOpens clicks the row and returns the intent that the click started.
        Intent opened = AppHost.clickOpens(pack);
        assertEquals(packActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("pk1", opened.getStringExtra("packid"));
    }
}
