/*
 * Stores the VIP data of a response in the static ApiClient.mVipBean. A null result or null data
 * leaves the earlier value in place.
 */
package com.melroria.family.callback;

import com.melroria.family.model.VipBean;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;

import okhttp3.Response;

public class VipMemberStateCallBack extends OkHttpBaseCallback<BaseBean<VipBean>> {

    @Override
    public void onSuccess(Response response, BaseBean<VipBean> result) {
        if(result != null && result.getData() != null  ){
            ApiClient.mVipBean =result.getData();
        }

    }


}
