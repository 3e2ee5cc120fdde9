package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Agora signalling SDK's AgoraAPIOnlySignal. There is no signalling server here:
 * logins and channel joins succeed through the callback, on the main thread, and a channel holds
 * only this user.
 */
public class AgoraAPIOnlySignal {
    private static AgoraAPIOnlySignal sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NativeAgoraAPI.CallBack mCallBack = new NativeAgoraAPI.CallBack();

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (sInstance == null) {
            sInstance = new AgoraAPIOnlySignal();
        }
        return sInstance;
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        mCallBack = callBack;
    }

    public void login(String appId, String account, String token, final int uid, String deviceId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onLoginSuccess(uid, 0);
            }
        });
    }

    public void logout() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void channelJoin(final String channelID) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onChannelJoined(channelID);
            }
        });
    }

    public void channelQueryUserNum(final String channelID) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onChannelQueryUserNumResult(channelID, 0, 1);
            }
        });
    }
}
