/*
 * Turns a JSON object response into CourseraCategorys or a BaseException. With errcode 0, the
 * whole object, envelope included, is parsed, not just a data member. Any other errcode is parsed
 * into Error for its message and code, and a missing errcode gives code -1. Array responses are
 * ignored, and onFail forwards to onFailure.
 */
package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;
import com.melroria.family.model.CourseraCategorys;
import com.melroria.family.model.Error;

public class CourseraCategoryCallback extends BaseCallback {

    protected void onSuccess(CourseraCategorys categorys) {
        throw null;
    }

    @Override
    protected void onSuccess(JSONArray array) {
    }

    @Override
    protected void onSuccess(JSONObject object) {
        if (object.containsKey("errcode")) {
            int code = object.getIntValue("errcode");
            if (code == 0) {
                CourseraCategorys categorys = JSON.parseObject(object.toJSONString(), CourseraCategorys.class);
                onSuccess(categorys);
            } else {
                Error error = JSON.parseObject(object.toString(), Error.class);
                onFailure(new BaseException(error.getErrmsg(), error.getErrcode()));
            }
        } else {
            onFailure(new BaseException("未知数据格式" + object.toString(), -1));
        }
    }

    @Override
    protected void onFail(BaseException exception) {
        onFailure(exception);
    }

    protected void onFailure(BaseException exception) {
        throw null;
    }
}
