package com.melroria.family.func.classcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.ImagePagerActivityNew;
import com.melroria.family.func.babyzone.activity.ActivityBabyZone;
import com.melroria.family.func.babyzone.activity.ActivityBabyZoneTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Backend;

/** A class post is liked once, with its count, and saved to the baby's album; one's own post can be taken back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class ActivityClassCircleTest {

    private static Backend backend;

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
        Intent intent = new Intent().putExtra("Mark", "2").putExtra("albumOrVideo", "album");
        return Robolectric.buildActivity(ActivityClassCircle.class, intent).setup().get();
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
}
