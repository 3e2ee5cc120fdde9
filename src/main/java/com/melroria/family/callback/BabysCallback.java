package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.model.Babys;

/**
 * Reads the envelope, whose data is the parent's students, into Babys.
 */
public class BabysCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.toJSONString(), Babys.class));
    }

    protected void onSuccess(Babys babys) {
    }
}
