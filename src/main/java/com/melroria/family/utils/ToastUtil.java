/*
 * Shows long toasts through one shared static Toast, so a new message replaces the text of the
 * existing toast rather than creating another.
 */
package com.melroria.family.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static boolean debug = true;
    protected static Toast toast;

    public static void showToast(Context context, String str) {
        if (!debug) return;

        if (toast != null) {
            toast.setText(str);
        } else {
            // Only the first call's application context is kept, and later calls ignore their
            // context argument.
            toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
