package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Stand-in for xUtils 2's HttpUtils, of which the app uses the file download: see
 * {@link HttpHandler}.
 */
public class HttpUtils {

    /**
     * Downloads url to the file target on a worker thread. With autoResume a partly downloaded
     * target is continued. The stand-in keeps the target's name, so autoRename must be false.
     */
    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
                                RequestCallBack<File> callBack) {
        HttpHandler handler = new HttpHandler(url, new File(target), autoResume, callBack);
        new Thread(handler, "HttpUtils-download").start();
        return handler;
    }
}
