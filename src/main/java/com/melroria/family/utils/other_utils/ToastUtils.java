/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the one on
 * screen instead of queueing another toast.
 */
package com.melroria.family.utils.other_utils;

import android.content.Context;
import android.widget.Toast;

import com.melroria.family.BaseApplication;

public class ToastUtils {

    public static Toast mToast;

    public static void showToast(Context context, String text) {
        if (null == mToast) {
            // The toast keeps the application context of the first caller.
            mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            // mToast is public, so its duration is forced back to short each time it is reused.
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showToast(String text) {
        BaseApplication instance = BaseApplication.getInstance();
        // Without an application instance the message is silently dropped.
        if (instance != null) {
            showToast(instance, text);
        }
    }

}
