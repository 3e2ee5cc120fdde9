package com.yunos.tv.alitvasrsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Stand-in for YunOS's AliTVASRManager, an app's link to the TV's voice assistant. There is no
 * voice service here: a voice command is text the host gives with
 * {@link #setVoiceCommand(String)} (a test or a try). Like the TV's assistant, it goes to the
 * manager that was initialised last and not released, and only while voice commands are on
 * (setAliTVASREnable, TV-wide). Its listener gets, on the main thread: record start, record end,
 * onASRResult(text, true) and onNLUResult(text, null, null, {"asr": text}). After init the
 * listener is told the service connected.
 */
public class AliTVASRManager {
    private static AliTVASRManager sCurrent;
    private static boolean sEnabled = true;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnASRCommandListener mListener;

    public static synchronized void setVoiceCommand(final String text) {
        final AliTVASRManager manager = sCurrent;
        if (manager == null || !sEnabled) {
            return;
        }
        manager.mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnASRCommandListener listener = manager.mListener;
                if (listener == null) {
                    return;
                }
                listener.onASRStatusUpdated(OnASRCommandListener.ASRStatus.ASR_STATUS_RECORD_START, new Bundle());
                listener.onASRStatusUpdated(OnASRCommandListener.ASRStatus.ASR_STATUS_RECORD_END, new Bundle());
                listener.onASRResult(text, true);
                Bundle slots = new Bundle();
                slots.putString("asr", text);
                listener.onNLUResult(text, null, null, slots);
            }
        });
    }

    /**
     * The stand-in has no use for the flag.
     */
    public void init(Context context, boolean flag) {
        synchronized (AliTVASRManager.class) {
            sCurrent = this;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onASRServiceStatusUpdated(OnASRCommandListener.ASRServiceStatus.ASR_SERVICE_STATUS_CONNECTED);
                }
            }
        });
    }

    public void setOnASRCommandListener(OnASRCommandListener listener) {
        mListener = listener;
    }

    public void setAliTVASREnable(boolean enable) throws RemoteException {
        synchronized (AliTVASRManager.class) {
            sEnabled = enable;
        }
    }

    public void release() {
        synchronized (AliTVASRManager.class) {
            if (sCurrent == this) {
                sCurrent = null;
            }
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
