package com.melroria.family.func.classcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.ClassVideoPlayActivity3;
import com.melroria.family.activity.ImagePagerActivityNew;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.func.babyzone.activity.ActivityBabyZone;
import com.melroria.family.func.babyzone.activity.ActivityBabyZoneTest;
import com.melroria.family.model.ClassAlbumVideoBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.persistence.Preferences;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A class post is liked once, with its count, and saved to the baby's album; one's own post can be taken back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class ActivityClassCircleTest {

    private static Backend backend;
    private static final List<ActivityController<?>> SCREENS = new ArrayList<ActivityController<?>>();

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() throws Exception {
        backend.reset();
        AppHost.tvWithoutYunOs();
        AppHost.login();
    }

    /** Closes the screens a test opened, so that no circle still answers the next test's class push. */
    @After
    public void tearDown() {
        AppHost.close(SCREENS);
    }

    /** The photo tiles once there are this many: the add tile, 我的画 (the parent's own), 春游 (the teacher's). */
    private static ViewGroup tiles(final ActivityClassCircle circle, final int count) {
        final ViewGroup grid = (ViewGroup) circle.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == count;
            }
        }));
        return grid;
    }

    /** The class circle as the home-education screen opens it; a tile opens its post. */
    private static ImagePagerActivityNew openPost(ActivityClassCircle circle, View tile, Intent[] started) {
        tile.performClick();
        started[0] = Shadows.shadowOf(circle).getNextStartedActivity();
        return Robolectric.buildActivity(ImagePagerActivityNew.class, started[0]).setup().get();
    }

    private static ActivityClassCircle circle() {
        return circle("album");
    }

    /** The class circle opened on its photo ("album") or video ("video") tab. */
    private static ActivityClassCircle circle(String tab) {
        Intent intent = new Intent().putExtra("Mark", "2").putExtra("albumOrVideo", tab);
        ActivityController<ActivityClassCircle> screen = Robolectric.buildActivity(ActivityClassCircle.class, intent).setup();
        SCREENS.add(screen);
        return screen.get();
    }

    private static void waitForText(final Button button, final String text) {
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(button.getText().toString());
            }
        }));
    }

    @Test
    public void aClassPostIsLikedOnceAndSavedToTheAlbum() {
        ActivityClassCircle circle = circle();
        ImagePagerActivityNew post = openPost(circle, tiles(circle, 3).getChildAt(2), new Intent[1]);
        Button like = (Button) post.findViewById(R.id.like_or_no);
        waitForText(like, "2");
        like.performClick();
        waitForText(like, "3");
        like.performClick();
        AppHost.settle(300);
        assertEquals("3", like.getText().toString());
        // The count read on opening, the one like and the count read after it; no second like.
        assertEquals(3, backend.hits("/dz/app/classcircle/cp1/like"));

        Button collect = (Button) post.findViewById(R.id.collect);
        collect.performClick();
        waitForText(collect, "已收藏");
        // The baby's timeline now starts with the post's two photos.
        ActivityBabyZone zone = Robolectric.buildActivity(ActivityBabyZone.class).setup().get();
        ActivityBabyZoneTest.cells(zone, 5);
    }

    @Test
    public void onesOwnPostIsTakenBackAndLeavesTheCircle() {
        ActivityClassCircle circle = circle();
        Intent[] started = new Intent[1];
        final ImagePagerActivityNew post = openPost(circle, tiles(circle, 3).getChildAt(1), started);
        Button delete = (Button) post.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals("取消分享", delete.getText().toString());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload).performClick();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing();
            }
        }));
        Shadows.shadowOf(circle).receiveResult(started[0], Shadows.shadowOf(post).getResultCode(), null);
        tiles(circle, 2);
        tiles(circle(), 2);
    }

    /** A class upload push makes the circle look once for a newer photo and once for a newer video, then rest. */
    @Test
    public void aClassUploadPushLooksOnceForNewPhotosAndVideos() {
        tiles(circle(), 3);
        assertTrue(AppHost.waitFor(AppHost.requestsDone()));
        int photos = backend.hits("/dz/app/classcircle/photo");
        int videos = backend.hits("/dz/app/classcircle/video");
        AppHost.push("{\"type\":7}");
        assertTrue(AppHost.waitFor(AppHost.requestsDone()));
        AppHost.settle(300);
        assertEquals(photos + 1, backend.hits("/dz/app/classcircle/photo"));
        assertEquals(videos + 1, backend.hits("/dz/app/classcircle/video"));
    }

    /** Two photo posts shared to the class before one class push both show in the circle, not only the newest. */
    @Test
    public void twoClassUploadsBeforeOnePushBothShow() {
        ActivityClassCircle circle = circle();
        tiles(circle, 3);
        // The phone app shares the baby's photo status to the class twice.
        for (int i = 0; i < 2; i++) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
            ApiClient.instance().sharetobabycircle(circle, body, Preferences.getStudentId(), "st1", new RespStatusCallback());
            assertTrue(AppHost.waitFor(AppHost.requestsDone()));
        }
        AppHost.push("{\"type\":7}");
        tiles(circle, 5);
    }

    /** Opened on the video tab, the tab takes focus and Down goes into the videos, marking the tab pink. */
    @Test
    public void theVideoTabTakesTheRemoteWhenTheCircleOpensOnIt() {
        // A TV: the remote moves the focus, there is no touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ActivityClassCircle circle = circle("video");
        final Button videoTab = (Button) circle.findViewById(R.id.class_video_btn);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoTab.isFocused();
            }
        }));
        AppHost.idle(1000);
        circle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(circle.getResources().getColor(R.color.pink_ff6482), videoTab.getCurrentTextColor());
        // A class push with no new video leaves the screen as it is; there are no photos to check.
        AppHost.push("{\"type\":7}");
        assertTrue(AppHost.waitFor(AppHost.requestsDone()));
        assertEquals(circle.getResources().getColor(R.color.pink_ff6482), videoTab.getCurrentTextColor());
    }

    /** A home-education video's share and delete buttons leave its player open. */
    @Test
    public void aHomeEducationVideoStaysOpenOnShareAndDelete() {
        ClassAlbumVideoBean video = new ClassAlbumVideoBean();
        video.setId("cp2");
        video.setContent("大家一起唱歌");
        Intent intent = new Intent().putExtra("flag", "HomeEducationFragment").putExtra("data", video);
        ActivityController<ClassVideoPlayActivity3> screen = Robolectric.buildActivity(ClassVideoPlayActivity3.class, intent).setup();
        SCREENS.add(screen);
        ClassVideoPlayActivity3 player = screen.get();
        View share = player.findViewById(R.id.share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        player.findViewById(R.id.delete).performClick();
        assertTrue(AppHost.waitFor(AppHost.requestsDone()));
        assertFalse(player.isFinishing());
    }
}
