/*
 * Covers live lessons in two parts. In the first, the home-education screen's stream fragment
 * hands its stream URL to the full-screen player. In the second, the Agora start screens wait
 * about two seconds and then open a live room or a video call. Each test resets the backend and
 * logs in, and a Lesson, a Coursera and an Agora bean read from a Parcel travel in the intents.
 * RtcEngine.addRemoteUser adds a remote peer, after which the screen's video container must hold
 * one view. usageLogs polls the backend's usage route, whose hit count rises when the room shows
 * video and again when it is left.
 */
package com.melroria.family.ui.home_education.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melroria.family.AppHost;
import com.melroria.family.BaseApplication;
import com.melroria.family.R;
import com.melroria.family.activity.videoplayer.FullScreenActivity;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.model.Agora;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Lesson;
import com.melroria.family.ui.home_education.HomeEducationActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import backend.Backend;
import io.agora.openlive.model.EngineConfig;
import io.agora.openlive.ui.LiveInitActivity;
import io.agora.openlive.ui.LiveRoomActivity;
import io.agora.openvcall.ui.ChatActivity;
import io.agora.openvcall.ui.VMainActivity;
import io.agora.rtc.RtcEngine;

/** Live lessons: the class's stream on the home-school screen, a live room and a video call on Agora. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class LivePlayFragmentTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() throws Exception {
        backend.reset();
        AppHost.login();
    }

    @Test
    public void theStreamPlaysWhenTheStandInSaysLive() {
        // A TV: the remote moves the focus, there is no touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        HomeEducationActivity home = Robolectric.buildActivity(HomeEducationActivity.class).setup().get();
        final View live = home.getSupportFragmentManager().findFragmentById(R.id.mLivePlay).getView();
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs both the live title showing and exactly one stream item, which is
                // the state when the backend reports a live class.
                return live.findViewById(R.id.mTvTitleLiveBack).getVisibility() == View.VISIBLE
                        && ((RecyclerView) live.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 1;
            }
        });
        // With a stream present, the no-live placeholder stays hidden.
        assertEquals(View.GONE, live.findViewById(R.id.mIvNoLive).getVisibility());

        View player = live.findViewById(R.id.mRlTop);
        player.requestFocus();
        player.performClick();
        // The click starts the full-screen player, and its url extra carries the stream address
        // built on the backend's base URL.
        Intent full = Shadows.shadowOf(home).getNextStartedActivity();
        String stream = full.getStringExtra("url");
        assertEquals(backend.url() + "/static/video/dz/video/live/current.mp4", stream);
        // A 60000 ms duration is registered for that URL, so the shadow player can prepare it and
        // is still playing after the short idle below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        FullScreenActivity screen = Robolectric.buildActivity(FullScreenActivity.class, full).setup().get();
        screen.findViewById(R.id.jc_fork_start).performClick();
        AppHost.idle(300);
        // The full-screen player is looked up as the first child of the content view, not by an
        // id.
        JCVideoPlayer fullPlayer = (JCVideoPlayer) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, fullPlayer.CURRENT_STATE);
    }

    /** The agora bean the server hands a live lesson. */
    private static Agora agora() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("app-id");
        parcel.writeString("channel-key");
        parcel.writeString("signalling-key");
        // Writing leaves the parcel's position at its end. Rewinding to 0 makes createFromParcel
        // read the three strings from the start.
        parcel.setDataPosition(0);
        return Agora.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void aLiveLessonJoinsItsRoomThroughAgora() {
        Lesson lesson = new Lesson();
        lesson.setId("c1-l1");
        lesson.setLessonName("Hello");
        Coursera course = new Coursera();
        course.setId("c1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveInitActivity.class).putExtra("uid", "1001")
                .putExtra("agora", agora()).putExtra("lesson", lesson).putExtra("coursera", course);
        LiveInitActivity init = Robolectric.buildActivity(LiveInitActivity.class, intent).setup().get();
        // 2100 ms covers the start screen's two-second wait, after which it starts the live room.
        AppHost.idle(2100);
        // The room is built from the intent the start screen started, so it carries the same
        // extras.
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class,
                Shadows.shadowOf(init).getNextStartedActivity()).setup().get();
        AppHost.idle(100);

        // The teacher's video arrives in the room the lesson joined; the watch log starts.
        RtcEngine.addRemoteUser(42);
        AppHost.idle(100);
        assertEquals(1, ((ViewGroup) room.findViewById(R.id.grid_video_view_container)).getChildCount());
        // usageLogs counts total hits, so leaving the room with Back must add exactly one more,
        // taking the count from 1 to 2.
        assertTrue(usageLogs(1));
        room.onBackPressed();
        assertTrue(usageLogs(2));
    }

    @Test
    public void aLessonsVideoCallJoinsTheChannelOfItsLesson() {
        Lesson lesson = new Lesson();
        lesson.setId("c1-l2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VMainActivity.class).putExtra("uid", "1001")
                .putExtra("agora", agora()).putExtra("lesson", lesson);
        VMainActivity main = Robolectric.buildActivity(VMainActivity.class, intent).setup().get();
        AppHost.idle(2100);
        ActivityController<ChatActivity> call = Robolectric.buildActivity(ChatActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        AppHost.idle(100);
        // The worker thread's engine config records the joined channel, which is expected to equal
        // the lesson id c1-l2.
        EngineConfig engine = BaseApplication.getInstance().getWorkerThread().getEngineConfig();
        assertEquals("c1-l2", engine.mChannel);

        // The other side's video shows; Back leaves the channel.
        RtcEngine.addRemoteUser(42);
        AppHost.idle(100);
        assertEquals(1, ((ViewGroup) ((ViewGroup) call.get().findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
        call.get().onBackPressed();
        // The activity is run through pause, stop and destroy after Back, and only then is the
        // channel expected to be null.
        call.pause().stop().destroy();
        assertNull(engine.mChannel);
    }

    /** Leaves the screen with Back at once; true when nothing opens from it in the two seconds after. */
    private static boolean leftAtOnceOpensNothing(ActivityController<?> screen) {
        // Back and destroy happen before the two seconds pass, so a delayed start should not
        // happen. The 2100 ms idle lets any pending start fire before the shadow is asked.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        AppHost.idle(2100);
        return Shadows.shadowOf(screen.get()).getNextStartedActivity() == null;
    }

    @Test
    public void leftWithinItsTwoSecondsNoRoomOpens() {
        Lesson lesson = new Lesson();
        lesson.setId("c1-l1");
        // Both start screens are checked with the same lesson, and each must open nothing when
        // left at once.
        assertTrue(leftAtOnceOpensNothing(Robolectric.buildActivity(LiveInitActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveInitActivity.class).putExtra("uid", "1001").putExtra("agora", agora()).putExtra("lesson", lesson)).setup()));
        assertTrue(leftAtOnceOpensNothing(Robolectric.buildActivity(VMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VMainActivity.class).putExtra("uid", "1001").putExtra("agora", agora()).putExtra("lesson", lesson)).setup()));
    }

    /** Waits until the stand-in has had this many watch-log records. */
    private static boolean usageLogs(final int count) {
        return AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The poll ends only on exactly this count. If the hits skip past it, waitFor
                // returns false and the calling assertion fails.
                return backend.hits("/dz/app/msjt/lesson/usage") == count;
            }
        });
    }
}
