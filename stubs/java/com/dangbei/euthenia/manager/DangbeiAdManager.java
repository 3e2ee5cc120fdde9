package com.dangbei.euthenia.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dangbei.euthenia.ui.IAdContainer;

/**
 * Stand-in for the Dangbei ad SDK's DangbeiAdManager. There is no ad server here: a splash ad
 * container opens to no ad and reports onFailed on the main thread.
 */
public class DangbeiAdManager {
    private static final DangbeiAdManager INSTANCE = new DangbeiAdManager();

    public static DangbeiAdManager getInstance() {
        return INSTANCE;
    }

    public IAdContainer createSplashAdContainer(Activity activity) {
        return new IAdContainer() {
            private OnAdDisplayListener mListener;

            @Override
            public void setOnAdDisplayListener(OnAdDisplayListener listener) {
                mListener = listener;
            }

            @Override
            public void open() {
                final OnAdDisplayListener listener = mListener;
                if (listener == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(new IllegalStateException("no ad"));
                    }
                });
            }
        };
    }
}
