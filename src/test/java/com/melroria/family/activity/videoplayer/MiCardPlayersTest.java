/*
 * Checks both MiCard player screens against the backend. Each screen is opened with the animal
 * category and must be playing its first video, with a list of two entries. It must then play the
 * second video when the first ends, and finish after the last. Each video is registered with the
 * media player shadow as 5000 ms long with no preparation delay, so idling 5000 ms plays one video
 * to its end. Playback is read from the shared JCMediaManager instance, which holds the player
 * that was set up last.
 */
package com.melroria.family.activity.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import backend.Backend;

/** The MiCard players: a category's videos in a list beside the player, played in order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class MiCardPlayersTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    private static String video(String name) {
        // Builds the backend address of a MiCard video from its name; setUp registers these same
        // addresses for the animal category.
        return backend.url() + "/static/video/dz/video/micard/" + name + ".mp4";
    }

    @Before
    public void setUp() throws Exception {
        // Resets the backend before each test, and registers the media info for both videos again
        // each time.
        backend.reset();
        for (String name : new String[]{"animal1", "animal2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video(name)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
    }

    /** Opens the player for the animal cards and waits until it plays. */
    private static JCVideoPlayer open(Class<? extends Activity> screen) {
        final Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("category", "animal")).setup().get();
        final JCVideoPlayer player = (JCVideoPlayer) activity.findViewById(R.id.jcvideoplayer);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the CURRENT_STATE field directly off the player.
                return player.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING;
            }
        }));
        // Two list entries match the two videos registered in setUp.
        assertEquals(2, ((ListView) activity.findViewById(R.id.micard_list)).getCount());
        assertEquals("小狮子", ((TextView) activity.findViewById(R.id.micard_title)).getText().toString());
        return player;
    }

    /** The video the player's media player plays. */
    private static DataSource playing() {
        // Returns the data source given to the shared media manager's player, which belongs to
        // whichever screen started playback last.
        return Shadows.shadowOf(JCMediaManager.instance().mediaPlayer).getDataSource();
    }

    @Test
    public void aMiCardListPlaysItsFirstVideo() {
        open(VideoPlayingActivity2.class);
        assertEquals(DataSource.toDataSource(video("animal1")), playing());
        open(VedioPlayingActivity.class);
        assertEquals(DataSource.toDataSource(video("animal1")), playing());
    }

    @Test
    public void theNextVideoPlaysWhenOneEndsAndTheListClosesAfterTheLast() {
        for (Class<? extends Activity> screen : new Class[]{VideoPlayingActivity2.class, VedioPlayingActivity.class}) {
            final JCVideoPlayer player = open(screen);
            Activity activity = (Activity) player.getContext();
            // One 5000 ms step runs the first video to its end, after which the screen should move
            // to the second.
            AppHost.idle(5000);
            assertTrue(AppHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return player.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING;
                }
            }));
            assertEquals(screen.getSimpleName(), DataSource.toDataSource(video("animal2")), playing());
            assertEquals("大象", ((TextView) activity.findViewById(R.id.micard_title)).getText().toString());

            // Another 5000 ms ends the second and last video, and the screen is then expected to
            // be finishing.
            AppHost.idle(5000);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
