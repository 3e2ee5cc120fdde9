/*
 * Builds a RecyclerViewTV in a plain activity with a vertical LinearLayoutManager and a
 * GeneralAdapter over RowPresenter. Its focus, click and paging listeners all append strings to
 * one event list. Each test moves focus, clicks or scrolls and then compares that list with the
 * expected order. The list is 500 px tall and each row is 100 px, so only part of the 30 rows
 * exists as child views. Idling the main looper after setup or scrolling runs the layout before
 * any row is looked up.
 */
package com.melroria.family.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV list as the screens drive it: which item focus leaves and enters, which item a click
 * hits, the child index of an adapter position, and when it asks for the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerViewTVTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty log.
     */
    private final List<String> events = new ArrayList<String>();
    private RecyclerViewTV list;

    /** Thirty focusable rows of 100 px, showing their position. */
    private static class RowPresenter extends OpenPresenter {
        @Override
        public int getItemCount() {
            // 30 rows, so 29 is the last position, where paging is triggered.
            return 30;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Rows must be focusable, or requestFocus would not move focus and no selection events
            // would fire.
            row.setFocusable(true);
            // 100 px rows in a 500 px list means about five rows are laid out at a time.
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new ViewHolder(row);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ((TextView) holder.view).setText(String.valueOf(position));
        }
    }

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerViewTV(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new GeneralAdapter(new RowPresenter()));
        list.setOnItemListener(new RecyclerViewTV.OnItemListener() {
            @Override
            public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
                events.add("left " + position);
            }

            @Override
            public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
                events.add("entered " + position);
            }

            // Not logged, so the expected strings contain only left, entered, clicked and more.
            @Override
            public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
            }
        });
        list.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                events.add("clicked " + position);
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(1000, 500));
        // Layout runs on the main looper; without this idle, getChildAt would find no rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View itemAt(int position) {
        // A child index counts from the first laid-out row, so the position is shifted by it; for
        // example, with the first visible position at 16, position 20 is child 4.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void reportsFocusMovesAndClicksByAdapterPosition() {
        // Nothing had focus before, so only "entered 1" is logged.
        itemAt(1).requestFocus();
        // Moving focus logs the row being left before the row entered, which gives "left 1,
        // entered 2".
        itemAt(2).requestFocus();
        // The centre key's down and up on the list click the focused row; the log shows a single
        // "clicked 2" for the pair.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // A direct click reaches the same listener with the row's adapter position.
        itemAt(3).performClick();

        assertEquals("[entered 1, left 1, entered 2, clicked 2, clicked 3]", events.toString());
    }

    @Test
    public void childIndexFollowsTheFirstVisiblePosition() {
        list.scrollToPosition(20);
        // The scroll applies only on the next layout, which this idle runs.
        shadowOf(Looper.getMainLooper()).idle();

        // The row found through position minus first visible position is the one bound to 20,
        // which confirms the index arithmetic.
        assertEquals("20", ((TextView) itemAt(20)).getText().toString());
        assertSame(list.getChildAt(0), itemAt(list.getFirstVisiblePosition()));
    }

    @Test
    public void asksForTheNextPageOnceUntilTheLoadCompletes() {
        list.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                events.add("more");
            }
        });
        // Scrolling to the last row makes rows 28 and 29 exist as children.
        list.scrollToPosition(29);
        shadowOf(Looper.getMainLooper()).idle();

        itemAt(28).requestFocus();
        // Focusing the last row asks for the next page once.
        itemAt(29).requestFocus();
        assertEquals(1, count("more"));

        // Marks the load as done, so focusing the last row again can ask a second time; the count
        // going to 2 shows this.
        list.setOnLoadMoreComplete();
        itemAt(28).requestFocus();
        itemAt(29).requestFocus();
        assertEquals(2, count("more"));
    }

    /**
     * Counts only log entries equal to the whole event string.
     */
    private int count(String event) {
        int n = 0;
        for (String e : events) {
            if (e.equals(event)) {
                n++;
            }
        }
        return n;
    }
}
