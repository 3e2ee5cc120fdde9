/*
 * Checks the server-defined page behind a tab: page-home shows eight tiles, is fetched once per
 * version thanks to the cache, and each tile starts the screen its content type names. setUp
 * resets the backend and the cache before each test, so hit counts start at zero. start opens the
 * main screen with its default page and checks the tile count. opened clicks a tile, drains
 * earlier starts first, and waits for the intent the click starts.
 */
package com.melroria.family.func.welcomepage.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.func.packcoursera.activity.packActivity;
import com.melroria.family.func.welcomepage.activity.VideoPlayActivity;
import com.melroria.family.func.welcomepage.activity.WebViewActivity;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.coursera.agetag.AgeTagCourserasActivity2;
import com.melroria.family.ui.coursera.topic.TopicCourserasActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/** A tab's server page shows its rows and tiles, cached per version; tiles open their content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class YoYoFragment2Test {

    /**
     * Path whose backend hit count shows whether the page came from the network or from the cache.
     */
    private static final String HOME_PAGE = "/dz/app/page/record/page-home";
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() throws Exception {
        // Resetting the counters matters because the hit assertions expect exactly 1 and then 2.
        backend.reset();
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
    }

    /** The main screen with its default page, 推荐 (page-home), shown. */
    private static MainTapActivity2 start() {
        MainTapActivity2 main = AppHost.mainScreen(null);
        // Eight is the tile count of the page-home seed; fewer means the page did not load or
        // render.
        assertEquals(8, AppHost.tiles(main.findViewById(R.id.rl_content)).size());
        return main;
    }

    @Test
    public void pageShowsItsRowsAndTilesAndIsCachedPerVersion() {
        MainTapActivity2 main = start();
        assertNotNull(main.findViewById(R.id.rl_content).findViewById(R.id.tv_title));
        // First start with an empty cache, so exactly one request.
        assertEquals(1, backend.hits(HOME_PAGE));

        // A second main screen with the same page version reads the cached JSON, so hits stay at
        // 1.
        start();
        assertEquals(1, backend.hits(HOME_PAGE));

        // A newer page version, as a changed menu gives it, is fetched again.
        final YoYoFragment2 newer = YoYoFragment2.newInstance(0, "page-home", 2);
        // Version 2 differs from the cached version, so adding this fragment makes a second
        // request; commitNow attaches it at once.
        main.getSupportFragmentManager().beginTransaction().add(R.id.rl_content, newer).commitNow();
        // Waits until the new fragment has rendered its eight tiles before counting hits.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppHost.tiles(newer.getView()).size() == 8;
            }
        }));
        assertEquals(2, backend.hits(HOME_PAGE));
    }

    @Test
    public void aTileOpensWhatItsContentTypeSays() {
        MainTapActivity2 main = start();
        List<View> tiles = AppHost.tiles(main.findViewById(R.id.rl_content));
        // page-home: 英语启蒙 (course), 数学思维 (course), 思维礼包 (package), 绘本专题 (topic),
        // 宣传片 (video), 春季活动 (H5 activity), 0-3岁 (age-tag collection), 亲子时光 (sub page).
        assertEquals(CourseraActivity.class.getName(), opened(tiles.get(0)).getComponent().getClassName());
        // Tile 1 is a second course and is skipped; tile 0 already covers the course case.
        assertEquals(packActivity.class.getName(), opened(tiles.get(2)).getComponent().getClassName());
        assertEquals(TopicCourserasActivity.class.getName(), opened(tiles.get(3)).getComponent().getClassName());
        Intent video = opened(tiles.get(4));
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // The video tile passes its media path in the "lesson" extra.
        assertTrue(video.getStringExtra("lesson").endsWith("promo.mp4"));
        assertEquals(WebViewActivity.class.getName(), opened(tiles.get(5)).getComponent().getClassName());
        assertEquals(AgeTagCourserasActivity2.class.getName(), opened(tiles.get(6)).getComponent().getClassName());

        // The sub-page tile starts no activity: after 300 ms the started-activity queue is still
        // empty.
        tiles.get(7).performClick();
        AppHost.settle(300);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Clicks the tile and waits for the screen it starts (some ask the backend first). */
    private static Intent opened(View tile) {
        // Drains starts the main screen queued earlier; the body is empty because
        // getNextStartedActivity removes each intent it returns, so the first intent found after
        // the click belongs to the tile.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        tile.performClick();
        // The one-slot array lets the anonymous Callable hand back the intent, since captured
        // locals must be final.
        final Intent[] started = new Intent[1];
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // waitFor's result is not checked, so a timeout shows up here as a null intent.
        assertNotNull(started[0]);
        return started[0];
    }
}
