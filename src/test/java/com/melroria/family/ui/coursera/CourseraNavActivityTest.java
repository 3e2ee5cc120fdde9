/*
 * Drives the course catalogue screen under Robolectric against a shared backend that is reset
 * before each test, so every test starts from the same data. The catalogue is a vertical
 * RecyclerView whose rows each hold a nested RecyclerView of tiles: row() scrolls a row into place
 * and polls until its tiles are bound, and label() reads the title beside that nested list. The
 * tests then click a tile through AppHost.clickOpens and check which screen was started and which
 * Coursera parcel it carries. The last test builds the navigation row on its own to see which
 * section entries the saved class id and role type allow.
 */
package com.melroria.family.ui.coursera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.model.Coursera;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.coursera.maker.MakerCourserasActivity;
import com.melroria.family.ui.coursera.navigation.NavigationAcViewHolder;
import com.melroria.family.utils.Constant;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/** The course catalogue (唷唷学堂's first version): its rows, and a maker's courses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class CourseraNavActivityTest {

    /**
     * Shared by every test in the class. It is set once in startBackend and reset in setUp.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so data that one test changes does not carry into the next.
        backend.reset();
    }

    /** The tiles of the catalogue's row at this position, once the row's list has come. */
    private static RecyclerView row(final RecyclerView catalogue, final int position, final int tiles) {
        // Scrolling first gives the row at this position a view holder. A position that has not
        // been laid out has no holder, so the poll below would only ever see null.
        catalogue.scrollToPosition(position);
        // This is a one-element array so the anonymous Callable can hand the row it found back
        // out; a plain captured local would have to be final and could not be assigned.
        final RecyclerView[] row = new RecyclerView[1];
        if (!AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.ViewHolder holder = catalogue.findViewHolderForAdapterPosition(position);
                row[0] = holder == null ? null : (RecyclerView) holder.itemView.findViewById(R.id.recycler_view);
                // The poll succeeds only when the nested list shows exactly the expected number of
                // tiles. With more or fewer bound tiles it keeps polling until waitFor returns
                // false.
                return row[0] != null && row[0].getChildCount() == tiles;
            }
        })) {
            // The failure names the row and the tile count, which makes it clear which row never
            // filled.
            throw new AssertionError("row " + position + " does not show " + tiles + " tiles");
        }
        return row[0];
    }

    private static String label(RecyclerView row) {
        // The label is a sibling of the nested list, so it is looked up from the list's parent
        // view rather than from the list.
        return ((TextView) ((View) row.getParent()).findViewById(R.id.label)).getText().toString();
    }

    private static RecyclerView catalogue() {
        // setup() runs the activity through create, start, resume and visible, so the catalogue's
        // list exists when it is looked up. Each call builds a fresh activity.
        return (RecyclerView) Robolectric.buildActivity(CourseraNavActivity.class).setup().get().findViewById(R.id.recycler_view);
    }

    @Test
    public void theNavScreenListsTheCatalogueAndARecommendOpensItsCourse() {
        RecyclerView catalogue = catalogue();
        // age tags, recommends, topics, makers, experience, share, AR, baby bus, kindergarten
        assertEquals(9, catalogue.getAdapter().getItemCount());
        assertEquals(2, row(catalogue, 0, 2).getAdapter().getItemCount());
        assertEquals("专题", label(row(catalogue, 2, 2)));
        // Row 1 is waited on for six bound tiles. getChildAt(1) below is the second of them, and
        // it opens course c2.
        RecyclerView recommends = row(catalogue, 1, 6);
        assertEquals("为你推荐", label(recommends));

        Intent opened = AppHost.clickOpens(recommends.getChildAt(1));
        assertEquals(CourseraActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c2", ((Coursera) opened.getParcelableExtra("coursera")).getId());
    }

    @Test
    public void aMakersCourseListOpensACourse() {
        // Row 3 is the makers row, going by the count comment in the first test. Its first tile
        // opens that maker's course list.
        RecyclerView makers = row(catalogue(), 3, 2);
        Intent maker = AppHost.clickOpens(makers.getChildAt(0));
        assertEquals(MakerCourserasActivity.class.getName(), maker.getComponent().getClassName());

        // The maker screen is built from the very intent the click started, so it gets the extras
        // the catalogue put in.
        final MakerCourserasActivity screen = Robolectric.buildActivity(MakerCourserasActivity.class, maker).setup().get();
        final RecyclerView courses = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // The result of this wait is not checked here. If three rows never show, the label and
        // child assertions below fail instead.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courses.getChildCount() == 3;
            }
        });
        assertEquals("王老师创建的课程（3个课程）", ((TextView) screen.findViewById(R.id.topic_label)).getText().toString());
        assertEquals("创意绘画", ((TextView) courses.getChildAt(1).findViewById(R.id.coursera_name)).getText().toString());

        Intent course = AppHost.clickOpens(courses.getChildAt(1));
        assertEquals(CourseraActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c3", ((Coursera) course.getParcelableExtra("coursera")).getId());
    }

    /** The entries of the section bar, built as the catalogue builds its navigation row. */
    private static List<String> navigationEntries(Activity screen) {
        // The row is inflated with no parent, so nothing lays it out and it is measured and laid
        // out by hand below.
        View row = LayoutInflater.from(screen).inflate(R.layout.item_navigation, null, false);
        NavigationAcViewHolder holder = new NavigationAcViewHolder(screen, row);
        // An exact width of 4000 with the height capped at 1080 lets the nested list lay out its
        // entries before their texts are read.
        row.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 4000, row.getMeasuredHeight());
        holder.onDestroy();
        return AppHost.itemTexts(holder.recyclerViewTV, R.id.label_text);
    }

    /**
     * A parent in a class with role 1 sees 家园共育 but not 园园共享 in the section bar; one without a
     * class and with role 2 sees 园园共享 but not 家园共育.
     */
    @Test
    public void theSectionBarShowsHomeEducationOrSharingAsTheClassAndRoleAllow() {
        // The section-bar rules under test are expected with none of these modes on and a class
        // that is not a demo class. This check fails the test early if the setup differs.
        assertFalse(Constant.isOnline() || Constant.isSimple() || Constant.isPPTV() || Preferences.getClassIsDemoClass());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // The class id and role are written before each build because the holder reads them while
        // it builds the bar. Both cases share one activity.
        Preferences.setClassId("k1");
        Preferences.setUserRoleType(1);
        List<String> inClass = navigationEntries(screen);
        assertTrue(inClass.toString(), inClass.contains("家园共育"));
        assertFalse(inClass.toString(), inClass.contains("园园共享"));

        Preferences.setClassId("");
        Preferences.setUserRoleType(2);
        List<String> noClass = navigationEntries(screen);
        assertTrue(noClass.toString(), noClass.contains("园园共享"));
        assertFalse(noClass.toString(), noClass.contains("家园共育"));
    }
}
