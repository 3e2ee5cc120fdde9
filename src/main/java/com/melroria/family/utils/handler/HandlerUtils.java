/*
 * Handler that passes messages to a listener only while its activity is alive. It holds the
 * activity weakly so queued messages do not keep it from being collected, and it drops messages
 * once the activity is gone or finishing.
 */
package com.melroria.family.utils.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerUtils extends Handler {

    private WeakReference<Activity> weakReference;
    private IHandlerMessageListener mListener;

    /**
     * The implicit super() binds this handler to the Looper of the constructing thread.
     */
    public HandlerUtils(Activity activity, IHandlerMessageListener listener) {
        weakReference = new WeakReference<>(activity);
        mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = weakReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (mListener != null) {
            mListener.onHandlerMessage(msg);
        }
    }
}
