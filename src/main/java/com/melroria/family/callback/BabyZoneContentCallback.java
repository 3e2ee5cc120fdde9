/*
 * Turns a JSON response into a BabyHomeDate or a BaseException. If errcode is 0 and data exists,
 * data is parsed into BabyHomeDate and passed to onSuccess. A nonzero errcode becomes an Error
 * whose message and code go to onFailure. A missing errcode or data key fails with code -1 and the
 * raw JSON in the message. Subclasses override the two empty hooks, and onFail routes failures
 * into the same onFailure.
 */
package com.melroria.family.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;
import com.melroria.family.model.BabyHomeDate;

public class BabyZoneContentCallback extends BaseCallback {
    @Override
    protected void onSuccess(JSONObject jsonObject) {
        if (jsonObject.containsKey("errcode")) {
            int code = jsonObject.getIntValue("errcode");
            if (code == 0) {
                if (jsonObject.containsKey("data")) {
                    Log.v("beanlist===========","beanlist=====status===="+jsonObject);
                    BabyHomeDate homeDate = JSON.parseObject(jsonObject.getJSONObject("data")
                            .toJSONString(), BabyHomeDate.class);
                    onSuccess(homeDate);
                }else{
                    onFailure(new BaseException("未知数据格式"+jsonObject.toString(),-1));
                }
            }else {
                // Example: {"errcode":3,"errmsg":"x"} reaches onFailure with message x and code 3.
                com.melroria.family.model.Error error = JSON.parseObject(jsonObject.toString(),com.melroria.family.model.Error.class);
                onFailure(new BaseException(error.getErrmsg(),error.getErrcode()));
            }
        }else{
            onFailure(new BaseException("未知数据格式"+jsonObject.toString(),-1));
        }
    }

    @Override
    protected void onSuccess(JSONArray jsonArray) {

    }

    @Override
    protected void onFail(BaseException exception) {
        onFailure(exception);
    }


    protected void onSuccess(BabyHomeDate babyHomedate) {

    }


    protected void onFailure(BaseException exception) {

    }
}
