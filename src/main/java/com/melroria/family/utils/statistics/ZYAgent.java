/*
 * Sends analytics events through TCAgent and logs each one to logcat under the tag ZYAgent; every
 * method is a stateless static pass-through.
 */
package com.melroria.family.utils.statistics;

import android.content.Context;
import android.util.Log;

import com.tendcloud.tenddata.TCAgent;

public class ZYAgent {

    public static void onEvent(Context context,String event){
        TCAgent.onEvent(context, event);
        Log.i("ZYAgent", "onEvent " + event);
    }

    /**
     * The label reaches TCAgent but is left out of the log line.
     */
    public static void onEvent(Context context,String event, String label){
        TCAgent.onEvent(context, event, label);
        Log.i("ZYAgent", "onEvent " + event);
    }

    /**
     * This and the next two helpers send a fixed event name with the caller's label, and the log
     * line joins name and label with no separator.
     */
    public static void onEventNetError(Context context,String label){
        TCAgent.onEvent(context, "网络错误", label);
        Log.i("ZYAgent", "onEvent " + "网络错误"+label);
    }

    public static void onEventUpdateError(Context context,String label){
        TCAgent.onEvent(context, "升级失败", label);
        Log.i("ZYAgent", "onEvent " + "升级失败"+label);
    }

    public static void onEventVoiceError(Context context,String label){
        TCAgent.onEvent(context, "语音错误", label);
        Log.i("ZYAgent", "onEvent " + "语音错误"+label);
    }
}
