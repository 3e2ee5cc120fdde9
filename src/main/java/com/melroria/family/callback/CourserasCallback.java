/*
 * Maps the data field of a successful JSON object reply onto Courseras, and error replies onto
 * BaseException. Both outcomes reach overridable no-op hooks on the main thread.
 */
package com.melroria.family.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;
import com.melroria.family.model.Courseras;
import com.melroria.family.model.Error;

public class CourserasCallback extends BaseCallback {
    @Override
    protected void onSuccess(JSONObject object) {
        // Objects without errcode are reported as an unknown format with code -1.
        if (object.containsKey("errcode")) {
            if (object.getIntValue("errcode") == 0) {
                // data is logged verbosely as text. getString serializes a nested object or array
                // back to JSON text.
                Log.v("datadata123",String.valueOf(object.getString("data")));
                // The data text is parsed again, this time into Courseras.
                onSuccess(JSON.parseObject(object.getString("data"), Courseras.class));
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
    protected void onSuccess(Courseras courseras){}

    @Override
    protected void onSuccess(JSONArray object) {

    }

    @Override
    protected void onFail(BaseException e) {
        onFailure(e);
    }

    protected void onFailure(BaseException e){}

}
