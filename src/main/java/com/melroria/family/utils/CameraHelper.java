package com.melroria.family.utils;

import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Camera access for recording: how many cameras there are, opening one, the video size that
 * best fits the preview, and the file a photo or video is recorded to.
 */
public class CameraHelper {

    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 2;

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /** The first camera found, null when there is none. */
    public static Camera getDefaultCameraInstance() {
        return Camera.getNumberOfCameras() > 0 ? Camera.open(0) : null;
    }

    public static Camera getDefaultFrontFacingCameraInstance() {
        return getDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static Camera getDefaultBackFacingCameraInstance() {
        return getDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** The first camera facing the given way, null when there is none. */
    private static Camera getDefaultCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return Camera.open(i);
            }
        }
        return null;
    }

    /**
     * Of the video sizes (or the preview sizes when the camera lists none), the one whose aspect
     * ratio is within 0.1 of w:h and whose height is closest to h; failing that, the one whose
     * height is closest to h (the smallest while the preview is not laid out yet). Null when there
     * are no sizes.
     */
    public static Camera.Size getOptimalVideoSize(List<Camera.Size> supportedVideoSizes,
                                                  List<Camera.Size> previewSizes, int w, int h) {
        List<Camera.Size> sizes = supportedVideoSizes != null ? supportedVideoSizes : previewSizes;
        if (sizes == null) {
            return null;
        }
        double targetRatio = (double) w / h;
        Camera.Size optimal = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) <= 0.1 && Math.abs(size.height - h) < minDiff
                    && previewSizes != null && previewSizes.contains(size)) {
                optimal = size;
                minDiff = Math.abs(size.height - h);
            }
        }
        if (optimal == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimal;
    }

    /**
     * A new file named after the current time in the shared Pictures (type 1) or Movies (type 2)
     * folder's "family" folder; null when external storage is not mounted or the folder cannot
     * be made.
     */
    public static File getOutputMediaFile(int type) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        String dirType = type == MEDIA_TYPE_IMAGE ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES;
        File dir = new File(Environment.getExternalStoragePublicDirectory(dirType), "family");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            return new File(dir, "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            return new File(dir, "VID_" + timeStamp + ".mp4");
        }
        return null;
    }
}
