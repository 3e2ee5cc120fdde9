/*
 * Opens the AR app page with an ArApk parsed from JSON in the form the AR list passes it, then
 * presses the page's download button. Free space is first registered with Robolectric's StatFs
 * shadow so the page's space check passes. The test waits for the button to change from its
 * download label to its install label. It then reads the downloaded file from external storage and
 * polls the backend's count of hits on the AR event path.
 */
package com.melroria.family.func.ar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.google.gson.Gson;
import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.model.ArApk;
import com.melroria.family.view.RectProgressView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.Backend;

/** An AR app's page downloads its APK from the backend and counts the events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class PoPuWindowActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Test
    public void anArAppDownloadsFromTheBackend() throws Exception {
        // Resets the backend so the event hits counted later come from this test.
        backend.reset();
        // The backend's AR app ar1 (app.json), as the AR list hands it to its page.
        ArApk apk = new Gson().fromJson("{'id': 'ar1', 'title': 'AR动物园', 'url': '" + backend.url()
                + "/static/download/apk/ar1.apk', 'packagename': 'com.melroria.ar.zoo', 'version': '1.0',"
                + " 'size': '1MB', 'downloadCnt': 10}", ArApk.class);
        // A TV with room for it (the page asks for 300 MB free).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        PoPuWindowActivity page = Robolectric.buildActivity(PoPuWindowActivity.class,
                new Intent().putExtra("arApk", apk)).setup().get();
        final RectProgressView button = (RectProgressView) page.findViewById(R.id.tv_downing);
        // getmText returns the button's text, which starts as the download label.
        assertEquals("下载", button.getmText());

        button.performClick();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "安装".equals(button.getmText());
            }
        }));
        // The finished file must sit in the complete folder under the app's download directory,
        // named after the apk id, with the bytes the backend served.
        File downloaded = new File(Environment.getExternalStorageDirectory(), "download/com.melroria.family.k12/complete/ar1.apk");
        assertEquals("stand-in file apk/ar1.apk", new String(Files.readAllBytes(downloaded.toPath()), "UTF-8"));
        // Events: download pressed (2), then download done (3).
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least 2 hits, one for the press and one for the completed download; >= still
                // passes if more events arrive.
                return backend.hits("/dz/app/ar/apk/event") >= 2;
            }
        }));
    }
}
