package com.melroria.family.func.membersetting.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melroria.family.activity.BasisActivity;
import com.melroria.family.k12.R;
import com.melroria.family.net.ApiClient;

/**
 * Shows the terms of service page, opened from the settings row "服务条款".
 */
public class CommonWebviewActivity extends BasisActivity {

    /**
     * The terms page on the app's H5 host.
     */
    private static final String SERVICE_TERMS_PATH = "/h5/k12/service.html";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_h5);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setBackgroundColor(getResources().getColor(R.color.webview_bg));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Links open here, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiClient.MOBILE_DOMAIN_NAME + SERVICE_TERMS_PATH);
    }
}
