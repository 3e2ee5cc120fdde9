package com.melroria.family.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads a baby show's like or vote count after a like or vote; "data" is the number.
 */
public class BabyShowLikedNumCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(object.getIntValue("data"));
    }

    protected void onSuccess(int likedNum) {
    }
}
