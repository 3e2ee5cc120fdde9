/*
 * Drives the baby-show player end to end against the shared Backend. It resets the Backend, logs
 * in and opens the play screen with a show id. It then checks that the player loads the URL that
 * AppHost registered and that the Backend saw exactly one view request for that id. Last, it
 * checks that the like control moves the count up and back down.
 */
package com.melroria.family.ui.babyshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.model.BabyShow;
import com.melroria.family.ui.coursera.player.CourseraPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import backend.Backend;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

/** A baby-show video plays, counts a view, and a like raises its count once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class BabyShowPlayActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Test
    public void aShowPlaysAndALikeRaisesItsCountOnce() throws Exception {
        backend.reset();
        AppHost.login();
        // AppHost.playable returns the full URL the player is expected to load for this media
        // path; the assertion on JCMediaManager.CURRENT_PLAYING_URL compares against it.
        String url = AppHost.playable("dz/video/student/babyshow/bs3.mp4");
        BabyShow show = new BabyShow();
        show.setId("bs3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyShowPlayActivity.class).putExtra("baby_show", show);
        BabyShowPlayActivity play = Robolectric.buildActivity(BabyShowPlayActivity.class, intent).setup().get();
        final CourseraPlayer player = play.findViewById(R.id.player);
        assertTrue(AppHost.plays(player));
        assertEquals(url, JCMediaManager.CURRENT_PLAYING_URL);
        // The view is reported asynchronously, so the Backend's hit count is polled; requiring
        // exactly 1, not at least 1, also fails a duplicate view report.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.hits("/dz/app/babyshow/video/bs3/view") == 1;
            }
        }));

        // 赵小花's show has 12 likes; the baby's like adds one, a second press takes it back.
        TextView count = play.findViewById(R.id.btn_like_or_no);
        assertEquals("12", count.getText().toString());
        play.findViewById(R.id.like_or_no).performClick();
        // The label changes only after the like request is answered, so it is polled rather than
        // read once right after the click.
        assertTrue(AppHost.waitFor(AppHost.textIs(count, "13")));
        play.findViewById(R.id.like_or_no).performClick();
        assertTrue(AppHost.waitFor(AppHost.textIs(count, "12")));
    }
}
