package com.melroria.family.func.welcomepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.model.Topic;
import com.melroria.family.ui.coursera.CourseraActivityTest;
import com.melroria.family.ui.coursera.topic.TopicCourserasActivity;
import com.melroria.family.utils.UUIDUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.Backend;

/** An H5 page loads with the device's query, and its js:// bridge opens a topic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class WebViewActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Test
    public void theWebBridgeOpensATopic() {
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        // Only create() has run, so the checks below see the URL loaded in onCreate before the
        // screen starts.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, CourseraActivityTest.fromHome(5)).create();
        WebViewActivity page = controller.get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        String loaded = Shadows.shadowOf(web).getLastLoadedUrl();
        // The page path is fixed and it is followed by a version parameter whose value isn't
        // checked.
        assertTrue(loaded, loaded.startsWith(backend.url() + "/h5/activity-a1.html?version="));
        // The query ends with source 9 and this device's UUID, from UUIDUtils for the same
        // context.
        assertTrue(loaded, loaded.endsWith("&source=9&deviceUUID=" + UUIDUtils.getUUID(page)));
        controller.start().resume();

        // type=3 makes the bridge open a topic; id tp2 must reach TopicCourserasActivity as the
        // Topic extra's id.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://webview?type=3&id=tp2&title=动手专题&img=dz/image/topic/tp2-bg.png");
        Intent topic = CourseraActivityTest.started();
        assertEquals(TopicCourserasActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("tp2", ((Topic) topic.getParcelableExtra("topic")).id);
    }

    @Test
    public void aBridgeCallWithoutATypeKeepsThePageOpen() {
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, CourseraActivityTest.fromHome(5)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);

        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://webview?event=back"));
        assertFalse(page.isFinishing());
    }
}
