/*
 * Checks the reports the home screen sends at start-up and its reaction to a token the server
 * refuses. The first test binds a video chat agent service that answers with a JID, then starts
 * the main screen. It waits until the backend's record for this device's UUID holds the app
 * version, ext, jid and push registration id, and a log request has arrived. The second test
 * stores an expired token, waits for the login to be dropped, then delivers a new intent and
 * expects the forced-logout dialog.
 */
package com.melroria.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.UUIDUtils;
import com.yunos.videochat.base.aidl.IAgentService;
import com.yunos.videochat.base.aidl.INumberListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** What the home screen reports at start-up, and its logout on a token the server refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class BaseHomeActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() {
        AppHost.backend();
        // Clearing the cache keeps a stored login or pages from an earlier test out of this one.
        AppHost.clearCache();
    }

    @Test
    public void startUpReportsReachTheStandIn() throws Exception {
        // A YunOS TV: the video chat agent gives the device its JID.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.yunos.videochat.base.app.AgentService").setPackage("com.yunos.videochat"),
                new ComponentName("com.yunos.videochat", "AgentService"),
                new IAgentService.Stub() {
                    // Answers at once with "jid-100", which the device report must then carry as
                    // its jid.
                    @Override
                    public void getNumberAsync(INumberListener listener) throws RemoteException {
                        listener.onNumberGet("jid-100");
                    }
                });
        AppHost.mainScreen(null);
        // The backend stores device records under this UUID.
        final String uuid = UUIDUtils.getUUID(RuntimeEnvironment.getApplication());
        // The reports arrive asynchronously, so the wait holds until all four keys are present in
        // the record.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String device = backend.device(uuid);
                return device != null && device.contains("appVersion") && device.contains("ext")
                        && device.contains("jid") && device.contains("jpush_reg_id");
            }
        }));
        JSONObject device = new JSONObject(backend.device(uuid));
        // The version string is compared whole.
        assertEquals("online_k12_7.1.3_117444611", device.getString("appVersion"));
        assertTrue(device.getJSONObject("ext").has("net"));
        assertEquals("jid-100", device.getString("jid"));
        // The reported registration id must equal what JPush gives in this run.
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), device.getString("jpush_reg_id"));
        // At least one log request is expected; the exact count is not fixed.
        assertTrue(backend.hits("/dz/app/log") > 0);
    }

    @Test
    public void aTokenTheServerRefusesLogsOutWithTheForcedLogoutDialog() {
        // No YunOS here, unlike the first test, which binds the agent service.
        AppHost.tvWithoutYunOs();
        // Token and student id together make a stored login that the backend will refuse.
        Preferences.setToken("expired");
        Preferences.setStudentId("s1");
        MainTapActivity2 main = AppHost.mainScreen(null);
        // The refusal is handled asynchronously, so the test waits for isLogin to turn false.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Preferences.isLogin();
            }
        }));
        // The dialog is checked after a new intent reaches the main screen, in the same way as the
        // push logout test.
        AppHost.newIntent(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("账号正在另一台设备使用，访问已失效，请重新登录", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }
}
