/*
 * Converts a JSON object reply into a Uuid built from its nested data object, or into a
 * BaseException. Either result reaches an overridable no-op hook on the main thread.
 */
package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;
import com.melroria.family.model.Error;
import com.melroria.family.model.Uuid;

public class UuidCallback extends BaseCallback {
    @Override
    protected void onSuccess(JSONObject object) {
        // A reply without errcode is reported as an unknown format with code -1 and the object
        // text appended.
        if (object.containsKey("errcode")) {
            if (object.getIntValue("errcode") == 0) {
                // A success lacking a data key is also treated as an unknown format rather than
                // mapped to an empty Uuid.
                if (object.containsKey("data")) {
                    onSuccess(JSON.parseObject(object.getJSONObject("data").toJSONString(), Uuid.class));
                } else {
                    onFailure(new BaseException("未知数据格式" + object.toString(), -1));
                }
            } else {
                // For a non-zero errcode the whole reply is read as Error for the server's message
                // and code.
                Error error = JSON.parseObject(object.toString(), Error.class);
                onFailure(new BaseException(error.getErrmsg(), error.getErrcode()));
            }
        } else {
            onFailure(new BaseException("未知数据格式" + object.toString(), -1));
        }
    }

    /**
     * Override to receive the uuid; the default ignores it.
     */
    protected void onSuccess(Uuid uuid){}

    @Override
    protected void onSuccess(JSONArray object) {

    }

    @Override
    protected void onFail(BaseException e) {
        onFailure(e);
    }

    protected void onFailure(BaseException e){}

}
