/*
 * Turns Android connectivity broadcasts into event-bus messages. On each CONNECTIVITY_ACTION it
 * asks ConnectivityManager for the active network. It then posts a VideoEvents to the default
 * greenrobot EventBus, with type 266010 when a network is present and available and 266009
 * otherwise.
 */
package com.melroria.family.networkReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.melroria.family.activity.videoplayer.VideoEvents;

import de.greenrobot.event.EventBus;

public class NetWorkReceiver extends BroadcastReceiver {
    private boolean isAvailable = true;
    private static final String TAG = "NetWorkReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("newtwork===", "从网络不可用状态到可用状态");
        // 如果相等的话就说明网络状态发生了变化
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means there is no connection at all, so it takes the same
            // 266009 branch as a network that exists but reports itself unavailable.
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                EventBus.getDefault().post(new VideoEvents().setType(266010));
                Log.v("newtwork===", "从网络不可用状态到可用状态");
            } else {
                Log.v("newtwork===", "从网络可用状态到不可用状态");
                EventBus.getDefault().post(new VideoEvents().setType(266009));
            }

        }
    }
    public void setNetworkListener(NetworkListener networkListener){

    }


    public interface NetworkListener{
         void hasNetWork();
    }
}
