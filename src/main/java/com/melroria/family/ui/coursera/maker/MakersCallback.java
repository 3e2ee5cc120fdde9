/*
 * Parses the text of the envelope's "data" field into Makers with fastjson and hands the result to
 * onSuccess. Subclasses override onSuccess, whose default does nothing.
 */
package com.melroria.family.ui.coursera.maker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.callback.EnvelopeCallback;
import com.melroria.family.model.Makers;

/**
 * Reads one page of makers from "data".
 */
public class MakersCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.getString("data"), Makers.class));
    }

    protected void onSuccess(Makers makers) {
    }
}
