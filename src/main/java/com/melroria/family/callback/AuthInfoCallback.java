/*
 * Turns a JSON object response into an AuthInfo or a BaseException. When errcode is 0 and a data
 * member is present, data is parsed and handed to onSuccess(AuthInfo). When errcode is 0 but data
 * is absent, or errcode itself is missing, the result is an exception with code -1. A token error
 * code logs out through LoginHelper and does not report a failure. Any other code becomes an
 * exception built from the parsed Error's message and code. Failures that arrive at onFail go to
 * the same onFailure.
 */
package com.melroria.family.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;
import com.melroria.family.model.AuthInfo;
import com.melroria.family.model.Error;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.utils.Login.LoginHelper;

public class AuthInfoCallback extends BaseCallback {

    protected void onSuccess(AuthInfo authInfo) {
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
                if (object.containsKey("data")) {
                    // data is serialised back to text and parsed again, so AuthInfo is built from
                    // the data object alone, not from the envelope around it.
                    AuthInfo authInfo = JSON.parseObject(object.getJSONObject("data").toJSONString(), AuthInfo.class);
                    onSuccess(authInfo);
                    Log.v("authjsonobject===",object.getJSONObject("data").toJSONString());
                } else {
                    onFailure(new BaseException("未知数据格式" + object.toString(), -1));
                }
            } else {
                if (BaseErrorBean.isTokenError(code)) {
                    Log.i("AuthInfoCallback", "baseErrorBean.isTokenError() LoginHelper.logout()");
                    LoginHelper.logout();
                } else {
                    Error error = JSON.parseObject(object.toString(), Error.class);
                    onFailure(new BaseException(error.getErrmsg(), error.getErrcode()));
                }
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
