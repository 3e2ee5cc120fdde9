/*
 * Holds the outcome of a voice command and flattens it into a string map.
 */
package com.yunos.tv.alitvasrsdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ASRCommandReturn {
    public String mErrorCode;
    public String mErrorMessage;
    public boolean mIsHandled;

    public ASRCommandReturn() {
    }

    public ASRCommandReturn(boolean isHandled, String errorCode, String errorMessage) {
        this.mIsHandled = isHandled;
        this.mErrorCode = errorCode;
        this.mErrorMessage = errorMessage;
    }

    /**
     * The handled key is always present as "true" or "false", while the error keys appear only
     * when non-null and non-empty, so new ASRCommandReturn(true, null, "") gives just
     * {handled=true}.
     */
    public Map<String, String> getReturn() {
        Map<String, String> ret = new HashMap<>();
        ret.put("handled", String.valueOf(this.mIsHandled));
        if (!TextUtils.isEmpty(this.mErrorCode)) {
            ret.put("errorCode", this.mErrorCode);
        }
        if (!TextUtils.isEmpty(this.mErrorMessage)) {
            ret.put("errorMessage", this.mErrorMessage);
        }
        return ret;
    }
}
