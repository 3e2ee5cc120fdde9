/*
 * Turns OkHttp's background callbacks into results delivered on the Android main thread. Each
 * reply takes one of three paths: a 502 error, a missing body, or a body parsed with fastjson.
 * Every path posts a single handler call to the main looper. Network failures, read or parse
 * exceptions, and JSON that is neither an object nor an array all become onFail with a
 * BaseException. Objects and arrays go to the matching onSuccess overload, so subclasses never see
 * the raw Response.
 */
package com.melroria.family.callback;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melroria.family.BaseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class BaseCallback implements Callback {

    @Override
    public void onFailure(Call call, final IOException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onFail(new BaseException("网络异常,请检查网络配置", -1));
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) {
        // A 502 is reported before the body is read. The body is closed here because the early
        // return skips the string() call that would otherwise consume and close it.
        if (response.code() == 502) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFail(new BaseException("服务器异常，请稍后重试", response.code()));
                }
            });
            if (response.body() != null) response.body().close();
            return;
        }
        try {
            if (response.body() == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFail(new BaseException(response.message(), response.code()));
                    }
                });
                return;
            }
            // string() reads the whole body and closes it. Trimming drops leading whitespace so
            // that a byte order mark behind it becomes the first character for the check below.
            String result = response.body().string().trim();
            // Drop a leading byte order mark before parsing
            if (result.startsWith("\uFEFF")) result = result.substring(1);
            // Parsing runs on the OkHttp thread and only the parsed value crosses to the main
            // thread. For example, "[1,2]" yields a JSONArray, while "42" yields a number and ends
            // in the unexpected-response branch.
            final Object object = JSON.parse(result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (object instanceof JSONObject) {
                        onSuccess((JSONObject) object);
                    } else if (object instanceof JSONArray) {
                        onSuccess((JSONArray) object);
                    } else {
                        onFail(new BaseException("unexpected response : " + object, -1));
                    }
                }
            });
        } catch (final Exception e) {
            // Any exception while reading or parsing, such as malformed JSON, becomes onFail with
            // code -1 and the exception's message, which can be null.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFail(new BaseException(e.getMessage(), -1));
                }
            });
        }
    }

    private void runOnUiThread(final Runnable runnable) {
        // A new main-looper Handler per post lets this run from any thread; posts to the same
        // looper run in the order they were posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The three handlers are always invoked on the main thread; subclasses convert them into typed
     * results.
     */
    protected abstract void onSuccess(JSONObject object);

    protected abstract void onSuccess(JSONArray object);

    protected abstract void onFail(BaseException e);
}
