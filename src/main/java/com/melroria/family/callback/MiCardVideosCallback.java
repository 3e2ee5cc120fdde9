package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.model.MiCardVideos;

/**
 * Reads the envelope, whose data is a card category's videos, into MiCardVideos.
 */
public class MiCardVideosCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.toJSONString(), MiCardVideos.class));
    }

    protected void onSuccess(MiCardVideos miCardVideos) {
    }
}
