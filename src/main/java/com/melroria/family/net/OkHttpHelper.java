/*
 * Wraps one shared OkHttp client for the app's HTTP calls and adds the same set of headers to
 * every request. There are two kinds of entry point. Methods that take a plain okhttp3 Callback
 * enqueue the request and leave the response on OkHttp's background thread. Methods that take an
 * OkHttpBaseCallback go through buildRequest and the private request overload, which reads the
 * body as JSON, checks the common success envelope and moves to the main thread before calling
 * back. getInstance creates the single instance, and init must supply a Context before requests
 * are built because header building reads it; cancelTag stops calls by the tag they were built
 * with.
 */
package com.melroria.family.net;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melroria.family.BaseApplication;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.model.exception.BaseErrorBeanException;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.Login.LoginHelper;
import com.melroria.family.utils.UUIDUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpHelper {

    /**
     * Static, so the client built by the single helper instance is shared by every request; it is
     * assigned in the constructor.
     */
    private static OkHttpClient mClientInstance;
    private static OkHttpHelper mOkHttpHelperInstance;
    private Gson mGson;
    /**
     * Bound to the main looper, so every OkHttpBaseCallback method runs on the UI thread.
     */
    private Handler mHandler;
    /**
     * Set only by init and null until then; the two-argument setHeader passes it on to UUIDUtils
     * and TCAgent.
     */
    private Context mContext;

    private OkHttpHelper() {
        mClientInstance = new OkHttpClient();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor
            loggingInterceptor =
            new HttpLoggingInterceptor();// 定制OkHttp
        // BASIC logs only the request line and the response status, size and duration, not headers
        // or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Connect, read and write each get their own 60-second limit.
        builder.readTimeout(60, TimeUnit.SECONDS);// 读取超时
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.addInterceptor(loggingInterceptor);
        // Lets OkHttp retry after a connection-level failure, so one call can reach the server
        // more than once.
        builder.retryOnConnectionFailure(true);
        // The client built here, with the timeouts, logger and retry setting, replaces the default
        // one and is the one used from here on.
        mClientInstance = builder.build();
        mGson = new Gson();
        mHandler = new Handler(Looper.getMainLooper());// 创建主线程Handler
    }

    /**
     * Double-checked lazy creation: only callers that see null take the lock, and the constructor
     * runs once.
     */
    public static OkHttpHelper getInstance() {
        if (mOkHttpHelperInstance == null) {
            synchronized (OkHttpHelper.class) {
                if (mOkHttpHelperInstance == null) {
                    mOkHttpHelperInstance = new OkHttpHelper();
                }
            }
        }
        return mOkHttpHelperInstance;
    }

    /**
     * Keeps the application context, which lives as long as the process, instead of the context
     * passed in.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Plain okhttp3 Callback path: no JSON handling, and the callback runs on OkHttp's worker
     * thread, not the main thread.
     */
    private void request(Request request, Callback callback) {
        mClientInstance.newCall(request).enqueue(callback);
    }

    /**
     * Selects which HTTP method and body buildRequest attaches.
     */
    enum HttpMethodType {
        GET,
        POST_MAP,
        POST_JSON,
        PUT_JSON,
        DELETE_JSON
    }

    /**
     * Runs onRequestBefore on the caller's thread, then enqueues. Every outcome except the
     * token-error and 4019 branches ends in one of onSuccess, onError or onFailure, followed by
     * onFinal, posted to the main thread.
     */
    private void request(final Request request, final OkHttpBaseCallback callback) {
        callback.onRequestBefore();

        Call call = mClientInstance.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached when no HTTP response exists, such as a timeout, a connection error or a
                // cancelled call, so the request is passed instead of a response.
                callbackFailure(request, callback, e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A 502 is reported before the body is read. The response is closed first, and
                // callbackError still reads only its status code.
                if (response.code() == 502) {
                    Exception e = new Exception("服务器异常,请稍后重试");
                    response.close();
                    callbackError(response, callback, e);
                    return;
                }

                if (response.body() != null) {
                    String resultJson;
                    try {
                        // string() consumes the body, so the text is kept in resultJson and parsed
                        // twice below instead of being read again.
                        resultJson = response.body().string();
                    } catch (IOException e) {
                        callbackError(response, callback, e);
                        return;
                    }
                    if (resultJson != null) {
                        try {
                            // The common envelope is parsed first to pick the branch. The full
                            // parse into callback.mType happens only on success, so a failed
                            // response is never mapped onto the caller's model.
                            BaseErrorBean baseErrorBean = mGson.fromJson(resultJson, BaseErrorBean.class);
                            if (baseErrorBean.isSuccess()) {
                                Object result = mGson.fromJson(resultJson, callback.mType);
                                callbackSuccess(response, result, callback);
                            } else if (baseErrorBean.isTokenError()) {
                                Log.i("OkHttpHelper", "baseErrorBean.isTokenError() LoginHelper.logout()");
                                LoginHelper.logout();
                            } else if (baseErrorBean.getErrcode() == 4019) {
                                LoginHelper.delBaby(BaseApplication.getInstance().getCurrentActivity());
                            } else {
                                // Any other server-reported failure wraps its errmsg in a
                                // BaseErrorBeanException for onError.
                                Exception exception = new BaseErrorBeanException(baseErrorBean.getErrmsg());
                                callbackError(response, callback, exception);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callbackError(response, callback, e);
                        }
                    } else {
                        Exception e = new Exception("服务器异常,请稍后重试");
                        callbackError(response, callback, e);
                    }
                } else {
                    Exception e = new Exception("服务器异常,请稍后重试");
                    callbackError(response, callback, e);
                }
            }
        });

    }

    /**
     * 主线程回调
     *
     * @param response
     * @param result
     * @param callback
     */
    private void callbackSuccess(final Response response, final Object result, final OkHttpBaseCallback callback) {
        // onFinal runs right after onSuccess in the same posted task.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, result);
                callback.onFinal();
            }
        });
    }

    private void callbackError(final Response response, final OkHttpBaseCallback callback, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The status code is passed on its own; for a server-reported failure it is
                // whatever status came with the body, which need not be an error status.
                callback.onError(response, response.code(), e);
                callback.onFinal();
            }
        });
    }

    private void callbackFailure(final Request request, final OkHttpBaseCallback callback, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
                callback.onFinal();
            }
        });
    }


    /** 构建请求 */
    private Request buildRequest(String url, Map<String, String> paramsMap, String json, HttpMethodType methodType,
                                 Object tag) {
        // A CacheControl with no directives makes OkHttp clear any Cache-Control header on this
        // request.
        CacheControl cacheControl = new CacheControl.Builder().build();
        Request.Builder builder = new Request.Builder();
        builder.cacheControl(cacheControl);
        builder.url(url);
        setHeader(builder);
        // Without a tag the request carries none of its own, so cancelTag cannot match it.
        if (tag != null) {
            builder.tag(tag);//用于取消当前界面对应的网络请求
        }
        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST_MAP) {
            builder.post(buildRequestBody(paramsMap));
        } else if (methodType == HttpMethodType.POST_JSON) {
            builder.post(bulidJsonRequestBody(json));
        } else if (methodType == HttpMethodType.PUT_JSON) {
            builder.put(bulidJsonRequestBody(json));
        } else if (methodType == HttpMethodType.DELETE_JSON) {
            // A null or empty json sends DELETE with no body; otherwise the JSON goes in the body.
            if (!TextUtils.isEmpty(json)) {
                builder.delete(bulidJsonRequestBody(json));
            } else {
                builder.delete();
            }

        }
        return builder.build();
    }

    /**
     * Uses the stored context and the student id saved in Preferences.
     */
    private Request.Builder setHeader(Request.Builder requestBuilder) {
        setHeader(mContext, requestBuilder);
        return requestBuilder;
    }

    private static Request.Builder setHeader(Context context, Request.Builder requestBuilder) {
        setHeader(context, requestBuilder, Preferences.getStudentId());
        return requestBuilder;
    }

    /**
     * Authorization is added only when a token is saved. StudentId is always sent, as an empty
     * value when none is given.
     */
    private static Request.Builder setHeader(Context context, Request.Builder requestBuilder, String studentId) {

        if (!TextUtils.isEmpty(Preferences.getToken())) {
            requestBuilder.addHeader("Authorization", "Token " + Preferences.getToken());
        }

        requestBuilder.addHeader("StudentId", TextUtils.isEmpty(studentId) ? "" : studentId);
        // Sent on every request, including GET and form posts.
        requestBuilder.addHeader("Content-Type", "application/json; charset=UTF-8");
        requestBuilder.addHeader("DeviceUuid", UUIDUtils.getUUID(context));
        // Made of a fixed app prefix, TCAgent's device id, then the OS release, manufacturer and
        // model in parentheses.
        String
            userAgent =
            "HRZY_HOME_com.melroria.family.k12_7.1.3_" + TCAgent.getDeviceId(context)
                + "(android_OS_" + android.os.Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + "_" + android.os.Build.MODEL
                + ")";
        // OkHttp rejects header values with non-ASCII characters, so the whole string is
        // percent-encoded; spaces become plus signs and the parentheses and semicolon are encoded
        // too.
        String encoder = URLEncoder.encode(userAgent);//保证中文不变成乱码
        requestBuilder.addHeader("User-Agent", encoder);
        return requestBuilder;
    }

    /**
     * A null map yields an empty form body.
     */
    private RequestBody buildRequestBody(Map<String, String> paramsMap) {
        FormBody.Builder builder = new FormBody.Builder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private RequestBody bulidJsonRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Returns url unchanged for a null or empty map. Otherwise Uri.Builder appends and encodes
     * each entry and keeps any query already present, e.g. "/list" with {q="a b"} gives
     * "/list?q=a%20b".
     */
    public static String generateUrlString(String url, Map<String, String> paramsMap) {
        String urlString = url;
        if (paramsMap != null && paramsMap.size() > 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            Log.i("OkHttpHelper", "generateUrlString: " + builder.build().toString());
            urlString = builder.build().toString();
        }
        return urlString;
    }

    /**
     * Joins parameters without encoding, in the map's iteration order: {a=1, b=2} gives
     * url?a=1&b=2. The last character is cut to drop the trailing "&", so an empty map cuts the
     * "?" and returns url alone. paramsMap must not be null.
     */
    public static String jointURL(String url, Map<String, String> paramsMap) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("?");
        for (String key : paramsMap.keySet()) {
            buffer.append(key);
            buffer.append("=");
            buffer.append(paramsMap.get(key));
            buffer.append("&");
        }
        return buffer.toString().substring(0, buffer.toString().length() - 1);
    }

    /**
     * Headers come from the stored context and the saved student id; the response stays on
     * OkHttp's thread.
     */
    public void get(Object tag, String urlString, Callback callback) {
        Request.Builder builder = new Request.Builder();
        builder.tag(tag);
        builder.url(urlString);
        builder.get();
        setHeader(builder);
        request(builder.build(), callback);
    }

    /**
     * Same as the other raw get, but with an explicit context and student id, so the StudentId
     * header can differ from the saved one.
     */
    public void get(Context context, Object tag, String urlString, String studentId, Callback callback) {
        Request.Builder builder = new Request.Builder();
        builder.tag(tag);
        builder.url(urlString);
        builder.get();
        setHeader(context, builder, studentId);
        request(builder.build(), callback);
    }

    public void post(Object tag, RequestBody requestBody, String urlString, Callback callback) {
        Request.Builder builder = new Request.Builder();
        builder.tag(tag);
        builder.url(urlString);
        builder.post(requestBody);
        setHeader(builder);

        request(builder.build(), callback);
    }


    public void put(Object tag, RequestBody requestBody, String urlString, Callback callback) {
        Request.Builder builder = new Request.Builder();
        builder.tag(tag);
        builder.url(urlString);
        builder.put(requestBody);
        setHeader(builder);
        request(builder.build(), callback);
    }

    /**
     * Sends DELETE with the body when one is given, and without a body when requestBody is null.
     */
    public void delete(Object tag, RequestBody requestBody, String urlString, Callback callback) {
        if (requestBody != null) {
            Request.Builder builder = new Request.Builder();
            builder.tag(tag);
            builder.url(urlString);
            builder.delete(requestBody);
            setHeader(builder);
            request(builder.build(), callback);
        } else {
            Request.Builder builder = new Request.Builder();
            builder.tag(tag);
            builder.url(urlString);
            builder.delete();
            setHeader(builder);
            request(builder.build(), callback);
        }
    }


    /**
     * Goes through buildRequest, so the JSON envelope check and main-thread callbacks apply.
     */
    public void get(String urlString, Object tag, OkHttpBaseCallback callback) {
        Request request = buildRequest(urlString, null, "", HttpMethodType.GET, tag);
        request(request, callback);
    }

    /**
     * 生成？参数请求
     *
     * @param urlString
     * @param paramsMap
     * @param tag
     * @param callback
     */
    public void get(String urlString, Map<String, String> paramsMap, Object tag, OkHttpBaseCallback callback) {
        get(generateUrlString(urlString, paramsMap), tag, callback);
    }


    public void postJson(String urlString, String json, Object tag, OkHttpBaseCallback callback) {
        Request request = buildRequest(urlString, null, json, HttpMethodType.POST_JSON, tag);
        request(request, callback);
    }

    /**
     * The map is serialized by Gson; a null map becomes the text "null".
     */
    public void postJson(String urlString, Map<String, Object> map, Object tag, OkHttpBaseCallback callback) {
        Request
            request =
            buildRequest(urlString, null, mGson.toJson(map), HttpMethodType.POST_JSON, tag);
        request(request, callback);
    }

    public void putJson(String urlString, String json, Object tag, OkHttpBaseCallback callback) {
        Request request = buildRequest(urlString, null, json, HttpMethodType.PUT_JSON, tag);
        request(request, callback);
    }

    public void deleteJson(String urlString, String json, Object tag, OkHttpBaseCallback callback) {
        Request request = buildRequest(urlString, null, json, HttpMethodType.DELETE_JSON, tag);
        request(request, callback);
    }

    /**
     * tag must be non-null. Both queued and already running calls are scanned, with equals against
     * each request's tag, and a cancelled typed call still reaches onFailure and onFinal.
     */
    public void cancelTag(Object tag) {
        for (Call call : mClientInstance.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClientInstance.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }


}
