/*
 * Builds list adapters directly on a plain activity and parent frame, then inspects the views they
 * return. The two resource adapters share one list holding an apk address and an mp4 address.
 * Position 0 therefore checks the app state view and position 1 the play button. RecyclerView
 * adapters are put in a list and given a full 1920 by 1080 layout pass, because a RecyclerView
 * only creates its children when it is laid out.
 */
package com.melroria.family.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.IntroductionBean;
import com.melroria.family.model.Lesson;
import com.melroria.family.model.PackTopicItem;
import com.melroria.family.ui.coursera.adapter.CourseraShowAdapter;
import com.melroria.family.ui.coursera.topic.TopicPackAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The list adapters that no screen holds yet draw their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class ListAdaptersTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh activity and
     * parent.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    private static IntroductionBean resource(String address) {
        IntroductionBean bean = new IntroductionBean();
        bean.setAddress(address);
        // A package name the Robolectric package manager has not been told about, so the app tile
        // should show its not-downloaded state.
        bean.setAppPackage("com.example.notinstalled");
        return bean;
    }

    /** An app's tile shows that it is not downloaded; a video's tile shows its play button. */
    @Test
    public void resourceTilesShowAnAppsStateAndAVideosPlayButton() {
        ArrayList<IntroductionBean> list = new ArrayList<>(Arrays.asList(resource("http://x/game.apk"), resource("http://x/song.mp4")));
        for (BaseAdapter adapter : new BaseAdapter[]{new WanyiWanAdapter(activity, list), new ReadOneReadGridViewAdapter(activity, list)}) {
            // A null convert view makes the adapter inflate a new row on every call.
            assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.stage).getVisibility());
            assertEquals(View.VISIBLE, adapter.getView(1, null, parent).findViewById(R.id.play_btn).getVisibility());
        }
    }

    /** A lesson that has not started shows its start time over a dimmed picture. */
    @Test
    public void aLessonNotStartedShowsItsStartTime() {
        Lesson lesson = new Lesson();
        lesson.setType(1);
        // Type 1, completion status 1 and a set start time form the case the test expects the card
        // to show as not started, with its dimming view and time label visible.
        lesson.setCompletionStatus(1);
        lesson.setStartTime("2026-12-17 19:30:00");
        Lesson1Adapter adapter = new Lesson1Adapter(activity);
        adapter.setData(new ArrayList<>(Arrays.asList(lesson)));
        View card = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, card.findViewById(R.id.view).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.time).getVisibility());
    }

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The exact measure and layout make the list create and bind its rows, so getChildAt
        // returns views; without this pass the list would have no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        return list;
    }

    /** The show grid draws an empty entry as its prompt tile; the package list draws a tile each. */
    @Test
    public void theShowAndPackageListsDrawTheirTiles() {
        // A BabyShow with no fields set is the empty entry, and its tile must show the to_show
        // prompt view.
        RecyclerView shows = list(new CourseraShowAdapter(activity, new ArrayList<>(Arrays.asList(new BabyShow()))));
        assertEquals(View.VISIBLE, shows.getChildAt(0).findViewById(R.id.to_show).getVisibility());

        // The pack is parsed from JSON with only a name and an image path; the same item is added
        // twice, so two children must be laid out.
        PackTopicItem pack = new Gson().fromJson("{\"name\":\"亲子手工\",\"imgUrl\":\"dz/image/p1.png\"}", PackTopicItem.class);
        RecyclerView packs = list(new TopicPackAdapter(activity, new ArrayList<>(Arrays.asList(pack, pack))));
        assertEquals(2, packs.getChildCount());
    }
}
