/*
 * Parses the "data" text of a successful envelope into a BabyShow and hands it to onSuccess;
 * failures reach EnvelopeCallback's onFailure instead.
 */
package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.model.BabyShow;

/**
 * Reads one baby show from "data".
 */
public class BabyShowCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.getString("data"), BabyShow.class));
    }

    protected void onSuccess(BabyShow babyShow) {
    }
}
