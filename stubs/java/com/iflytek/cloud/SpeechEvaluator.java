package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for iFlytek MSC's SpeechEvaluator (pronunciation scoring). There is no scoring service
 * here: every evaluation ends, on the main thread, with error 11201, on which the app grades the
 * answer by its recognised text alone. The app passes no InitListener, and none is called.
 */
public class SpeechEvaluator {
    private static final int ERROR_NOT_AVAILABLE = 11201;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mEvaluating;

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        return new SpeechEvaluator();
    }

    /**
     * Parameters tune how a real engine scores; nothing is scored here, so none are kept.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startEvaluating(String text, String params, final EvaluatorListener listener) {
        mEvaluating = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEvaluating = false;
                listener.onError(new SpeechError(ERROR_NOT_AVAILABLE, "no evaluation service"));
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isEvaluating() {
        return mEvaluating;
    }

    public void stopEvaluating() {
        mEvaluating = false;
    }

    public boolean destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mEvaluating = false;
        return true;
    }
}
