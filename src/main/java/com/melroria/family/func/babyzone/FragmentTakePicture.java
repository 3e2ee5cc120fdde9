/*
 * Drives a camera screen that shows a preview, records to a file through MediaRecorder, and offers
 * a save button that sends the file to an image-upload screen. On view creation it wires the save
 * and cancel buttons and requests an upload token, which is kept in qiniutoken beside an
 * UploadManager built for a configured zone. prepareCareme opens the camera and configures the
 * recorder in the background. mediaprepareTask reveals the content area and starts recording, and
 * stopRecord frees recorder and camera. mCamera, mMediaRecorder and mOutputFile are shared by
 * these steps, so the prepare calls must come first.
 */
package com.melroria.family.func.babyzone;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.QiniuTokenCallback;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.func.babyzone.activity.ActivityVideoPlay;
import com.melroria.family.func.babyzone.activity.BabyZoneUploadImageActivity;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.Token;
import com.melroria.family.net.ApiClient;
import com.melroria.family.utils.CameraHelper;
import com.melroria.family.view.CountDownProgressBar;
import com.melroria.family.utils.Constant;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Configuration;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FragmentTakePicture extends Fragment {
    private Camera mCamera;
    private TextureView mPreview;
    /**
     * Content area that is made visible only when mediaprepareTask starts recording.
     */
    private LinearLayout llcontent;
    private MediaRecorder mMediaRecorder;

    private Button captureButton;

    private boolean isRecording = false;
    private VideoView videoView;
    //记录录制视频时长和大小
    private TextView vedioInfoText;
    private Button uploadBtn;
    private Button cancelBtn;
    private int source;
    private String eventId;
    private Dialog dialog;

    private File mOutputFile;

    private boolean isCountDown = false;
    private LinearLayout bottomBarLayout;
    private int cameraId;
    private CountDownProgressBar countDownView;

    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {
            Log.d("device register", respStatus.getErrmsg());
        }

        @Override
        protected void onFailure(BaseException e) {
            Log.d("device register", e.getMessage());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_babyzone_recorder_img, container, false);
        source = 4;
        eventId = "";
        mPreview = (TextureView) v.findViewById(R.id.surface_view);
        llcontent = (LinearLayout) v.findViewById(R.id.ll_content);

        btnSave = (Button) v.findViewById(R.id.btn_save);
        btnCancle = (Button) v.findViewById(R.id.btn_cancle);

        // Both buttons are made focusable so that requestFocus can give save the initial focus.
        btnSave.setFocusable(true);
        btnCancle.setFocusable(true);

        btnSave.requestFocus();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The File goes in as a Serializable extra and is null if camera setup never
                // assigned one. The hosting activity finishes right after launching the upload
                // screen with request code 100.
                Intent intent = new Intent(getActivity(), BabyZoneUploadImageActivity.class).putExtra("file", mOutputFile);
                getActivity().startActivityForResult(intent, 100);
                getActivity().finish();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // The token is requested once per view creation. On success the token string is stored; on
        // failure its message is shown in a toast.
        ApiClient.instance().getqiniuToken(getActivity(),qiniuTokenCallback());

        return v;
    }

    /**
     * 录制结束后跳转到视频处理界面
     */
    public void countFinish() {
        stopRecord();
        // Needs mOutputFile set by a prepareCameraPreview that reached its output-file step,
        // because the path is read directly. The "show" extra is false and 10 is the request code.
        getActivity().startActivityForResult(new Intent(getActivity(), ActivityVideoPlay.class).
                putExtra("filepath", mOutputFile.getAbsolutePath()).putExtra("show", false), 10);
    }


    /**
     * Latest upload token; it stays empty until the token request succeeds.
     */
    private String qiniutoken = "";
    /**
     * The upload manager's region comes from Constant.QINIU_ZONE.
     */
    UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(Constant.QINIU_ZONE).build());

    private QiniuTokenCallback qiniuTokenCallback() {
        return new QiniuTokenCallback() {

            @Override
            public void onSuccess(Token token) {
                qiniutoken = token.getToken();
                Log.v("token==","token="+token);
            }

            @Override
            public void onFailure(BaseException e) {
                // getActivity() supplies the Toast context and returns null if the fragment is
                // detached when the failure arrives.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 录像过程中,关闭或最小化时关闭录像
     */
    public void advanceFinishRecord() {
        // Only stops and releases; unlike countFinish it opens no other screen.
        stopRecord();
    }

    public void stopRecord() {
        try {
            Log.v("mMediaRecorder", "9 mMediaRecorder.stop() mMediaRecorder.stop()");
            // stop throws a RuntimeException when nothing valid was recorded, and the incomplete
            // file is then deleted. A recorder that was never created also ends up in this catch.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            if (mOutputFile != null)
                mOutputFile.delete();
        }

        // The recorder is released and the camera relocked before releaseCamera, whose own
        // recorder release then does nothing because the field is already null.
        releaseMediaRecorder();
        if (mCamera != null)
            mCamera.lock();
        isRecording = false;

        releaseCamera();
        Log.v("mMediaRecorder", "releaseCamera()releaseCamera()" +
                "releaseCamera()releaseCamera()");
    }

    public void prepareCareme() {
        // Opening the camera and configuring the recorder can block, so this work runs on a
        // background task.
        new CameraPrepareTask().execute(null, null, null);
    }


    //声明AsyncTask用于异步加载摄像头资源，同时加载不好容易卡死
    private class CameraPrepareTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // False when no camera opens, the preview texture cannot be set, or no output file is
            // obtained.
            return prepareCameraPreview();
        }


        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                return;
            }
        }
    }


    /**
     * 准备MediaRecoder如果成功就为true
     */
    private boolean prepareVideoRecorder() {
        boolean result = false;


        try {
            Log.v("mMediaRecorder", "111111111111111111111111");
            // Relies on the configuration from prepareCameraPreview. A null recorder throws here
            // and is handled by the last catch, so the method returns false.
            mMediaRecorder.prepare();
            result = true;
        } catch (IllegalStateException e) {
            Log.v("mMediaRecorder", "2222222222222222222222222");
            // Each failure path releases the recorder and locks the camera back, so the next
            // attempt begins from a released recorder.
            releaseMediaRecorder();
        } catch (IOException e) {
            Log.v("mMediaRecorder", "3333333333333333333333333333333333333");
            releaseMediaRecorder();
        } catch (Exception e) {
            Log.v("mMediaRecorder", "44444444444444444444444444444444444444");
            releaseMediaRecorder();
        }

        return result;
    }

    public void mediaprepareTask() {
        // The content area is changed on the calling thread before the task starts, so this method
        // has to be called from the UI thread.
        llcontent.setVisibility(View.VISIBLE);
        new MediaPrepareTask()
                .execute(null, null, null);
    }

    private class MediaPrepareTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {


            // When prepare fails the recorder is already released. The else branch then only
            // relocks the camera, because mMediaRecorder is null.
            if (prepareVideoRecorder()) {
                Log.v("mMediaRecorder", "555555555555555555555555555");
                // camera is available and unlocked, MediaRecorder is prepared,
                // now you can start recording
                try {
                    // start runs on the background thread too. isRecording becomes true only if
                    // start does not throw.
                    mMediaRecorder.start();

                    isRecording = true;
                    Log.v("mMediaRecorder", "6666666666666666666666666666666666");
                } catch (Exception ex) {
                    Log.v("mMediaRecorder", "7777777777777777777777777777" + ex.getMessage());
                    releaseMediaRecorder();
                    return false;
                }

            } else {
                // prepare didn't work, release the recorder
                releaseMediaRecorder();
                Log.v("mMediaRecorder", "8888888888888888888888888888888888888");
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                return;
            }

        }
    }


    private void setCaptureButtonText(String title) {
        captureButton.setText(title);
    }

    private Button btnSave;
    private Button btnCancle;
    String imgurl;

    /**
     * 初始化摄像头并设置MediaRecoder
     */
    public boolean prepareCameraPreview() {
        // Tries the default camera, then a front-facing one, then a back-facing one. cameraId
        // follows the facing that was taken so CamcorderProfile.get reads that camera's profile.
        // Example: no default but a front camera leaves cameraId at CAMERA_FACING_FRONT.
        mCamera = CameraHelper.getDefaultCameraInstance();
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

        if (mCamera == null) {
            mCamera = CameraHelper.getDefaultFrontFacingCameraInstance();
            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        if (mCamera == null) {
            mCamera = CameraHelper.getDefaultBackFacingCameraInstance();
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        if (mCamera == null) {
            return false;
        }

        // Step 2: Set preview size and aspect ratio
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> mSupportedVideoSizes = parameters.getSupportedVideoSizes();

        // Both supported-size lists and the TextureView's current width and height go to the
        // helper; before layout those are 0 and 0.
        Camera.Size optimalSize = CameraHelper.getOptimalVideoSize(mSupportedVideoSizes,
                mSupportedPreviewSizes, mPreview.getWidth(), mPreview.getHeight());

        Log.d("Optimal video size", "optimalWidth:" + optimalSize.width + " - optimalHeight:" + optimalSize.height);


        // Start with high quality profile
        CamcorderProfile profile = CamcorderProfile
                .get(cameraId, CamcorderProfile.QUALITY_HIGH);

        // Apply optimal video size
        profile.videoFrameWidth = optimalSize.width;
        // Only frame size, format and codec are replaced; the rest of the high-quality profile is
        // kept, so preview and video share one size.
        profile.videoFrameHeight = optimalSize.height;

        // Apply other CamcorderProfile properties
        profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        profile.videoCodec = MediaRecorder.VideoEncoder.H264;

        // Set size of the preview frames
        parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);

        // The preview size is applied before startPreview is called below.
        mCamera.setParameters(parameters);


        // Step 4: Set the preview texture
        try {
            mCamera.setPreviewTexture(mPreview.getSurfaceTexture());
            mCamera.startPreview();
        } catch (IOException e) {
            return false;
        }

        mMediaRecorder = new MediaRecorder();

        // Unlocking hands the camera to MediaRecorder through setCamera; releaseMediaRecorder
        // takes it back with lock.
        mCamera.unlock();

        mMediaRecorder.setCamera(mCamera);

        // Step 2: Set sources
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        // Audio and video sources must precede setProfile, which sets format, encoders, size,
        // frame rate and bit rates.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // Step 3: Set output format and encoding
        mMediaRecorder.setProfile(profile);


        // Set after setProfile, these bit rates replace the profile's values. The 30 fps frame
        // rate is set only on Lollipop or newer; older versions keep the profile's rate.
        mMediaRecorder.setAudioEncodingBitRate(51200);
        mMediaRecorder.setVideoEncodingBitRate(1572864);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.v("MediaRecorder", "MediaRecorder.setVideoFrameRate(30)");
            mMediaRecorder.setVideoFrameRate(30);
        } else {
            Log.v("MediaRecorder", "MediaRecorder not setVideoFrameRate(30)");
        }

        // Step 6: Set output file
        mOutputFile = CameraHelper.getOutputMediaFile(2);
        if (mOutputFile == null) {
            return false;
        }

        // Must be set before prepare, which mediaprepareTask calls later.
        mMediaRecorder.setOutputFile(mOutputFile.getPath());

        return true;
    }


    /**
     * Repeated calls are allowed: the recorder part runs only while the field is non-null, and the
     * camera is locked whenever it exists.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            // clear recorder configuration
            mMediaRecorder.reset();
            // release the recorder object
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            // Lock camera for later use i.e taking it back from MediaRecorder
            mCamera.lock();

        }
    }

    /**
     * The recorder is released first so the camera is locked back before stopPreview and release.
     * Both fields end null, so prepareCameraPreview must run again before the next recording.
     */
    public void releaseCamera() {
        releaseMediaRecorder();
        if (mCamera != null) {
            // release the camera for other applications
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

}
