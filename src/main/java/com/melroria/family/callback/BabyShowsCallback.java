/*
 * Parses the "data" text of a successful envelope into one BabyShows page and hands it to
 * onSuccess; failures arrive through onFailure instead.
 */
package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.model.BabyShows;

/**
 * Reads one page of baby shows from "data".
 */
public class BabyShowsCallback extends EnvelopeCallback {
    @Override
    protected void onEnvelope(JSONObject object) {
        onSuccess(JSON.parseObject(object.getString("data"), BabyShows.class));
    }

    protected void onSuccess(BabyShows babyShows) {
    }
}
