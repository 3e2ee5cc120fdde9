/*
 * Records video from the device camera into a file, then hands that file to a playback screen.
 * prepareCareme opens a camera on a background task, starts the preview on the TextureView and
 * fully configures a MediaRecorder. mediaprepareTask then prepares and starts that recorder on
 * another background task. stopRecord ends capture and frees both recorder and camera, after which
 * countFinish or advanceFinishRecord open ActivityVideoPlay with the file path. mCamera,
 * mMediaRecorder and mOutputFile are the state these steps share, so the prepare steps must come
 * before recording and stopping.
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
import android.widget.VideoView;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.func.babyzone.activity.ActivityVideoPlay;
import com.melroria.family.model.RespStatus;
import com.melroria.family.utils.CameraHelper;
import com.melroria.family.view.CountDownProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FragmentRecord extends Fragment {
    private Camera mCamera;
    private TextureView mPreview;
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

    /**
     * Set by prepareCameraPreview. It stays null if no camera was found or setup failed before
     * that step, and then the finish methods return without navigating.
     */
    private File mOutputFile;

    private boolean isCountDown = false;
    private LinearLayout bottomBarLayout;
    private int cameraId;
    private CountDownProgressBar countDownView;

    /**
     * Only writes the response message or the exception message to the log.
     */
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
        View v = inflater.inflate(R.layout.activity_babyzone_recorder, container, false);
        source = 4;
        eventId = "";
        // prepareCameraPreview later reads this view's size and SurfaceTexture, so the view must
        // be laid out and its texture available by then.
        mPreview = (TextureView) v.findViewById(R.id.surface_view);


        videoView = (VideoView) v.findViewById(R.id.video_view);


        vedioInfoText = (TextView) v.findViewById(R.id.duration_and_size);


        return v;
    }

    /**
     * 录制结束后跳转到视频处理界面
     */
    public void countFinish(){
        // Stopping first closes the file, so the playback screen receives a finished recording.
        stopRecord();
        if (mOutputFile == null) return;
        // The "show" extra is false here and true in advanceFinishRecord; 10 is the request code
        // the host activity gets back in onActivityResult.
        getActivity().startActivityForResult(new Intent(getActivity(),ActivityVideoPlay.class).
                putExtra("filepath",mOutputFile.getAbsolutePath()).putExtra("show",false),10);
    }

    /**
     * 录像过程中,关闭或最小化时关闭录像并且跳转
     */
    public void advanceFinishRecord(){
        // Same sequence as countFinish, used when recording is cut short; only the "show" extra
        // differs.
        stopRecord();
        if (mOutputFile == null) return;
        getActivity().startActivityForResult(new Intent(getActivity(), ActivityVideoPlay.class).
                putExtra("filepath", mOutputFile.getAbsolutePath()).putExtra("show", true), 10);
    }

    public void stopRecord(){
                try {
                    Log.v("mMediaRecorder","9 mMediaRecorder.stop() mMediaRecorder.stop()");
                    // stop throws a RuntimeException when no valid data was recorded, for example
                    // when it follows start too closely, and the partial file is then deleted. A
                    // null recorder also lands in this catch as a NullPointerException.
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                    if (mOutputFile != null) mOutputFile.delete();
                }

                // This releases the recorder and locks the camera back. releaseCamera below
                // repeats the recorder release, which does nothing now that the field is null,
                // then stops the preview and frees the camera.
                releaseMediaRecorder();
                if(mCamera!=null)
                    mCamera.lock();
                isRecording = false;

                releaseCamera();
                Log.v("mMediaRecorder","releaseCamera()releaseCamera()" +
                    "releaseCamera()releaseCamera()");




    }

    public void prepareCareme(){
        // Camera opening and recorder setup can block, so they run off the main thread.
        new CameraPrepareTask().execute(null, null, null);
    }


    //声明AsyncTask用于异步加载摄像头资源，同时加载不好容易卡死
    private class CameraPrepareTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // False means no camera was found, setting the preview texture failed, or no output
            // file was obtained.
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
            Log.v("mMediaRecorder","111111111111111111111111");
            // prepare needs the sources, profile and output file set in prepareCameraPreview. If
            // that never ran, the null recorder throws here, the catch-all branch handles it and
            // false is returned.
            mMediaRecorder.prepare();
            result = true;
        } catch (IllegalStateException e) {
            Log.v("mMediaRecorder","2222222222222222222222222");
            // Each failure frees the recorder and relocks the camera, so a later attempt starts
            // from a released recorder.
            releaseMediaRecorder();
        } catch (IOException e) {
            Log.v("mMediaRecorder","3333333333333333333333333333333333333");
            releaseMediaRecorder();
        } catch (Exception e) {
            Log.v("mMediaRecorder","44444444444444444444444444444444444444");
            releaseMediaRecorder();
        }

        return result;
    }

    public void mediaprepareTask(){
        new MediaPrepareTask()
                .execute(null, null, null);
    }

    private class MediaPrepareTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {


            // A failed prepare has already released the recorder. The else branch calls
            // releaseMediaRecorder again, which only relocks the camera because the field is null.
            if (prepareVideoRecorder()) {
                Log.v("mMediaRecorder","555555555555555555555555555");
                // camera is available and unlocked, MediaRecorder is prepared,
                // now you can start recording
                try {
                    // start also runs on the background thread. isRecording is set only if start
                    // returns without throwing.
                    mMediaRecorder.start();

                    isRecording = true;
                    Log.v("mMediaRecorder","6666666666666666666666666666666666");
                } catch (Exception ex) {
                    Log.v("mMediaRecorder","7777777777777777777777777777"+ex.getMessage());
                    releaseMediaRecorder();
                    return false;
                }

            } else {
                // prepare didn't work, release the recorder
                releaseMediaRecorder();
                Log.v("mMediaRecorder","8888888888888888888888888888888888888");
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


    /**
     * 初始化摄像头并设置MediaRecoder
     */
    public boolean prepareCameraPreview() {
        // Lookup falls back in order: the default camera, then front-facing, then back-facing.
        // cameraId records which facing was taken so the matching CamcorderProfile is read.
        // Example: with no default camera but a front one, cameraId ends as CAMERA_FACING_FRONT.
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

        // The helper gets both supported-size lists plus the TextureView's current pixel size; a
        // view not yet laid out reports 0 by 0.
        Camera.Size optimalSize = CameraHelper.getOptimalVideoSize(mSupportedVideoSizes,
                mSupportedPreviewSizes, mPreview.getWidth(), mPreview.getHeight());

        Log.d("Optimal video size", "optimalWidth:" + optimalSize.width + " - optimalHeight:" + optimalSize.height);


        // Start with high quality profile
        CamcorderProfile profile = CamcorderProfile
                .get(cameraId, CamcorderProfile.QUALITY_HIGH);

        // Apply optimal video size
        profile.videoFrameWidth = optimalSize.width;
        // The profile keeps its high-quality defaults except the frame size, which is replaced so
        // that preview and recording use the same size.
        profile.videoFrameHeight = optimalSize.height;

        // Apply other CamcorderProfile properties
        profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        profile.videoCodec = MediaRecorder.VideoEncoder.H264;

        // Set size of the preview frames
        parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);

        // The preview size is applied before startPreview below.
        mCamera.setParameters(parameters);


        // Step 4: Set the preview texture
        try {
            mCamera.setPreviewTexture(mPreview.getSurfaceTexture());
            mCamera.startPreview();
        } catch (IOException e) {
            return false;
        }

        mMediaRecorder = new MediaRecorder();

        // The camera must be unlocked before setCamera so MediaRecorder can use it;
        // releaseMediaRecorder locks it again.
        mCamera.unlock();

        mMediaRecorder.setCamera(mCamera);

        // Step 2: Set sources
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // Step 3: Set output format and encoding
        mMediaRecorder.setProfile(profile);


        // These bit rates come after setProfile and so override the profile's values. The 30 fps
        // rate is applied only on Lollipop and later; below that the profile's rate stays.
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

        // The output path must be set before prepare runs in mediaprepareTask.
        mMediaRecorder.setOutputFile(mOutputFile.getPath());

        return true;
    }


    /**
     * Can run more than once: after the first call the null check skips the recorder part, while
     * the camera is locked on every call as long as it exists.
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
     * The recorder goes first so the camera is locked back before stopPreview and release.
     * Afterwards both fields are null, and prepareCameraPreview must run again before another
     * recording.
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
