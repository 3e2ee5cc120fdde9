/*
 * Parses the "data" text of a successful envelope into one ShareLabels page and hands it to
 * onSuccess; failures arrive through EnvelopeCallback's onFailure.
 */
package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.model.ShareLabels;

/**
 * Reads one page of shared-course categories from "data".
 */
public class ShareLabelsCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.getString("data"), ShareLabels.class));
    }

    protected void onSuccess(ShareLabels shareLabels) {
    }
}
