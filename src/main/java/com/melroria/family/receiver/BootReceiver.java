/*
 * Opens testActivity when the device finishes booting; broadcasts with any other action are only
 * logged.
 */
package com.melroria.family.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melroria.family.testActivity;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = "BootBroadcastReceiver";
    private static final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("bootreceiver", "收到开机信号");
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Log.v("bootreceiver", "收到开机信号2");
            // The explicit class target means the boot broadcast always opens this one activity,
            // whatever the app showed before the device shut down.
            Intent intent_activity = new Intent(context, testActivity.class);
            // a receiver context has no task, so the activity needs a new one
            intent_activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_activity);
        }
    }
}
