package com.yunos.tv.alitvasrsdk;

import android.os.Bundle;

/**
 * Stand-in for YunOS's OnASRCommandListener: what the TV's voice assistant reports to an app
 * through {@link AliTVASRManager}.
 */
public interface OnASRCommandListener {

    enum ASRServiceStatus {
        ASR_SERVICE_STATUS_CONNECTED,
        ASR_SERVICE_STATUS_DISCONNECTED
    }

    enum ASRStatus {
        ASR_STATUS_RECORD_START,
        ASR_STATUS_RECORD_END,
        ASR_STATUS_VOLUME_UPDATE
    }

    void onASRServiceStatusUpdated(ASRServiceStatus status);

    void onASRStatusUpdated(ASRStatus status, Bundle statusOption);

    ASRCommandReturn onASRResult(String result, boolean finish);

    ASRCommandReturn onNLUResult(String asr, String domain, String intent, Bundle slots);
}
