/*
 * Converts a JSON object reply into a Lessons result or a BaseException, decided by errcode, and
 * passes either one to an overridable no-op hook on the main thread.
 */
package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;
import com.melroria.family.model.Error;
import com.melroria.family.model.Lessons;

public class LessonsCallback extends BaseCallback {
    @Override
    protected void onSuccess(JSONObject object) {
        // Only objects with errcode are accepted. With errcode 0 the whole object, including
        // errcode itself, is mapped onto Lessons, and any other code is read as Error.
        if (object.containsKey("errcode")) {
            if (object.getIntValue("errcode") == 0) {
                onSuccess(JSON.parseObject(object.toJSONString(), Lessons.class));
            } else {
                Error error = JSON.parseObject(object.toString(), Error.class);
                onFailure(new BaseException(error.getErrmsg(), error.getErrcode()));
            }
        } else {
            onFailure(new BaseException("未知数据格式" + object.toString(), -1));
        }
    }

    /**
     * Override to receive the lessons; the default ignores them.
     */
    protected void onSuccess(Lessons lessons){}

    @Override
    protected void onSuccess(JSONArray object) {

    }

    @Override
    protected void onFail(BaseException e) {
        onFailure(e);
    }

    protected void onFailure(BaseException e){}


}
