/*
 * Converts a JSON object reply into a CourseraStatus built from its nested data object, or into a
 * BaseException. Either result reaches an overridable no-op hook on the main thread.
 */
package com.melroria.family.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;
import com.melroria.family.model.CourseraStatus;
import com.melroria.family.model.Error;

public class CourseraStatusCallback extends BaseCallback {
    @Override
    protected void onSuccess(JSONObject object) {
        // A reply without errcode is reported as an unknown format with code -1 and the full
        // object text appended.
        if (object.containsKey("errcode")) {
            if (object.getIntValue("errcode") == 0) {
                // A success that lacks a data key is also treated as an unknown format rather than
                // mapped to an empty status.
                if (object.containsKey("data")) {
                    onSuccess(JSON.parseObject(object.getJSONObject("data").toJSONString(), CourseraStatus.class));
                } else {
                    onFailure(new BaseException("未知数据格式" + object.toString(), -1));
                }
            } else {
                // For a non-zero errcode the whole reply is read as Error for its message and
                // code.
                Error error = JSON.parseObject(object.toString(), Error.class);
                onFailure(new BaseException(error.getErrmsg(), error.getErrcode()));
            }
        } else {
            onFailure(new BaseException("未知数据格式" + object.toString(), -1));
        }
    }

    /**
     * Override to receive the status; the default ignores it.
     */
    protected void onSuccess(CourseraStatus status){}

    @Override
    protected void onSuccess(JSONArray object) {

    }

    @Override
    protected void onFail(BaseException e) {
        onFailure(e);
    }

    protected void onFailure(BaseException e){}

}
