package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.model.ShowTags;

/**
 * Reads the envelope, whose data is the baby-show tags, into ShowTags.
 */
public class ShowTagsCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.toJSONString(), ShowTags.class));
    }

    protected void onSuccess(ShowTags showTags) {
    }
}
