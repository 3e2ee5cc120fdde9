package com.melroria.family.func.welcomepage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melroria.family.activity.BasisActivity;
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

import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class WebViewCourseActivity extends BasisActivity {

    WebView mWebView;
    int vfrom = 0;
    /**
     * Filled from the lessonId query parameter of a type 4 link and read by mRequestCourceCallBack
     * when it builds the CourseraActivity intent.
     */
    private String lessonID = "";
    private Subscription buyResultSubscription;
    private H5Activity h5Activity;

    /**
     * Holds the last purchase event received; here it is read only for isSuccess.
     */
    private PushCourseraBuySuccessEvent pushCourseraBuySuccessEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_h5);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setBackgroundColor(getResources().getColor(R.color.webview_bg));
        // 获取设置对象
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        // With LOAD_NO_CACHE, each load fetches the page again instead of using cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Subscribed before the h5 check, so the subscription exists even when onCreate returns
        // early. onDestroy unsubscribes unconditionally.
        buyResultSubscription = RxBus.handleMessage(new Action1() {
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

        h5Activity = getIntent().getParcelableExtra("h5");//H5模板活动实例

        // Without the parcel, nothing is loaded and no WebViewClient is set, so the screen stays
        // open and blank.
        if (h5Activity == null) {
            LogUtils.d("h5Activity==NULL");
            return;
        }

        // A missing template address is replaced by the bundled asset error page, which then also
        // gets the query parameters.
        if (h5Activity.getTemplateUrl() == null) {
            h5Activity.setTemplateUrl("file:///android_asset/error.html");
        }
        // The separator depends on existing parameters: "page?a=1" becomes "page?a=1&version=…",
        // while "page" becomes "page?version=…".
        if (h5Activity.getTemplateUrl().contains("?")) {
            mWebView.loadUrl(h5Activity.getTemplateUrl() + "&version=" + android.os.Build.VERSION.SDK +
                    "&source=" + Constant.getSource() + "&deviceUUID=" + UUIDUtils.getUUID(this));
        } else {
            mWebView.loadUrl(h5Activity.getTemplateUrl() + "?version=" + android.os.Build.VERSION.SDK +
                    "&source=" + Constant.getSource() + "&deviceUUID=" + UUIDUtils.getUUID(this));
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("web-url=" + url);
                mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].pause();}})()");
                Uri uri = Uri.parse(url);
                // js://webview?... 形式的地址由页面调用本地方法
                if (uri.getScheme().equals("js")) {
                    if (uri.getAuthority().equals("webview")) {
                        System.out.println("js调用了Android的方法");
                        String event = uri.getQueryParameter("event");
                        // A finish event wins over any type parameter on the same address.
                        if (event != null && event.equals("finish")) {
                            finish();
                            return true;
                        }
                        String type = uri.getQueryParameter("type");
                        // With no type parameter the request is consumed and nothing else happens.
                        if (type == null) {
                            return true;
                        }
                        String id = uri.getQueryParameter("id");
                        if (type.equals("1")) {
                            // The closing rule repeated after every type: bootstrap 1 always
                            // finishes, bootstrap 0 finishes only when isFinish is true, and any
                            // other bootstrap value keeps this page open. Type 1 runs only this
                            // rule.
                            if (h5Activity.getBootstrap() == 1) {
                                finish();
                            } else if (h5Activity.getBootstrap() == 0) {
                                if (h5Activity.isFinish()) {
                                    finish();
                                }
                            }
                        } else if (type.equals("2")) {
                            Intent intent = new Intent(getApplication(), packActivity.class)//课程包显示
                                    .putExtra("packid", id).putExtra("vfrom", getIntent().getIntExtra("vfrom", 3));
                            startActivity(intent);

                            if (h5Activity.getBootstrap() == 1) {
                                finish();
                            } else if (h5Activity.getBootstrap() == 0) {
                                if (h5Activity.isFinish()) {
                                    finish();
                                }
                            }
                        } else if (type.equals("3")) {//专题
                            Topic topic = new Topic();
                            topic.id = id;
                            topic.title = uri.getQueryParameter("title");
                            topic.backgroundImg = uri.getQueryParameter("img");
                            // Missing title or img only raises a toast; the topic screen still
                            // opens with those fields null.
                            if (uri.getQueryParameter("title") == null) {
                                ToastUtil.showToast(getApplication(), "title为空");
                            }
                            if (uri.getQueryParameter("img") == null) {
                                ToastUtil.showToast(getApplication(), "img为空");
                            }
                            startActivity(new Intent(getApplication(),
                                    TopicCourserasActivity.class).putExtra("topic", topic));

                            if (h5Activity.getBootstrap() == 1) {
                                finish();
                            } else if (h5Activity.getBootstrap() == 0) {
                                if (h5Activity.isFinish()) {
                                    finish();
                                }
                            }
                        } else if (type.equals("4")) {//具体课程
                            // The course screen opens only from the callback, once the request
                            // returns data. The closing rule below runs right away, without
                            // waiting for it.
                            ApiClient.instance().getCurrentCourse(id, this, mRequestCourceCallBack);
                            lessonID = uri.getQueryParameter("lessonId");

                            if (h5Activity.getBootstrap() == 1) {
                                finish();
                            } else if (h5Activity.getBootstrap() == 0) {
                                if (h5Activity.isFinish()) {
                                    finish();
                                }
                            }
                        } else if (type.equals("5")) {
                            // Type 5 opens nothing and only applies the closing rule.
                            if (h5Activity.getBootstrap() == 1) {
                                finish();
                            } else if (h5Activity.getBootstrap() == 0) {
                                if (h5Activity.isFinish()) {
                                    finish();
                                }
                            }
                        } else if (type.equals("6")) {//年龄标签课程包列表
                            AgeTag ageTag = new AgeTag();
                            ageTag.tagName = uri.getQueryParameter("name");
                            ageTag.id = uri.getQueryParameter("tagId");
                            // Types 6, 8 and 9 add FLAG_ACTIVITY_NEW_TASK; types 2, 3 and 7 do
                            // not.
                            startActivity(new Intent(getApplication(),
                                    AgeTagCourserasActivity2.class).putExtra("agetag", ageTag).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                            if (h5Activity.getBootstrap() == 1) {
                                finish();
                            } else if (h5Activity.getBootstrap() == 0) {
                                if (h5Activity.isFinish()) {
                                    finish();
                                }
                            }
                        } else if (type.equals("7")) {//年龄标签课程列表
                            AgeTag ageTag = new AgeTag();
                            ageTag.tagName = uri.getQueryParameter("name");
                            // Type 7 reads its id from themeId and also carries packageId, while
                            // types 6 and 9 read tagId.
                            ageTag.id = uri.getQueryParameter("themeId");
                            ageTag.packageId = uri.getQueryParameter("packageId");
                            startActivity(new Intent(getApplication(),
                                    AgeTagCourseraActivity3.class).putExtra("agetag", ageTag));

                            if (h5Activity.getBootstrap() == 1) {
                                finish();
                            } else if (h5Activity.getBootstrap() == 0) {
                                if (h5Activity.isFinish()) {
                                    finish();
                                }
                            }
                        } else if (type.equals("8")) {//二级标签课程列表
                            AgeTag ageTag = new AgeTag();
                            ageTag.tagName = uri.getQueryParameter("name");
                            ageTag.id = uri.getQueryParameter("themeId");
                            // Types 8 and 9 open the same list screen and differ only in the
                            // "type" extra, 2 or 3, and in which parameter supplies the id.
                            startActivity(new Intent(getApplication(),
                                    TextCourserasActivity.class).putExtra("agetag", ageTag).putExtra("type", 2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                            if (h5Activity.getBootstrap() == 1) {
                                finish();
                            } else if (h5Activity.getBootstrap() == 0) {
                                if (h5Activity.isFinish()) {
                                    finish();
                                }
                            }
                        } else if (type.equals("9")) {//三级标签课程列表
                            AgeTag ageTag = new AgeTag();
                            ageTag.tagName = uri.getQueryParameter("name");
                            ageTag.id = uri.getQueryParameter("tagId");
                            startActivity(new Intent(getApplication(),
                                    TextCourserasActivity.class).putExtra("agetag", ageTag).putExtra("type", 3).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                            if (h5Activity.getBootstrap() == 1) {
                                finish();
                            } else if (h5Activity.getBootstrap() == 0) {
                                if (h5Activity.isFinish()) {
                                    finish();
                                }
                            }
                        }
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every video on each finished page is started, which mirrors the pause issued at
                // each navigation.
                mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
            }
        });

        LogUtils.d("H5activity-course-web=" + h5Activity.getTemplateUrl());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses page videos whenever the activity is no longer visible. onStart plays them again
        // on return.
        mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].pause();}})()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWebView != null) {
            mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * On success with no data it only logs. Otherwise it opens CourseraActivity with the course,
     * the saved lessonID, and vfrom defaulting to 3.
     */
    private OkHttpBaseCallback mRequestCourceCallBack = new OkHttpBaseCallback<BaseBean<Coursera>>() {
        @Override
        public void onSuccess(Response response, BaseBean<Coursera> courseraBaseBean) {
            if (courseraBaseBean.getData() == null) {
                Log.i(TAG, "没有相关课程");
            } else {
                Coursera currentCoursera = courseraBaseBean.getData();
                startActivity(new Intent(getApplication(), CourseraActivity.class).
                        putExtra("coursera", currentCoursera)
                        .putExtra("lessonId", lessonID).putExtra("vfrom", getIntent().getIntExtra("vfrom", 3)));
            }
        }
    };

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Sent on every destroy, including when no H5 parcel was supplied.
        RxBus.sendMessage(new OnRefreshEvent(0));
        buyResultSubscription.unsubscribe();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and finish is called directly, without passing the press to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
