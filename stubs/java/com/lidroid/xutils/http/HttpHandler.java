/*
 * Runs the download on a plain thread over HttpURLConnection, unlike xUtils 2, whose HttpHandler
 * is an async task over Apache HttpClient.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for xUtils 2's HttpHandler: one running download, which {@link #cancel()} stops. It
 * reports start, bytes so far (after each block) and the file, or the failure, on the main thread.
 * A resumed download asks the server for the rest of the file; a server that sends it all again
 * overwrites it, and one that has nothing left (416) counts as done.
 */
public class HttpHandler implements Runnable {
    private static final int RANGE_NOT_SATISFIABLE = 416;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mUrl;
    private final File mTarget;
    private final boolean mAutoResume;
    private final RequestCallBack<File> mCallBack;
    private volatile boolean mCancelled;

    public HttpHandler(String url, File target, boolean autoResume, RequestCallBack<File> callBack) {
        mUrl = url;
        mTarget = target;
        mAutoResume = autoResume;
        mCallBack = callBack;
    }

    /**
     * Only sets a flag that is checked between blocks, and no cancel callback follows; xUtils 2
     * reports a cancelled request through onCancelled.
     */
    public void cancel() {
        mCancelled = true;
    }

    @Override
    public void run() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onStart();
            }
        });
        HttpURLConnection connection = null;
        try {
            long done = mAutoResume && mTarget.exists() ? mTarget.length() : 0;
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != RANGE_NOT_SATISFIABLE) {
                if (code >= 300) {
                    throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    done = 0;
                }
                int length = connection.getContentLength();
                copy(connection.getInputStream(), done, length < 0 ? -1 : done + length);
            }
            if (!mCancelled) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onSuccess(new ResponseInfo<File>(mTarget));
                    }
                });
            }
        } catch (final IOException e) {
            if (!mCancelled) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onFailure(new HttpException(e), e.getMessage());
                    }
                });
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void copy(InputStream in, long done, final long total) throws IOException {
        OutputStream out = new FileOutputStream(mTarget, done > 0);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while (!mCancelled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                final long current = done;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted after every block, whereas xUtils 2 limits onLoading to the
                        // callback's rate.
                        mCallBack.onLoading(total, current, false);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
