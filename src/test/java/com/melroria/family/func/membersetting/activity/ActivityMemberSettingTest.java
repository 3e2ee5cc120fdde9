/*
 * Opens the member settings screen, once from the main screen's personal tab and otherwise by
 * building it directly, and checks logout, the feedback QR and the terms page against the backend
 * from AppHost. Only startBackend runs before the tests, so each test itself calls what it needs
 * from AppHost, such as clearCache, login or the backend. The feedback test decodes the shown QR
 * bitmap with ZXing and matches its text against the stored student id. The terms test opens the
 * WebView's URL over HTTP and counts the backend's hits for it.
 */
package com.melroria.family.func.membersetting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.activity.MainTapActivity2Test;
import com.melroria.family.activity.QRCodeActivity;
import com.melroria.family.func.welcomepage.activity.fragment.PersonerFragmentK12;
import com.melroria.family.persistence.Preferences;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Backend;

/** The settings screen the personal tab opens: logout, and a QR action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class ActivityMemberSettingTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    @Test
    public void logoutClearsTheSessionAndHidesTheLoginTabs() throws Exception {
        // Fetched here so that the logout hit count can be read once the screen has closed.
        Backend backend = AppHost.backend();
        AppHost.clearCache();
        AppHost.tvWithoutYunOs();
        AppHost.login();
        MainTapActivity2 main = AppHost.mainScreen(null);
        MainTapActivity2Test.select(main, "个人中心");
        MainTapActivity2Test.shownPage(main).getView().findViewById(R.id.btn_set).performClick();
        // Built from the Intent the personal page started. The controller is kept so the screen
        // can be torn down after it finishes itself.
        final ActivityController<ActivityMemberSetting> setting = Robolectric.buildActivity(ActivityMemberSetting.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        setting.get().findViewById(R.id.member_layout).performClick();
        // Confirms the logout in the dialog opened by the member row.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload).performClick();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return setting.get().isFinishing();
            }
        }));
        setting.pause().stop().destroy();

        // Exactly one logout call must have reached the backend, and the stored login flag and
        // user id must both be cleared.
        assertEquals(1, backend.hits("/dz/app/student/logout"));
        assertFalse(Preferences.isLogin());
        assertNull(Preferences.getUserId());
        AppHost.idle(1000);
        // After the idle, the main screen must show these six tabs, and no PersonerFragmentK12 may
        // remain among its fragments.
        assertEquals(Arrays.asList("推荐", "成长空间", "宝宝秀", "脑科学", "活动", "个人中心"), MainTapActivity2Test.visibleTabs(main));
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            assertFalse(page instanceof PersonerFragmentK12);
        }
    }

    @Test
    public void feedbackShowsItsQrCode() throws Exception {
        AppHost.backend();
        AppHost.login();
        ActivityMemberSetting setting = Robolectric.buildActivity(ActivityMemberSetting.class).setup().get();
        setting.findViewById(R.id.img_feedback).performClick();
        final QRCodeActivity qr = AppHost.opened(setting, QRCodeActivity.class);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) qr.findViewById(R.id.qr_code_image)).getDrawable() != null;
            }
        }));

        assertEquals("意见反馈", ((TextView) qr.findViewById(R.id.tips_new)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_image)).getDrawable()).getBitmap();
        // getPixels fills a width times height ARGB array row by row with a stride of width, which
        // is the layout RGBLuminanceSource reads.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns luminance into black and white for QRCodeReader. decode throws if
        // it finds no code, and the test fails with that exception.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The text needs /feedback? and later senderId equal to the stored student id, either at
        // the end or followed by &. With id 42, ...feedback?a=1&senderId=42 matches, but
        // senderId=421 does not.
        assertTrue(url, url.matches(".*/feedback\\?.*senderId=" + Preferences.getStudentId() + "(&.*)?"));
    }

    @Test
    public void theTermsPageComesFromTheStandIn() throws Exception {
        Backend backend = AppHost.backend();
        ActivityMemberSetting setting = Robolectric.buildActivity(ActivityMemberSetting.class).setup().get();
        setting.findViewById(R.id.img_service).performClick();
        CommonWebviewActivity terms = AppHost.opened(setting, CommonWebviewActivity.class);
        // The URL the shadow WebView was last told to load; it must be the backend's service page.
        String loaded = Shadows.shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(backend.url() + "/h5/k12/service.html", loaded);
        // What the WebView asks for: the page the stand-in serves.
        assertEquals(200, ((HttpURLConnection) new URL(loaded).openConnection()).getResponseCode());
        // Exactly one hit: the test's own request, since the shadow WebView does not fetch the
        // page itself.
        assertEquals(1, backend.hits("/h5/k12/service.html"));
    }
}
