/*
 * Decodes a message response into a MessagePage. If errcode is 0 and data exists, it logs the
 * whole response and passes the parsed data to onSuccess(MessagePage). A nonzero errcode is parsed
 * as an Error and reported with its own code. A missing key gives code -1 with the raw JSON. Array
 * responses are ignored.
 */
package com.melroria.family.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;
import com.melroria.family.model.MessagePage;

/**
 * 消息装配
 */

public class MessagesCallback extends BaseCallback {



    @Override
    protected void onSuccess(JSONObject jsonObject) {
        if (jsonObject.containsKey("errcode")) {
            int code = jsonObject.getIntValue("errcode");

            if (code == 0) {
                if (jsonObject.containsKey("data")) {


                    Log.v("MessagePresent", "RecyclerViewMessagePresent==" + jsonObject.toJSONString());
                    // getString returns the JSON text of a nested object, so the parse works
                    // whether data is an object or a string holding JSON.
                    MessagePage page = JSON.parseObject(jsonObject.getString("data").toString(), MessagePage.class);
                    onSuccess(page);
                }
               else{
                    onFailure(new BaseException("未知数据格式"+jsonObject.toString(),-1));
                }
            }else {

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

    protected void onSuccess(MessagePage messages) {

    }


    protected void onFailure(BaseException exception) {

    }
}
