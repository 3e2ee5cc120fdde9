/*
 * Exercises the home-school share list reached from the home-education screen's tile, a photo
 * share's detail, and an app share's download. shares() builds the home screen, clicks the tile,
 * builds the list from the started intent and waits for six items. open() clicks an item by
 * adapter position and returns the intent it starts. Each test begins with a reset backend and a
 * fresh login, so read state starts from the backend's initial data.
 */
package com.melroria.family.ui.home_education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.ShareDetailApkActivity2;
import com.melroria.family.activity.ShareDetailPhotoActivity;
import com.melroria.family.model.ShareInfo;
import com.melroria.family.ui.home_education.adapter.ParentChildTaskAdapter;
import com.melroria.family.view.RectProgressView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.Backend;

/** Home-school shares: the list from the home-school screen, a share's detail, an app to download. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class ParentChildTaskActivityTest {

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

    /** The shares list, opened from the home-school screen's tile. */
    private static ParentChildTaskActivity shares() {
        HomeEducationActivity home = Robolectric.buildActivity(HomeEducationActivity.class).setup().get();
        home.findViewById(R.id.mIvParentChildTask).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        final ParentChildTaskActivity list = Robolectric.buildActivity(ParentChildTaskActivity.class, next).setup().get();
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait counts adapter items, not bound views, so items off screen still count
                // toward the six.
                return ((RecyclerView) list.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 6;
            }
        });
        return list;
    }

    /** Clicks the share at position (newest first) and returns the detail intent. */
    private static Intent open(ParentChildTaskActivity list, int position) {
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        // Scrolling and a short idle give the target a view holder. Without them,
        // findViewHolderForAdapterPosition can return null and the click line throws.
        grid.scrollToPosition(position);
        AppHost.idle(100);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Shadows.shadowOf(list).getNextStartedActivity();
    }

    private static ShareInfo share(ParentChildTaskActivity list, int position) {
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        // Reads the model behind a position, which does not need to be on screen.
        return ((ParentChildTaskAdapter) grid.getAdapter()).getData().get(position);
    }

    @Test
    public void anItemOpensItsDetailAndIsMarkedRead() {
        ParentChildTaskActivity list = shares();
        // newest first: 家长通知, 亲子阅读, 识字游戏, 手工视频, 春游照片 (photo, unread), 今日儿歌
        assertEquals("0", share(list, 4).getReadTime());
        // Position 4 is 春游照片, the unread photo share, so its detail is the photo screen.
        Intent detail = open(list, 4);
        assertEquals(ShareDetailPhotoActivity.class.getName(), detail.getComponent().getClassName());
        ShareDetailPhotoActivity photo = Robolectric.buildActivity(ShareDetailPhotoActivity.class, detail).setup().get();
        assertEquals("春游照片", ((TextView) photo.findViewById(R.id.share_photo_title)).getText().toString());
        // The list, opened again, shows it read once the stand-in has marked it.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll builds a new list so its data is loaded again; a list that was already
                // held would keep the old read time.
                return !"0".equals(share(shares(), 4).getReadTime());
            }
        }));
        // Exactly one read request reaches the route, even though the list was rebuilt on every
        // poll.
        assertEquals(1, backend.hits("/dz/app/parent/share/sh2/read"));
    }

    @Test
    public void anApkShareDownloadsFromTheStandIn() throws Exception {
        // Registers 1<<20 blocks for the data directory, with 1<<19 of them free and available, so
        // a free-space query on that directory returns a non-zero figure.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        Intent detail = open(shares(), 2);
        final ShareDetailApkActivity2 apk = Robolectric.buildActivity(ShareDetailApkActivity2.class, detail).setup().get();
        apk.findViewById(R.id.share_apk_update_bt).performClick();
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The progress view's text turning to 安装 marks the end of the download. The result
                // of this wait is not asserted; the file checks below cover it.
                return ((RectProgressView) apk.findViewById(R.id.share_apk_rect_rpv)).getmText().equals("安装");
            }
        });

        File file = new File(Environment.getExternalStorageDirectory(), "download/com.melroria.family.k12/complete/shizi.apk");
        // The file's bytes must equal the content served for that path, which shows the download
        // was written in full.
        assertEquals("stand-in file apk/share/ShiZi.apk", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // A second screen built from the same intent must also show 安装, so the finished state
        // holds beyond the first screen.
        ShareDetailApkActivity2 again = Robolectric.buildActivity(ShareDetailApkActivity2.class, detail).setup().get();
        assertEquals("安装", ((RectProgressView) again.findViewById(R.id.share_apk_rect_rpv)).getmText());
    }
}
