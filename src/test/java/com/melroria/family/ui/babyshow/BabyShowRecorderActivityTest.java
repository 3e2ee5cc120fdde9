/*
 * Walks one recording from the show list through the recorder and the upload screen and back to
 * the list. camera() must run before the list activity is built, so the recorder finds a back
 * camera, a high-quality camcorder profile and mounted storage. Each later screen is built from
 * the Intent the previous one started, read through Robolectric's shadow. The test writes known
 * bytes into the file named in the upload intent. After the list refreshes, it fetches the listed
 * show's video over HTTP and compares it byte for byte with those bytes.
 */
package com.melroria.family.ui.babyshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.widget.TextView;

import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.func.babyshow.activity.BabyShowNewActivity;
import com.melroria.family.func.babyshow.activity.BabyShowOpenActivity;
import com.melroria.family.model.BabyShow;
import com.melroria.family.persistence.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import backend.Backend;

/** A show recorded with the TV's camera is uploaded through Qiniu to the stand-in and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class BabyShowRecorderActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    /** A TV with a camera and mounted storage, as the recorder needs. */
    private static void camera() {
        // Camera id 0 is registered as back-facing, and a QUALITY_HIGH profile is added under the
        // same id.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(30, 2, 2, 1280, 720, 30, 2, 3, 64000, 2, 44100, 2));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void aRecordedShowIsUploadedAndListedAmongTheBabysShows() throws Exception {
        backend.reset();
        AppHost.login();
        camera();
        final BabyShowNewActivity shows = Robolectric.buildActivity(BabyShowNewActivity.class).setup().get();
        // Gives the list screen time to finish its first load before its record button is pressed.
        AppHost.settle(1000);

        // 我也要秀 → the recorder: 3, 2, 1, then ten seconds of recording.
        shows.findViewById(R.id.btn_video).performClick();
        Intent recording = Shadows.shadowOf(shows).getNextStartedActivity();
        BabyShowRecorderActivity recorder = Robolectric.buildActivity(BabyShowRecorderActivity.class, recording).setup().get();
        // Robolectric never creates a surface for a TextureView, so AppHost makes one available
        // before capture is pressed.
        AppHost.showSurface((TextureView) recorder.findViewById(R.id.surface_view));
        recorder.findViewById(R.id.button_capture).performClick();
        // 3500 ms covers the three-step countdown, and the following 10500 ms covers the ten
        // seconds of recording with a margin, so the upload button acts on a finished recording.
        AppHost.settle(3500);
        AppHost.idle(10500);

        // 上传: what the camera wrote goes to Qiniu (the stand-in) and is registered as a show.
        recorder.findViewById(R.id.upload).performClick();
        Intent upload = Shadows.shadowOf(recorder).getNextStartedActivity();
        // Fixed bytes are written to the file named in the upload intent's "file" extra before the
        // upload screen is built; these bytes are what the final comparison expects.
        byte[] clip = "the recorded clip".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream((File) upload.getSerializableExtra("file"));
        out.write(clip);
        out.close();
        final BabyShowUploadActivity uploading = Robolectric.buildActivity(BabyShowUploadActivity.class, upload).setup().get();
        assertTrue(AppHost.waitFor(AppHost.textIs((TextView) uploading.findViewById(R.id.upload_percent), "上传成功，等待审核，您可以先欣赏其他宝宝的表现！")));
        // The upload screen finishes itself some time after showing success; 2100 ms passes that
        // delay before isFinishing is checked.
        AppHost.idle(2100);
        assertTrue(uploading.isFinishing());

        // 我的: the baby's shows, newest first, start with the new one, whose video is the clip.
        shows.findViewById(R.id.btn_mine).requestFocus();
        final RecyclerView grid = shows.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid is filled after its request returns, so its item count is polled until
                // it reaches the expected total.
                return grid.getAdapter().getItemCount() == 2 + 3;
            }
        }));
        AppHost.idle(100);
        // Clicking this item must start BabyShowOpenActivity, which carries the listed show as the
        // "baby_show" parcelable extra.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = Shadows.shadowOf(shows).getNextStartedActivity();
        assertEquals(BabyShowOpenActivity.class.getName(), open.getComponent().getClassName());
        BabyShow listed = open.getParcelableExtra("baby_show");
        // The listed show's url is relative; Preferences.getVideoUrl() supplies the base, and the
        // bytes fetched there must equal the clip written above.
        assertArrayEquals(clip, read(Preferences.getVideoUrl() + listed.getUrl()));
    }

    /**
     * Copies the URL's stream into memory in 4096-byte chunks until read returns 0 or -1, then
     * closes the stream; an exception thrown while reading skips the close.
     */
    private static byte[] read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
