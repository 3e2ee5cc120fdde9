/*
 * On every broadcast it logs a line. Only when the action is screen-off does it post a new
 * YunResultEvent through RxBus, for subscribers elsewhere in the app.
 */
package com.melroria.family.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melroria.family.event.YunResultEvent;
import com.melroria.family.utils.RxBus;

public class LockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("bootreceiver", "收到开机信号");
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {

            Log.v("bootreceiver", "收到开机信号2");
        RxBus.sendMessage(new YunResultEvent());
        }
    }
}
