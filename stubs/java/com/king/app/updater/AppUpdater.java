/*
 * Downloads through one OkHttp call with no service and no notification, unlike AppUpdater, which
 * runs the download in a service and shows its progress in a notification.
 */
package com.king.app.updater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.king.app.updater.callback.UpdateCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for AppUpdater: downloads the APK at the url into the app's external Download folder,
 * reports progress on the main thread, then hands the file to the package installer. start()
 * while a download runs only reports onDownloading(true); stop() cancels it (onCancel).
 */
public class AppUpdater {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mUrl;
    private UpdateCallback mCallback;
    private Call mCall;

    public AppUpdater(Context context, String url) {
        mContext = context.getApplicationContext();
        mUrl = url;
    }

    public AppUpdater setUpdateCallback(UpdateCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * mCallback is called with no null check, so setUpdateCallback must come before start();
     * AppUpdater itself works without a callback.
     */
    public void start() {
        if (mCall != null) {
            mCallback.onDownloading(true);
            return;
        }
        mCallback.onStart(mUrl);
        mCallback.onDownloading(false);
        final File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                Uri.parse(mUrl).getLastPathSegment());
        mCall = new OkHttpClient().newCall(new Request.Builder().url(mUrl).build());
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCall = null;
                        if (call.isCanceled()) {
                            mCallback.onCancel();
                        } else {
                            mCallback.onError(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    save(response.body().byteStream(), response.body().contentLength(), file);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCall = null;
                            mCallback.onFinish(file);
                            install(file);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public void stop() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    private void save(InputStream in, final long total, File file) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                final long progress = done;
                final int percent = total > 0 ? (int) (done * 100 / total) : -1;
                final boolean isChange = percent != lastPercent;
                lastPercent = percent;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onProgress(progress, total, isChange);
                    }
                });
            }
        } finally {
            out.close();
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
