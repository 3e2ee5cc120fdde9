/*
 * Implements YunOSApi, forwarding getCloudUUID to the static CloudUUID lookup, which reads system
 * properties.
 */
package com.yunos.baseservice.impl;

import android.content.Context;

import com.yunos.baseservice.YunOSApi;
import com.yunos.baseservice.clouduuid.CloudUUID;

public class YunOSApiImpl implements YunOSApi {
    private Context mContext;

    public YunOSApiImpl(Context context) {
        this.mContext = context;
    }

    public String getCloudUUID() {
        return CloudUUID.getCloudUUID();
    }
}
