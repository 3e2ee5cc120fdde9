package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.model.BabyInfo;

/**
 * Reads the student just made current, and its class, from "data".
 */
public class BabyInfoCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.getString("data"), BabyInfo.class));
    }

    protected void onSuccess(BabyInfo babyInfo) {
    }
}
