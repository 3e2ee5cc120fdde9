/*
 * Leaves onSuccess(CourseTopic) and onFailure to subclasses and routes JSON object responses to
 * them. With errcode 0, the data member is read as text, logged and parsed into CourseTopic. A
 * nonzero errcode is parsed into Error and reported, with no token check. A missing errcode gives
 * code -1, and onFail forwards to onFailure.
 */
package com.melroria.family.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;
import com.melroria.family.model.CourseTopic;
import com.melroria.family.model.Error;

public abstract  class CourserasTopicCallback extends BaseCallback {

    /**
     * Receives only the parsed data member, not the envelope.
     */
    protected abstract void onSuccess(CourseTopic courses);

    @Override
    protected void onSuccess(JSONArray array) {

    }

    @Override
    protected void onSuccess(JSONObject object) {
        if (object.containsKey("errcode")) {
            int code = object.getIntValue("errcode");
            if (code == 0) {
                Log.v("datadata123",object.getString("data").toString());
                onSuccess(JSON.parseObject(object.getString("data").toString(), CourseTopic.class));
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

    protected abstract void onFailure(BaseException exception);
}
