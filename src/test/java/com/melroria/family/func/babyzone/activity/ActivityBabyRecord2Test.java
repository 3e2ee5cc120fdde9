/*
 * Drives the baby-zone recording screens under Robolectric on the TV configuration, against the
 * backend that AppHost hands out once and each setUp resets and logs in to. Robolectric only
 * records the Intents that activities start, so each test builds the next screen from that Intent
 * itself and passes result codes back by hand with receiveResult. The Recorder shadow writes
 * RECORDED to the recorder's output path when stop runs, so a test can check that the uploaded or
 * played-back file holds exactly that many bytes. setUp registers camera 0 as back-facing, with a
 * QUALITY_HIGH camcorder profile, so the screens under test find a camera to open.
 */
package com.melroria.family.func.babyzone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.event.CameraCheckEvent;
import com.melroria.family.utils.RxBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * A photo taken with the TV's camera is uploaded to Qiniu, registered and then listed; a
 * recording opens its playback. The host's camera is Robolectric's, with a recorder that writes
 * what it records when it stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV, shadows = ActivityBabyRecord2Test.Recorder.class)
public class ActivityBabyRecord2Test {

    /** The camera's recorder: what it records lands in its output file when it stops. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * Runs the base shadow's stop first, then writes RECORDED to the output file. An
         * IOException is rethrown unchecked because this override declares no checked exception,
         * so a failed write fails the test instead of going unnoticed.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                // getOutputPath is the path the screen under test gave the recorder, so the later
                // file checks see exactly these bytes.
                FileOutputStream out = new FileOutputStream(getOutputPath());
                out.write(RECORDED);
                out.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Twelve bytes. Both tests compare only a length against RECORDED.length, so the count matters
     * to them and the content does not.
     */
    static final byte[] RECORDED = {0, 0, 0, 12, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'};

    /**
     * Fetched once for the class in startBackend and reset before every test in setUp.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() throws Exception {
        // Reset runs before login, so each test starts from the backend's reset data and the cell
        // counts asserted below start from the same baseline.
        backend.reset();
        AppHost.tvWithoutYunOs();
        AppHost.login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Robolectric's camera knows of no camera until one is added; id 0 gets back-facing info
        // here, and the next statement gives the same id a QUALITY_HIGH profile.
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 3000000, 30, 640, 480, 3, 96000, 44100, 1));
    }

    @Test
    public void aTakenPhotoIsUploadedAndThenListed() throws Exception {
        final ActivityBabyZone zone = Robolectric.buildActivity(ActivityBabyZone.class).setup().get();
        // Waiting for exactly 3 cells pins the starting size, so seeing 4 afterwards proves there
        // is exactly one new post.
        ActivityBabyZoneTest.cells(zone, 3);
        zone.findViewById(R.id.babyzone_record).performClick();
        // The started Intent is kept because the same object is handed back through receiveResult
        // once the record screen finishes.
        Intent toRecord = Shadows.shadowOf(zone).getNextStartedActivity();
        final ActivityBabyRecord2 record = Robolectric.buildActivity(ActivityBabyRecord2.class, toRecord).setup().get();
        // The preview's surface comes up, as the screen's compositor gives it.
        TextureView preview = (TextureView) record.findViewById(R.id.surface_view);
        // The listener is called directly with a fresh SurfaceTexture, since under Robolectric
        // nothing else reports that a surface is available.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), preview.getWidth(), preview.getHeight());

        // A 3-2-1 countdown, then a short take; save opens the upload.
        record.findViewById(R.id.btn_takepic).performClick();
        // The image content becomes visible only after the countdown and the capture, and the
        // asserted wait fails the test if it never shows.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return record.findViewById(R.id.ll_content_img).getVisibility() == View.VISIBLE;
            }
        }));
        record.findViewById(R.id.btn_save).performClick();
        Intent toUpload = Shadows.shadowOf(record).getNextStartedActivity();
        final BabyZoneUploadImageActivity upload = Robolectric.buildActivity(BabyZoneUploadImageActivity.class, toUpload).setup().get();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upload.isFinishing();
            }
        }));
        // Result codes travel back up the chain in order: upload to record, after which the record
        // screen must have finished itself, then record to zone.
        Shadows.shadowOf(record).receiveResult(toUpload, Shadows.shadowOf(upload).getResultCode(), null);
        assertTrue(record.isFinishing());
        Shadows.shadowOf(zone).receiveResult(toRecord, Shadows.shadowOf(record).getResultCode(), null);

        // The new post comes first; its file is what the camera recorded.
        List<View> cells = ActivityBabyZoneTest.cells(zone, 4);
        // One-element array used as an out parameter; open stores the viewer it builds in it.
        ActivityBabyOpen2[] viewer = new ActivityBabyOpen2[1];
        String key = ActivityBabyZoneTest.open(zone, cells.get(0), viewer).getUrl();
        // The key has the same prefix as the listed image posts, and the bytes are then fetched
        // from the backend's /static/video/ path under that key.
        assertTrue(key, key.startsWith("dz/image/student/status/"));
        InputStream in = new URL(backend.url() + "/static/video/" + key).openStream();
        // The buffer is larger than RECORDED, so a read that returns 12 shows the stored file
        // holds what the Recorder shadow wrote on stop.
        byte[] file = new byte[64];
        assertEquals(RECORDED.length, in.read(file));
        in.close();
    }

    @Test
    public void aRecordingStoppedEarlyOpensItsPlayback() {
        final ActivityBabyRecord record = Robolectric.buildActivity(ActivityBabyRecord.class).setup().get();
        // Idles so the record screen finishes starting before its button is pressed.
        AppHost.idle(200);
        // The record page is still hidden (not laid out) when its camera is opened.
        record.findViewById(R.id.btn_record).performClick();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return record.findViewById(R.id.countDownView2).getVisibility() == View.VISIBLE;
            }
        }));
        // Lets the countdown and part of the take run before the centre key arrives.
        AppHost.settle(1200);
        // Only an ACTION_DOWN is sent, and this key press is what must end the take and start
        // playback.
        record.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent playback = Shadows.shadowOf(record).getNextStartedActivity();
        assertEquals(ActivityVideoPlay.class.getName(), playback.getComponent().getClassName());
        // The file named by the filepath extra has RECORDED.length bytes only if the recorder's
        // stop ran before playback was started.
        assertEquals(RECORDED.length, new File(playback.getStringExtra("filepath")).length());
    }

    /** After a dialog briefly covers the recording screen, a photo can still be taken there. */
    @Test
    public void aPhotoIsTakenAfterTheScreenWasBrieflyCovered() {
        // The controller is kept so the screen can be paused and resumed, which is how the brief
        // covering is simulated.
        ActivityController<ActivityBabyRecord2> screen = Robolectric.buildActivity(ActivityBabyRecord2.class).setup();
        final ActivityBabyRecord2 record = screen.get();
        // The preview's surface comes up and stays up while the screen is covered.
        TextureView preview = (TextureView) record.findViewById(R.id.surface_view);
        SurfaceTexture surface = new SurfaceTexture(0);
        // The surface is set on the view as well as reported to the listener, so the view still
        // holds it through the pause and resume.
        preview.setSurfaceTexture(surface);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, preview.getWidth(), preview.getHeight());
        screen.pause().resume();

        record.findViewById(R.id.btn_takepic).performClick();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return record.findViewById(R.id.ll_content_img).getVisibility() == View.VISIBLE;
            }
        }));
        // The photo must appear while the screen stays open; it must not close itself after being
        // resumed.
        assertFalse("the screen closed itself", record.isFinishing());
    }

    /** A camera check that comes after the recording screen is closed no longer reaches it. */
    @Test
    public void aCameraCheckAfterTheScreenIsClosedLeavesItAlone() {
        ActivityController<ActivityBabyRecord2> screen = Robolectric.buildActivity(ActivityBabyRecord2.class).setup();
        screen.pause().stop().destroy();
        // Sent only after the full pause, stop and destroy; isFinishing staying false shows the
        // destroyed screen did not react by finishing itself.
        RxBus.sendMessage(new CameraCheckEvent());
        assertFalse("the closed screen finished itself", screen.get().isFinishing());
    }
}
