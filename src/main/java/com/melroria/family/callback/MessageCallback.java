/*
 * Parses the "data" text of a successful envelope into a Message and hands it to onSuccess;
 * failures arrive through EnvelopeCallback's onFailure.
 */
package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.model.Message;

/**
 * Reads a message just marked read from "data".
 */
public class MessageCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.getString("data"), Message.class));
    }

    protected void onSuccess(Message message) {
    }
}
