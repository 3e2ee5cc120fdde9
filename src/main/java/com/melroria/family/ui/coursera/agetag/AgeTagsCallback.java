package com.melroria.family.ui.coursera.agetag;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.callback.EnvelopeCallback;
import com.melroria.family.model.AgeTags;

/**
 * Reads the envelope, whose data is the age groups, into AgeTags.
 */
public class AgeTagsCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.toJSONString(), AgeTags.class));
    }

    protected void onSuccess(AgeTags ageTags) {
    }
}
