/*
 * Checks that the my-courses screen, opened with flag 2, lists only the courses the backend has
 * marked paid, and that a listed course opens the course screen. The test resets the backend and
 * the local cache, signs in from the main screen, and marks two courses paid. It then builds the
 * screen and polls the pager's first page until its list has rows.
 */
package com.melroria.family.ui.coursera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/** My courses (flag 2): the purchased courses, a pager page of four at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class MineCourseraActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Test
    public void myCoursesListThePurchasedOnes() throws Exception {
        // The reset and the cache clearing come first, so purchases and cached lists from earlier
        // runs do not show up in the list.
        backend.reset();
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        // signed in on the main screen, which then shows its login-bound tabs
        AppHost.mainScreen(null);
        AppHost.login();
        // Purchases are recorded after login and before the screen opens, so the screen's first
        // load already sees them.
        backend.markPaid("c3");
        backend.markPaid("c5");

        MineCourseraActivity mine = Robolectric.buildActivity(MineCourseraActivity.class, new Intent().putExtra("flag", 2)).setup().get();
        final ViewPager pager = (ViewPager) mine.findViewById(R.id.pager);
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs both a page in the pager and at least one bound row, because the
                // page's list can exist before its rows arrive.
                return pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.courseras_recycler_view)).getChildCount() > 0;
            }
        });
        RecyclerView page = (RecyclerView) pager.getChildAt(0).findViewById(R.id.courseras_recycler_view);
        List<String> names = new ArrayList<String>();
        // Names are read from bound child views, so only rows laid out on the first page are
        // counted.
        for (int i = 0; i < page.getChildCount(); i++) {
            names.add(((TextView) page.getChildAt(i).findViewById(R.id.coursera_name)).getText().toString());
        }
        // the bought ones; the free ones are not listed
        assertEquals(Arrays.asList("创意绘画", "科学实验"), names);

        // Child 1 is the second name, 科学实验, which belongs to course c5.
        Intent opened = AppHost.clickOpens(page.getChildAt(1));
        assertEquals(CourseraActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c5", ((Coursera) opened.getParcelableExtra("coursera")).getId());
    }
}
