package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.model.ARLabels;

/**
 * Reads the envelope, whose data is the AR labels, into ARLabels.
 */
public class ArLabelsCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.toJSONString(), ARLabels.class));
    }

    protected void onSuccess(ARLabels arLabels) {
    }
}
