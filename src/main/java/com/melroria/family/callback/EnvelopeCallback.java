package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;
import com.melroria.family.model.Error;

/**
 * Base of the callbacks that read a value out of the envelope {errcode, errmsg, data}. errcode 0
 * with a "data" key goes to onEnvelope; a non-zero errcode, a missing errcode or a missing "data"
 * goes to onFailure, as in the other callbacks here. A top-level array reaches neither hook.
 */
public abstract class EnvelopeCallback extends BaseCallback {
    @Override
    protected void onSuccess(JSONObject object) {
        if (!object.containsKey("errcode")) {
            onFailure(new BaseException("未知数据格式" + object.toString(), -1));
        } else if (object.getIntValue("errcode") != 0) {
            Error error = JSON.parseObject(object.toString(), Error.class);
            onFailure(new BaseException(error.getErrmsg(), error.getErrcode()));
        } else if (!object.containsKey("data")) {
            onFailure(new BaseException("未知数据格式" + object.toString(), -1));
        } else {
            onEnvelope(object);
        }
    }

    /**
     * Called on the main thread with a successful envelope that has "data".
     */
    protected abstract void onEnvelope(JSONObject object);

    @Override
    protected void onSuccess(JSONArray array) {
    }

    @Override
    protected void onFail(BaseException e) {
        onFailure(e);
    }

    protected void onFailure(BaseException e) {
    }
}
