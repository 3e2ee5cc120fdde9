/*
 * Opens the small TV screens directly with Robolectric against the shared backend and checks what
 * each shows or does. A helper runs the full setup lifecycle and returns the activity. The two
 * introduction tests register media info with Robolectric's media player shadow for the fallback
 * video address. They call the surface callbacks by hand before pressing play, so the screen sees
 * a created surface. The baby bus tests wait for the screen's data, then check its default page
 * and that clicking a row starts no activity.
 */
package com.melroria.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.func.babybus.ActivityBabyBus;
import com.melroria.family.func.brainScience.activity.GameLobbyActivity;
import com.melroria.family.func.welcomepage.activity.MemberActivationActivity;
import com.melroria.family.view.RecyclerViewTV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import backend.Backend;

/** The small screens, which Android opens through the manifest, open with the backend's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class SmallScreensTest {

    /**
     * Set once in the class setup; the tests use it to build addresses the backend serves.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, so its views exist
        // when the caller reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void eachOpens() {
        AppHost.tvWithoutYunOs();
        open(ActivityIntroductionRead.class, null);
        // On the achievement screen the i_know view must be visible; on the sign screen the same
        // id must hold focus.
        assertEquals(View.VISIBLE, open(ActivityReadAchievement.class, null).findViewById(R.id.i_know).getVisibility());
        assertTrue(open(ActivityTodaySign.class, null).findViewById(R.id.i_know).isFocused());
        open(ActivityWanyiWan.class, null);
        // The photo screen gets a picture address on the backend under the extra key
        // ActivityRecommendRead.
        open(ActivityOnePhoto.class, new Intent().putExtra("ActivityRecommendRead", backend.url() + "/static/img/x.png"));
        open(GameLobbyActivity.class, null);
        open(MemberActivationActivity.class, null);
    }

    /** Opened with no source, the introduction's play button plays the fallback video. */
    @Test
    public void theIntroductionPlaysItsFallbackVideoOnTheFirstPress() {
        // The media player shadow prepares only data sources it has info for; 60000 ms of duration
        // and a 0 ms preparation delay let this video prepare at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://qiniu.i.familyapp.example/media/video/0/60000122/ttt.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<ActivityIntroductionRead> screen = Robolectric.buildActivity(ActivityIntroductionRead.class).setup();
        SurfaceView surface = (SurfaceView) screen.get().findViewById(R.id.video_surface);
        // The fake surface holder does not call its callbacks by itself, so each registered
        // callback is given surfaceCreated by hand.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        screen.get().findViewById(R.id.play_btn).performClick();
        assertEquals(View.GONE, screen.get().findViewById(R.id.first_frame_img).getVisibility());
        final SeekBar seekBar = (SeekBar) screen.get().findViewById(R.id.video_seekbar);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A seek bar max equal to the registered 60000 ms shows that the player prepared
                // and that the screen took its duration.
                return seekBar.getMax() == 60000;
            }
        }));
        assertEquals(View.GONE, screen.get().findViewById(R.id.progress).getVisibility());
        screen.pause().stop().destroy();
    }

    /** When the introduction ends, it reloads in the background and then rests paused on its first frame. */
    @Test
    public void aFinishedIntroductionReloadsWithoutHoldingTheScreen() {
        // This video lasts 2000 ms and takes 500 ms to prepare, so the test can watch it play to
        // the end and then prepare again.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://qiniu.i.familyapp.example/media/video/0/60000122/ttt.mp4"),
                new ShadowMediaPlayer.MediaInfo(2000, 500));
        // A one-element array lets the anonymous listener pass the created shadow back to the
        // test, because an inner class can only capture final locals.
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
                player[0] = shadow;
            }
        });
        ActivityController<ActivityIntroductionRead> screen = Robolectric.buildActivity(ActivityIntroductionRead.class).setup();
        SurfaceView surface = (SurfaceView) screen.get().findViewById(R.id.video_surface);
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        screen.get().findViewById(R.id.play_btn).performClick();
        // After 500 ms the preparation delay has passed, so playback should have started.
        AppHost.idle(500);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        // Advances the clock 100 ms at a time, at most 40 steps (4000 ms), which covers the 2000
        // ms video; the loop stops as soon as the state leaves STARTED.
        for (int i = 0; i < 40 && player[0].getState() == ShadowMediaPlayer.State.STARTED; i++) {
            AppHost.idle(100);
        }
        // PREPARING right after completion shows the video is being loaded again; 700 ms more
        // passes the 500 ms preparation, and the player must then rest in PAUSED, not STARTED.
        assertEquals(ShadowMediaPlayer.State.PREPARING, player[0].getState());
        AppHost.idle(700);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
        ImageView playBtn = (ImageView) screen.get().findViewById(R.id.play_btn);
        // The play button must have been drawn from the bofang_videodetail image, so the paused
        // state also shows on screen.
        assertEquals(R.mipmap.bofang_videodetail, Shadows.shadowOf(playBtn.getDrawable()).getCreatedFromResId());
        screen.pause().stop().destroy();
        ShadowMediaPlayer.setCreateListener(null);
    }

    /** The remote's back key leaves the screens that take no other key. */
    @Test
    public void backLeavesTheIntroductionAndWanyiWanScreens() {
        // Each screen is opened fresh and receives a full back press, key down then key up.
        for (Class<? extends Activity> screen : new Class[]{ActivityIntroductionRead.class, ActivityWanyiWan.class}) {
            final Activity activity = open(screen, null);
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.getSimpleName(), AppHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.isFinishing();
                }
            }));
        }
    }

    /** Without a page id the baby bus screen shows its own page; each row spans the screen. */
    @Test
    public void babyBusShowsItsDefaultPageAcrossTheScreen() {
        final Activity bus = open(ActivityBabyBus.class, null);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title is polled because it is only set once the page's data has arrived.
                return "宝宝巴士".equals(((TextView) bus.findViewById(R.id.tv_title)).getText().toString());
            }
        }));
        // One more second of idle time lets the rows and their nested tile lists lay out before
        // their children are read.
        AppHost.idle(1000);
        RecyclerViewTV rows = (RecyclerViewTV) bus.findViewById(R.id.recyclerView);
        assertEquals("巴士乐园", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        RecyclerViewTV tiles = (RecyclerViewTV) rows.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(2, tiles.getChildCount());
        // The first row holds two tiles, and the first tile must be at least 822 pixels wide for
        // the row to count as spanning the screen.
        assertTrue(tiles.getChildAt(0).getWidth() >= 822);
    }

    /** A click on a row's own area opens nothing there: the tiles inside open the content. */
    @Test
    public void babyBusRowClickOpensNothing() {
        Activity bus = open(ActivityBabyBus.class, null);
        final RecyclerViewTV rows = (RecyclerViewTV) bus.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until at least one row is bound; before that there is no child to click.
                return rows.getChildCount() > 0;
            }
        }));
        rows.getChildAt(0).performClick();
        // No started intent after the click shows that the row itself opens nothing.
        assertNull(Shadows.shadowOf(bus).getNextStartedActivity());
    }
}
