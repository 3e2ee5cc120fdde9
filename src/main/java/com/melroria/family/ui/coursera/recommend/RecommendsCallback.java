package com.melroria.family.ui.coursera.recommend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.callback.EnvelopeCallback;
import com.melroria.family.model.Recommends;

/**
 * Reads the envelope, whose data is the recommended courses, into Recommends.
 */
public class RecommendsCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.toJSONString(), Recommends.class));
    }

    protected void onSuccess(Recommends recommends) {
    }
}
