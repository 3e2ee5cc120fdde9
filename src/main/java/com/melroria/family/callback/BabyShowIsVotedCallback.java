package com.melroria.family.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads whether the user voted for a baby show; "data" is true or false.
 */
public class BabyShowIsVotedCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(object.getBooleanValue("data"));
    }

    protected void onSuccess(boolean isVoted) {
    }
}
