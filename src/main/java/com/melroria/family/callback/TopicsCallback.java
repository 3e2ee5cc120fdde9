/*
 * Parses the "data" text of a successful envelope into one Topics page and hands it to onSuccess;
 * failures arrive through EnvelopeCallback's onFailure.
 */
package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.model.Topics;

/**
 * Reads one page of topics from "data".
 */
public class TopicsCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.getString("data"), Topics.class));
    }

    protected void onSuccess(Topics topics) {
    }
}
