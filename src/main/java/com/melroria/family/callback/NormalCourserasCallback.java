/*
 * Maps the data field of a successful JSON object reply onto CustomCourseras, and error replies
 * onto BaseException. Both outcomes reach overridable no-op hooks on the main thread.
 */
package com.melroria.family.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;
import com.melroria.family.model.CustomCourseras;
import com.melroria.family.model.Error;

public class NormalCourserasCallback extends BaseCallback {
    @Override
    protected void onSuccess(JSONObject object) {
        // Objects without errcode are reported as an unknown format with code -1 and their text
        // appended.
        if (object.containsKey("errcode")) {
            if (object.getIntValue("errcode") == 0) {
                // data is logged verbosely as its JSON text before mapping.
                Log.v("datadata123",object.getString("data").toString());
                // The text form of data is parsed again into CustomCourseras.
                onSuccess(JSON.parseObject(object.getString("data").toString(), CustomCourseras.class));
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
     * Override to receive the result; the default ignores it.
     */
    protected void onSuccess(CustomCourseras courseras){}

    @Override
    protected void onSuccess(JSONArray object) {

    }

    @Override
    protected void onFail(BaseException e) {
        onFailure(e);
    }

    protected void onFailure(BaseException e){}

}
