/*
 * Parses the "data" text of a successful envelope into a Token and hands it to onSuccess; failures
 * arrive through EnvelopeCallback's onFailure.
 */
package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.model.Token;

/**
 * Reads a Qiniu upload token from "data".
 */
public class QiniuTokenCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.getString("data"), Token.class));
    }

    protected void onSuccess(Token token) {
    }
}
