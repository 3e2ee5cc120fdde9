/*
 * Shows a web page inside a tab. newInstance puts the address into the fragment's arguments, and
 * onCreateView inflates the tab layout, sets up its WebView and loads that address. The arguments
 * have to be in place before the view is created, because onCreateView reads them directly.
 */
package com.melroria.family.func.welcomepage.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.k12.R;

/**
 * A main-screen tab for a menu item of linkType 2: a web page showing the item's linkAddress.
 */
public class H5Fragment extends BaseFragment {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tap_h5, container, false);
        WebView webView = (WebView) v.findViewById(R.id.webview);
        webView.setBackgroundColor(getResources().getColor(R.color.webview_bg));
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on so that scripted pages work inside the tab.
        webSettings.setJavaScriptEnabled(true);
        // With the wide viewport and overview mode together, the page follows its own viewport
        // settings and is zoomed out to fit the width of the view.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The mixed content setting exists only from API 21 on; with it, an HTTPS page may also
        // load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Links open inside the tab, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The address comes from the bundle that newInstance built.
        webView.loadUrl(getArguments().getString("linkAddress"));
        return v;
    }

    /**
     * The address travels in the arguments bundle, which Android keeps when it recreates the
     * fragment; only linkAddress is put into it.
     */
    public static H5Fragment newInstance(int showType, String linkAddress) {
        Bundle bundle = new Bundle();
        bundle.putString("linkAddress", linkAddress);
        H5Fragment fragment = new H5Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
