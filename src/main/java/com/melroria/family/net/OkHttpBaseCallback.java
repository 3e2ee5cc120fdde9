/*
 * Base for typed response callbacks: the constructor recovers the concrete subclass's generic
 * argument into mType, so the expected response type is known at runtime. Failures and errors both
 * fall through to onErrorAll, which logs and then picks toast and reporting behaviour by exception
 * kind and by whether the app is in the foreground. Subclasses must implement onSuccess and may
 * override the other hooks.
 */
package com.melroria.family.net;

import android.util.Log;

import com.google.gson.internal.$Gson$Types;
import com.melroria.family.BaseApplication;
import com.melroria.family.model.exception.BaseErrorBeanException;
import com.melroria.family.utils.NetUtils;
import com.melroria.family.utils.other_utils.ToastUtils;
import com.melroria.family.utils.statistics.ZYAgent;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.UnknownHostException;

import okhttp3.Request;
import okhttp3.Response;

abstract public class OkHttpBaseCallback<T> {

    public final String TAG = getClass().getSimpleName();
    public Type mType;

    public OkHttpBaseCallback() {
        // The type must be fixed by the subclass itself. For example, new
        // OkHttpBaseCallback<BaseBean<VipBean>>(){} yields BaseBean<VipBean>, while a subclass
        // extending the raw type throws.
        mType = getSuperclassTypeParameter(getClass());
        Log.i(TAG, mType.toString());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            // Thrown when the direct superclass carries no type argument, which includes a
            // subclass of a non-generic subclass.
            throw new RuntimeException("Missingtype parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the first type argument is used, converted by Gson into its own canonical Type
        // form.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * Called on request-begin.
     */
    public void onRequestBefore() {

    }

    /**
     * Called on request failure.
     *
     * @param request
     * @param e
     */
    public void onFailure(final Request request, final Exception e) {
        onErrorAll(e);
    }

    /**
     * Called on request error.
     *
     * @param response
     * @param errorCode
     * @param e
     */
    public void onError(final Response response, final int errorCode, final Exception e) {
        onErrorAll(e);
    }

    public void onErrorAll(Exception e) {
        if (e.getMessage() != null) {
            LogUtils.d("网络异常,请检查网络配置" + mType.toString() + e.getMessage());
            // A positive app count is treated as foreground; in the background nothing is toasted,
            // but the error is still reported.
            if (BaseApplication.getInstance().getAppCount() > 0) {
                if (e instanceof BaseErrorBeanException) {
                    ToastUtils.showToast(e.getMessage());
                } else if (e instanceof UnknownHostException) {
                    // An unknown host is toasted only when the device has no network, and it is
                    // always reported.
                    if (BaseApplication.getInstance() != null && !NetUtils.isNetworkConnected(BaseApplication.getInstance())) {
                        ToastUtils.showToast("网络异常,请检查网络配置");
                    }
                    ZYAgent.onEventNetError(BaseApplication.getInstance(), e.getMessage());
                } else {
                    // A message containing "canceled" suppresses the toast, but the error is still
                    // reported.
                    if (!e.getMessage().contains("canceled"))
                        ToastUtils.showToast("网络异常,请检查网络配置!");
                    ZYAgent.onEventNetError(BaseApplication.getInstance(), e.getMessage());
                }
            } else {
                Log.i(TAG, "应用在后台不toast");
                ZYAgent.onEventNetError(BaseApplication.getInstance(), e.getMessage());
            }
        } else {
            // An exception with a null message is only logged: no toast and no report.
            LogUtils.d("e.getMessage()==null" + mType.toString());
        }

    }

    /**
     * Toasts whenever the message is non-null, without the foreground check and without reporting.
     */
    public void onErrorAllNoToast(Exception e) {
        if (e.getMessage() != null) {
            Log.e(TAG, "网络异常,请检查网络配置" + mType.toString() + e.getMessage());
            ToastUtils.showToast("网络异常,请检查网络配置");
        } else {
            Log.e(TAG, "e.getMessage()==null" + mType.toString());
        }
    }

    /**
     * Called on request final. After onSuccess or onFail.
     */
    public void onFinal() {

    }

    public abstract void onSuccess(Response response, T t);
}
