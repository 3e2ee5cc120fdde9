/*
 * Sends JPush messages to PushReceiver through AppHost.push and checks their effect on the stored
 * login and on the main screen. Type 1, the message a login scan yields, stores the user and the
 * student. Type 11 clears the login; once the main screen gets a new intent, it shows the
 * forced-logout dialog and hides the "家园共育" tab. A connection-change broadcast leads to exactly
 * one log request.
 */
package com.melroria.family.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.activity.MainTapActivity2Test;
import com.melroria.family.persistence.Preferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** What JPush delivers to the manifest's PushReceiver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class PushReceiverTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() {
        AppHost.backend();
        // Clearing the cache for each test keeps one test's stored login or pages from reaching
        // the next.
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
    }

    @Test
    public void pushOfType1LogsIn() throws Exception {
        // The message the stand-in sends this TV when the phone scans its login QR.
        AppHost.push(new JSONObject(AppHost.scan()).getJSONObject("data").getString("push"));
        // The receiver stores the user asynchronously, so the test waits for a user id before
        // checking the other fields.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Preferences.getUserId() != null;
            }
        }));
        assertTrue(Preferences.isLogin());
        assertEquals("u1", Preferences.getUserId());
        assertEquals("李小宝", Preferences.getStudentName());
    }

    @Test
    public void pushOfType11LogsOut() throws Exception {
        AppHost.login();
        MainTapActivity2 main = AppHost.mainScreen(null);
        // Precondition: the tab that the logout must hide is visible while logged in.
        assertTrue(MainTapActivity2Test.visibleTabs(main).contains("家园共育"));

        AppHost.push("{\"type\":11}");
        AppHost.idle(100);
        // The dialog and the tab refresh are checked after a new intent reaches the main screen,
        // once the push has been handled.
        AppHost.newIntent(main);
        AppHost.idle(1000);
        assertFalse(Preferences.isLogin());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("账号正在另一台设备使用，访问已失效，请重新登录", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertFalse(MainTapActivity2Test.visibleTabs(main).contains("家园共育"));
    }

    @Test
    public void aConnectionChangeIsLogged() {
        // Sent as a plain broadcast, so delivery depends on its action and category matching the
        // manifest receiver's filter.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE)
                .addCategory("com.melroria.family.k12").putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one log request is expected; a second one makes the condition false and
                // the wait time out.
                return backend.hits("/dz/app/log") == 1;
            }
        }));
    }
}
