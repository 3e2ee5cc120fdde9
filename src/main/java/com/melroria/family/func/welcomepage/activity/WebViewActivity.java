package com.melroria.family.func.welcomepage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.activity.BasisActivity;
import com.melroria.family.activity.MainTapActivity2;
import com.melroria.family.event.OnRefreshEvent;
import com.melroria.family.event.PushCourseraBuySuccessEvent;
import com.melroria.family.func.packcoursera.activity.packActivity;
import com.melroria.family.k12.R;
import com.melroria.family.model.AgeTag;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.H5Activity;
import com.melroria.family.model.Topic;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.ui.coursera.TextCourserasActivity;
import com.melroria.family.ui.coursera.agetag.AgeTagCourseraActivity3;
import com.melroria.family.ui.coursera.agetag.AgeTagCourserasActivity2;
import com.melroria.family.ui.coursera.topic.TopicCourserasActivity;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.UUIDUtils;

import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;
import fm.jiecao.jcvideoplayer_lib.utils.callback.CallbackManager;
import fm.jiecao.jcvideoplayer_lib.utils.callback.IGlobalCallback;

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Several exits check whether the launching intent carries the start extra "main". If it does,
 * they open MainTapActivity2 with finish=true before finishing, so leaving this page lands on the
 * main tab screen.
 */
public class WebViewActivity extends BasisActivity {
    /**
     * Bound in onCreate. Lifecycle callbacks, the error handlers and every injected video script
     * go through it.
     */
    WebView mWebView;

    /**
     * Error panel that the WebViewClient error callbacks show in place of mWebView; tvError
     * receives the error text.
     */
    private TextView tvError;
    private LinearLayout llError;

    int vfrom = 0;

    /**
     * Lesson id from the last type 4 link, which mRequestCourceCallBack forwards to
     * CourseraActivity as lessonId. It stays empty until such a link is handled.
     */
    private String lessonID = "";

    /**
     * Value handed to JavaScript by getQrUrl. It stays "-1" until the get_qr_url callback delivers
     * a string.
     */
    private String qrUrl = "-1";//用于Js调用

    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_h5);
        Log.v("openapp8787", "打开h5==");
        // Forces the window to fill the screen in both directions, whatever size the theme or
        // layout would give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView = (WebView) findViewById(R.id.webview);
        llError = (LinearLayout) findViewById(R.id.error);
        tvError = (TextView) findViewById(R.id.error_title);

        mWebView.setBackgroundColor(getResources().getColor(R.color.webview_bg));

        //将本界面以"Webview"名称暴露给js调用
        mWebView.addJavascriptInterface(this, "Webview");

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the page itself, for the "Webview" bridge and for the video
        // play and pause scripts injected below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Wide viewport together with overview mode lets a page laid out for a wider width be
        // shrunk to fit the screen; the same flag is set again after the bus subscription.
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件 
        webSettings.setSupportZoom(true);//设置支持缩放
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小 
        // 设置适应Html5的一些方法
        webSettings.setAppCachePath(this.getFilesDir().getAbsolutePath()
                + "/cache/");
        // 1024 * 1024 * 20 = 20,971,520 bytes, that is 20 MB of application cache kept under
        // files/cache/.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20);// 设置缓冲大小，我设的是20M 
        webSettings.setAppCacheEnabled(true);

        //解决https混合加密问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP subresources. The setter exists only from Lollipop (API
            // 21), hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //监听付款成功事件
        buyResultSubscription = RxBus.handleMessage(new Action1<Object>() {
            // Receives every RxBus message but handles only PushCourseraBuySuccessEvent: it keeps
            // the event in pushCourseraBuySuccessEvent and shows a toast when isSuccess() is true.
            // Any other message is ignored.
            @Override
            public void call(Object o) {
                if (o instanceof PushCourseraBuySuccessEvent) {
                    pushCourseraBuySuccessEvent = (PushCourseraBuySuccessEvent) o;
                    if (pushCourseraBuySuccessEvent.isSuccess()) {
                        ToastUtil.showToast(getApplicationContext(), "支付成功");
                    }
                }
            }
        });

        mWebView.getSettings().setUseWideViewPort(true);

        // Without an "h5" extra, onCreate stops here: no URL is loaded and no WebViewClient is
        // installed. The bus subscription above is already live, so onDestroy can still
        // unsubscribe it.
        h5Activity = getIntent().getParcelableExtra("h5");
        if (h5Activity == null) {
            LogUtils.d("h5Activity==NULL");
            return;
        }
        //加载需要显示的网页
        if (h5Activity.getTemplateUrl() == null) {
            // A missing template URL falls back to the bundled asset error page, which then
            // receives the same query parameters.
            h5Activity.setTemplateUrl("file:///android_asset/error.html");
        }

        //兼容之前url带参数的问题
        if (h5Activity.getTemplateUrl().contains("?")) {
            // Parameters are joined with "&" when the URL already has a "?", and with "?"
            // otherwise. So page?a=1 becomes page?a=1&version=…&source=…&deviceUUID=…, while page
            // becomes page?version=…. Build.VERSION.SDK is the API level as a string.
            mWebView.loadUrl(h5Activity.getTemplateUrl() + "&version=" + Build.VERSION.SDK + "&source=" + Constant.getSource() + "&deviceUUID=" + UUIDUtils.getUUID(WebViewActivity.this));
        } else {
            mWebView.loadUrl(h5Activity.getTemplateUrl() + "?version=" + Build.VERSION.SDK + "&source=" + Constant.getSource() + "&deviceUUID=" + UUIDUtils.getUUID(WebViewActivity.this));
        }
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //暂停页面间播放的视频
                mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].pause();}})()");

                Uri uri = Uri.parse(url);
                //如果是js协议，进行解析，进行跳转页面，请求数据
                if (uri.getScheme().equals("js")) {
                    //如果是webview拓展名
                    if (uri.getAuthority().equals("webview")) {
                        System.out.println("js调用了Android的方法");
                        //获取对应的拓展动能
                        String event = uri.getQueryParameter("event");
                        // event=finish returns to the main tab screen when the page was started
                        // from main, then closes it without applying the bootstrap rule.
                        if (event != null && event.equals("finish")) {
                            if (getIntent().getStringExtra("start") != null && getIntent().getStringExtra("start").equals("main")) {
                                startActivity(new Intent(getApplication(), MainTapActivity2.class).putExtra("finish", true));
                            }
                            finish();
                        } else {
                            String type = uri.getQueryParameter("type");
                            if (type == null) {
                                return true;
                            }
                            String id = uri.getQueryParameter("id");
                            // Type 1 only closes this page, and only when the bootstrap rule
                            // allows it. A type outside 1 to 9 matches no branch and the link is
                            // just consumed.
                            if (type.equals("1")) {
                                // Bootstrap rule used by every type: && binds tighter than ||, so
                                // this reads bootstrap == 1 || (bootstrap == 0 && isFinish()).
                                // Bootstrap 1 always closes, 0 closes only when isFinish() is
                                // true, and any other value keeps the page open.
                                if (h5Activity.getBootstrap() == 1
                                        || h5Activity.getBootstrap() == 0 && h5Activity.isFinish()) {
                                    finish();
                                }
                            } else if (type.equals("2")) {
                                // vfrom is copied from the launching intent, with 3 as the default
                                // when the extra is absent.
                                Intent intent = new Intent(getApplication(), packActivity.class).putExtra("packid", id).putExtra("vfrom", getIntent().getIntExtra("vfrom", 3));
                                startActivity(intent);
                                // Types 1 and 2 finish without the main-screen redirect that types
                                // 3 to 9 perform.
                                if (h5Activity.getBootstrap() == 1
                                        || h5Activity.getBootstrap() == 0 && h5Activity.isFinish()) {
                                    finish();
                                }
                            } else if (type.equals("3")) {
                                // Type 3 builds a Topic from id, title and img. A missing title or
                                // img still opens the topic screen, after a toast naming the empty
                                // field.
                                Topic topic = new Topic();
                                topic.id = id;
                                topic.title = uri.getQueryParameter("title");
                                topic.backgroundImg = uri.getQueryParameter("img");
                                if (uri.getQueryParameter("title") == null) {
                                    ToastUtil.showToast(getApplication(), "title为空");
                                }
                                if (uri.getQueryParameter("img") == null) {
                                    ToastUtil.showToast(getApplication(), "img为空");
                                }
                                Intent intent = new Intent(getApplication(), TopicCourserasActivity.class).putExtra("topic", topic);
                                startActivity(intent);

                                if (h5Activity.getBootstrap() == 1
                                        || h5Activity.getBootstrap() == 0 && h5Activity.isFinish()) {
                                    if (getIntent().getStringExtra("start") != null && getIntent().getStringExtra("start").equals("main")) {
                                        startActivity(new Intent(getApplication(), MainTapActivity2.class).putExtra("finish", true));
                                    }
                                    finish();
                                }

                            } else if (type.equals("4")) {
                                // Type 4 requests the course with this id. When the reply arrives,
                                // mRequestCourceCallBack opens CourseraActivity with the lessonID
                                // stored on the next line.
                                ApiClient.instance().getCurrentCourse(id, this, mRequestCourceCallBack);
                                lessonID = uri.getQueryParameter("lessonId");
                                if (h5Activity.getBootstrap() == 1
                                        || h5Activity.getBootstrap() == 0 && h5Activity.isFinish()) {
                                    if (getIntent().getStringExtra("start") != null && getIntent().getStringExtra("start").equals("main")) {
                                        startActivity(new Intent(getApplication(), MainTapActivity2.class).putExtra("finish", true));
                                    }
                                    finish();
                                }
                            } else if (type.equals("5")) {
                                // Type 5 opens nothing; it only applies the bootstrap rule and the
                                // main-screen redirect.
                                if (h5Activity.getBootstrap() == 1
                                        || h5Activity.getBootstrap() == 0 && h5Activity.isFinish()) {
                                    if (getIntent().getStringExtra("start") != null && getIntent().getStringExtra("start").equals("main")) {
                                        startActivity(new Intent(getApplication(), MainTapActivity2.class).putExtra("finish", true));
                                    }
                                    finish();
                                }

                            } else if (type.equals("6")) {
                                // Types 6 to 9 build an AgeTag from the query. Type 6 uses name
                                // and tagId for AgeTagCourserasActivity2, and 7 uses themeId and
                                // packageId for AgeTagCourseraActivity3. Types 8 (themeId) and 9
                                // (tagId) open TextCourserasActivity with type extra 2 or 3. All
                                // four start through mContext with FLAG_ACTIVITY_NEW_TASK.
                                AgeTag ageTag = new AgeTag();
                                ageTag.tagName = uri.getQueryParameter("name");
                                ageTag.id = uri.getQueryParameter("tagId");
                                mContext.startActivity(new Intent(mContext, AgeTagCourserasActivity2.class)
                                        .putExtra("agetag", ageTag)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                if (h5Activity.getBootstrap() == 1
                                        || h5Activity.getBootstrap() == 0 && h5Activity.isFinish()) {
                                    if (getIntent().getStringExtra("start") != null && getIntent().getStringExtra("start").equals("main")) {
                                        startActivity(new Intent(getApplication(), MainTapActivity2.class).putExtra("finish", true));
                                    }
                                    finish();
                                }

                            } else if (type.equals("7")) {
                                AgeTag ageTag = new AgeTag();
                                ageTag.tagName = uri.getQueryParameter("name");
                                ageTag.id = uri.getQueryParameter("themeId");
                                ageTag.packageId = uri.getQueryParameter("packageId");
                                mContext.startActivity(new Intent(mContext, AgeTagCourseraActivity3.class)
                                        .putExtra("agetag", ageTag)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                if (h5Activity.getBootstrap() == 1
                                        || h5Activity.getBootstrap() == 0 && h5Activity.isFinish()) {
                                    if (getIntent().getStringExtra("start") != null && getIntent().getStringExtra("start").equals("main")) {
                                        startActivity(new Intent(getApplication(), MainTapActivity2.class).putExtra("finish", true));
                                    }
                                    finish();
                                }
                            } else if (type.equals("8")) {
                                AgeTag ageTag = new AgeTag();
                                ageTag.tagName = uri.getQueryParameter("name");
                                ageTag.id = uri.getQueryParameter("themeId");
                                mContext.startActivity(new Intent(mContext, TextCourserasActivity.class)
                                        .putExtra("agetag", ageTag)
                                        .putExtra("type", 2)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                if (h5Activity.getBootstrap() == 1
                                        || h5Activity.getBootstrap() == 0 && h5Activity.isFinish()) {
                                    if (getIntent().getStringExtra("start") != null && getIntent().getStringExtra("start").equals("main")) {
                                        startActivity(new Intent(getApplication(), MainTapActivity2.class).putExtra("finish", true));
                                    }
                                    finish();
                                }

                            } else if (type.equals("9")) {
                                AgeTag ageTag = new AgeTag();
                                ageTag.tagName = uri.getQueryParameter("name");
                                ageTag.id = uri.getQueryParameter("tagId");
                                mContext.startActivity(new Intent(mContext, TextCourserasActivity.class)
                                        .putExtra("agetag", ageTag)
                                        .putExtra("type", 3)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                if (h5Activity.getBootstrap() == 1
                                        || h5Activity.getBootstrap() == 0 && h5Activity.isFinish()) {
                                    if (getIntent().getStringExtra("start") != null && getIntent().getStringExtra("start").equals("main")) {
                                        startActivity(new Intent(getApplication(), MainTapActivity2.class).putExtra("finish", true));
                                    }
                                    finish();
                                }
                            }

                        }

                    }
                    //告诉H5了解 已经实现过了
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels a load that has a certificate error.
                // The page is then replaced by the error panel showing the SslError text.
                super.onReceivedSslError(view, handler, error);
                mWebView.setVisibility(View.GONE);
                llError.setVisibility(View.VISIBLE);
                tvError.setText("(错误码：" + error.toString() + ")");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures swap in the error panel, so a failed image or script
                // inside a loaded page leaves the page visible. This overload is called from API
                // 23 on.
                if (request.isForMainFrame()) {
                    mWebView.setVisibility(View.GONE);
                    llError.setVisibility(View.VISIBLE);
                    tvError.setText("(错误码：" + error.toString() + ")");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older overload, used below API 23. It carries no frame information, so any
                // reported error shows the panel with its description.
                super.onReceivedError(view, errorCode, description, failingUrl);
                mWebView.setVisibility(View.GONE);
                llError.setVisibility(View.VISIBLE);
                tvError.setText("(错误码：" + description + ")");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Starts every video element once a page has loaded, undoing the pause injected in
                // shouldOverrideUrlLoading.
                WebViewActivity.this.mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
            }
        });
        LogUtils.d("H5activity-web=" + h5Activity.getTemplateUrl());
    }

    //Js调用
    @JavascriptInterface
    public String getQrUrl() {
        //接收JS传递过来的值
        CallbackManager.getInstance().addCallback("get_qr_url", new IGlobalCallback() {
            @Override
            public void executeCallback(@Nullable Object o) {
                // Casts the delivered object to String and keeps it for the following getQrUrl
                // calls.
                qrUrl = (String) o;
            }
        });
        // Page JavaScript calls this as Webview.getQrUrl(). Each call registers the get_qr_url
        // callback again and returns qrUrl at once. So a call returns "-1" until the callback has
        // fired, and after that the last string it stored.
        return qrUrl;
    }

    /**
     * Bus subscription created in onCreate and released in onDestroy.
     */
    private Subscription buyResultSubscription;

    /**
     * Page description from the "h5" extra. Its template URL, bootstrap value and finish flag
     * drive loading and the exit rules.
     */
    private H5Activity h5Activity;

    private OkHttpBaseCallback<BaseBean<Coursera>> mRequestCourceCallBack = new OkHttpBaseCallback<BaseBean<Coursera>>() {
        @Override
        public void onSuccess(Response response, BaseBean<Coursera> courseraBaseBean) {
            // A reply without data only logs, and nothing opens. Otherwise the course, lessonID
            // and vfrom (default 3) go to CourseraActivity.
            if (courseraBaseBean.getData() == null) {
                Log.i(TAG, "没有相关课程");
            } else {
                Coursera coursera = courseraBaseBean.getData();
                startActivity(new Intent(getApplication(), CourseraActivity.class).
                        putExtra("coursera", coursera).
                        putExtra("lessonId", lessonID).
                        putExtra("vfrom", getIntent().getIntExtra("vfrom", 3)));
            }
        }
    };

    /**
     * 重写onStop 使其不在后台时播放视频
     */
    @Override
    protected void onStop() {
        // Pauses page videos while the activity is not visible; onStart plays them again.
        super.onStop();
        mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].pause();}})()");
    }

    /**
     * 重写onStart 使其能返回前台正常播放视频
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mWebView != null) {
            mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts OnRefreshEvent(0) on RxBus as the page closes, so other subscribers can refresh.
        RxBus.sendMessage(new OnRefreshEvent(0));
        // Unsubscribing and removing the get_qr_url callback drop the anonymous listeners that
        // refer to this activity. The WebView is destroyed last.
        buyResultSubscription.unsubscribe();
        CallbackManager.getInstance().removeCallback("get_qr_url");
        mWebView.destroy();
    }

    //监听返回事件，直接跳转到首页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the page instead of moving back through the WebView history, and
        // returns true so the default handling is skipped. When the page was started from main, it
        // opens MainTapActivity2 with finish=true first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getStringExtra("start") != null && getIntent().getStringExtra("start").equals("main")) {
                startActivity(new Intent(getApplication(), MainTapActivity2.class).putExtra("finish", true));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Last purchase event received from RxBus, stored by the subscription set up in onCreate.
     */
    private PushCourseraBuySuccessEvent pushCourseraBuySuccessEvent;

}
