/*
 * Starts the main screen on a TV without YunOS and checks that focusing the tab named "活动" swaps
 * the content areas and loads that tab's page in its WebView. The fragment in rl_content2 starts
 * hidden. After focus moves to the tab and the looper runs, the fragment is shown, rl_content2
 * becomes visible and rl_content invisible. The last URL the WebView loaded must be the backend's
 * base URL plus "/h5/menu-activity.html".
 */
package com.melroria.family.func.welcomepage.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.view.RecyclerViewTV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import backend.Backend;

/** A menu item of linkType 2 is a tab that loads its url. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class H5FragmentTest {

    /**
     * Backend shared by the class; its url() is the base the expected page address is built on.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Test
    public void theH5TabLoadsItsUrl() {
        // Clearing cached menus and pages makes the tabs come from the backend, not from what an
        // earlier test stored.
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        MainTapActivity2 main = AppHost.mainScreen(null);
        Fragment h5 = main.getSupportFragmentManager().findFragmentById(R.id.rl_content2);
        // The page is hidden before any focus change, so the later checks show that the focus
        // caused the switch.
        assertTrue(h5.isHidden());

        RecyclerViewTV tabs = (RecyclerViewTV) main.findViewById(R.id.recyclerView);
        // Walks the tab row's attached children and focuses the one whose name matches; if none
        // matches, nothing is focused and the assertions below fail.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("活动".contentEquals(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                tabs.getChildAt(i).requestFocus();
            }
        }
        // Gives the focus handler 300 ms of looper time to switch fragments and start the load.
        AppHost.idle(300);

        assertFalse(h5.isHidden());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_content2).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rl_content).getVisibility());
        WebView web = (WebView) h5.getView().findViewById(R.id.webview);
        // Robolectric's WebView shadow records the URL given to loadUrl without fetching it.
        assertEquals(backend.url() + "/h5/menu-activity.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
