/*
 * Keeps one Alibaba TV speech-recognition session per instance, bound to the given Context.
 * getAsrListener releases any earlier session on the same manager, initializes it again and
 * installs a listener. The result callbacks answer with an empty ASRCommandReturn. Status updates
 * are logged and forwarded to whatever global callback is registered under "on_system_asr_two".
 * getInstance builds a fresh object each time, so separate instances share no manager.
 */
package com.melroria.family.ui.coursera;

import android.content.Context;
import android.os.Bundle;

import com.yunos.tv.alitvasrsdk.ASRCommandReturn;
import com.yunos.tv.alitvasrsdk.AliTVASRManager;
import com.yunos.tv.alitvasrsdk.OnASRCommandListener;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;
import fm.jiecao.jcvideoplayer_lib.utils.callback.CallbackManager;
import fm.jiecao.jcvideoplayer_lib.utils.callback.IGlobalCallback;

/**
 * 阿里语音助手监听
 */
public class PanUtils {

    private Context mContext;
    private AliTVASRManager mAliTVASRManager;

    public PanUtils(Context context) {
        mAliTVASRManager = new AliTVASRManager();
        this.mContext = context;
    }

    /**
     * Not a singleton: every call creates a new PanUtils with its own AliTVASRManager, so release
     * must be called on the same object that was set up.
     */
    public static PanUtils getInstance(Context context) {
        return new PanUtils(context);
    }

    /**
     * 释放实例
     */
    public void releaseAsrService() {
        if (mAliTVASRManager != null) {
            mAliTVASRManager.release();
        }
    }

    public void getAsrListener() {
        try {
            // Releasing first means a second call on this instance re-initializes from a released
            // manager rather than initializing one that is already live.
            releaseAsrService();

            mAliTVASRManager.init(mContext, true);

            mAliTVASRManager.setOnASRCommandListener(new OnASRCommandListener() {
                @Override
                public ASRCommandReturn onASRResult(String result, boolean finish) {
                    return new ASRCommandReturn();
                }

                @Override
                public ASRCommandReturn onNLUResult(String asr,String domain, String intent, Bundle slots) {

                    ASRCommandReturn ret = new ASRCommandReturn();
                    return ret;
                }

                @Override
                public void onASRStatusUpdated(ASRStatus status, Bundle statusOption) {

                    LogUtils.d("TWO=========");
                    // If nothing is registered under this key the update is only logged; the
                    // callback receives an empty string, not the status.
                    IGlobalCallback callback = CallbackManager.getInstance().getCallback("on_system_asr_two");
                    if (callback != null) {
                        callback.executeCallback("");
                    }
                }

                @Override
                public void onASRServiceStatusUpdated(ASRServiceStatus status) {

                    if (status == ASRServiceStatus.ASR_SERVICE_STATUS_CONNECTED) {
                        LogUtils.d("ONE=========");
                    }
                }

            });
        } catch (Exception e) {
            // Any exception from init or from installing the listener is printed and swallowed, so
            // the caller gets no signal that listening failed.
            e.printStackTrace();
        }
    }
}
