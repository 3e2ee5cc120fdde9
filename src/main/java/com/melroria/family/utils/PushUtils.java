/*
 * Logs whether the push service connected, through Logger.e, and clears the shared static isFirst
 * flag whenever a connection succeeds.
 */
package com.melroria.family.utils;

import com.melroria.family.utils.helper.Logger;

public class PushUtils {
    public static final String TAG = "PushUtils";
    /**
     * Public and mutable; it stays true until showConnectionState(true) runs, and nothing here
     * sets it back.
     */
    public static boolean isFirst = true;

    /**
     * 显示推送服务连接状态
     * @param isConnected 推送服务是否已连接
     */
    public static void showConnectionState(boolean isConnected) {
        if (isConnected) {
            Logger.e(TAG, "推送服务连接成功");
            isFirst = false;
        } else {
            Logger.e(TAG, "推送服务连接失败");
        }
    }
}
