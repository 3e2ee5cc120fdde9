package com.melroria.family.ui.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.videoplayer.JCVideoPlayer;
import com.melroria.family.func.babyshow.activity.BabyShowOpenActivity;
import com.melroria.family.model.BabyShow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUiAutomation;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** An ongoing event shows its videos by votes; one plays and gets the baby's vote, once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class EventsActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    /** A key of the remote, pressed and released, delivered to the window as Android does. */
    private static void press(int keyCode) {
        long now = SystemClock.uptimeMillis();
        ShadowUiAutomation.injectInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        AppHost.idle(200);
    }

    @Test
    public void anEventsVideoPlaysAndGetsAVote() throws Exception {
        backend.reset();
        AppHost.login();
        AppHost.playable("dz/video/student/babyshow/bs2.mp4");
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        AppHost.settle(1500);

        // 春季才艺秀: its poster, then its most voted video (王小明, 8 votes), opened with OK.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent open = Shadows.shadowOf(events).getNextStartedActivity();
        assertEquals(5, open.getIntExtra("source", 0));
        assertEquals("bs2", ((BabyShow) open.getParcelableExtra("baby_show")).getId());
        BabyShowOpenActivity show = Robolectric.buildActivity(BabyShowOpenActivity.class, open).setup().get();
        final JCVideoPlayer player = show.findViewById(R.id.jcvideoplayer);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING;
            }
        }));

        TextView votes = show.findViewById(R.id.like_or_no);
        assertEquals("8", votes.getText().toString());
        votes.performClick();
        assertTrue(AppHost.waitFor(AppHost.textIs(votes, "9")));
        // A second press asks again and votes no more (the vote route: an ask on opening, an ask
        // and the vote for the first press, an ask for this one).
        votes.performClick();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.hits("/dz/app/babyshow/video/bs2/vote") == 4;
            }
        }));
        AppHost.settle(300);
        assertEquals("9", votes.getText().toString());
    }

    /** The show's owner, signed in on a phone (the stand-in's scan), takes it down through the delete route. */
    private static void ownerDeletes(String mobile, String showId) throws IOException {
        OkHttpClient http = new OkHttpClient();
        String scan = http.newCall(new Request.Builder().url(backend.url() + "/standin/login/scan?deviceUuid=phone&mobile=" + mobile)
                .post(RequestBody.create(null, new byte[0])).build()).execute().body().string();
        String push = new JsonParser().parse(scan).getAsJsonObject().getAsJsonObject("data").get("push").getAsString();
        String token = new JsonParser().parse(push).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        http.newCall(new Request.Builder().url(backend.url() + "/dz/app/babyshow/video/" + showId)
                .header("Authorization", "Token " + token).delete().build()).execute().close();
    }

    @Test
    public void aVideoTakenDownLeavesTheEventWhenItsPageComesBack() throws Exception {
        backend.reset();
        AppHost.login();
        ActivityController<EventsActivity> screen = Robolectric.buildActivity(EventsActivity.class).setup();
        AppHost.settle(1500);
        View second = null;
        for (Fragment page : screen.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof EventsFragment) {
                second = page.getView().findViewById(R.id.mIv2);
            }
        }
        assertEquals(View.VISIBLE, second.getVisibility());

        // 赵小花's video leaves 春季才艺秀, which then has one; its second tile goes with it.
        ownerDeletes("13800000003", "bs3");
        screen.pause().resume();
        final View tile = second;
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tile.getVisibility() == View.GONE;
            }
        }));
    }
}
