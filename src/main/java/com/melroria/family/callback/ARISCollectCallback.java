package com.melroria.family.callback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;

/**
 * 返回收藏成功
 */

public class ARISCollectCallback extends BaseCallback {
    @Override
    protected void onSuccess(JSONObject jsonObject) {
        // Both tests search the whole serialized object; the second looks only at the favorite value.
        if (jsonObject.toString().contains("favorite")) {
            String json = jsonObject.toString();
            if (json.contains("\"favorite\":true") || json.contains("\"favorite\":\"true\"")) {
                onSuccess("true");
            } else {
                onSuccess("false");
            }
        } else {
            onFailure(new BaseException("未知数据格式" + jsonObject.toString(), -1));
        }
    }

    @Override
    protected void onSuccess(JSONArray jsonArray) {

    }

    @Override
    protected void onFail(BaseException exception) {
        onFailure(exception);
    }

    /**
     * 请求成功后    调用   --  返回状态
     * @param iscollect
     */
    protected void onSuccess(String iscollect){

}
    /**
     * 请求失败后    调用   --- 返回请求失败
     * @param exception
     */
    protected void onFailure(BaseException exception){

}

}
