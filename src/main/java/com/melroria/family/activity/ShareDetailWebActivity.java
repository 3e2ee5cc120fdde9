/*
 * Shows a shared web page together with its title, remark and share date. onCreate calls initView
 * to bind the views, then copies the ShareInfo from the "shareInfo" extra into the texts and loads
 * its URL into a ProgressWebView. That view runs JavaScript, fits the page to the screen and can
 * be zoomed. onDestroy takes the web view down before the activity finishes.
 */
package com.melroria.family.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.ShareInfo;
import com.melroria.family.view.ProgressWebView;

public class ShareDetailWebActivity extends BasisActivity {

    private ProgressWebView web_progressWebView;
    private ImageView share_web_bg;
    private Context mContext;
    private TextView web_title,teacher_remarks,share_web_time;
    private String webUrl = "";
    private ShareInfo shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_detail_web_ac);
        initView();
        mContext = this;
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
        // With no ShareInfo the default texts stay and webUrl remains an empty string, which is
        // still passed to loadUrl.
        if (shareInfo!=null)
        {
            web_title.setText(shareInfo.getMsgTitle());
            teacher_remarks.setText(shareInfo.getMsgDescribes());
            share_web_time.setText(shareInfo.getShareTime().substring(0,10));

            webUrl = shareInfo.getUrl();
        }

        WebSettings webSettings = web_progressWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode with a wide viewport lays the page out at its own viewport width and zooms
        // out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        web_progressWebView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // an external browser.
        web_progressWebView.setWebViewClient(new WebViewClient());
        web_progressWebView.setHorizontalScrollBarEnabled(true);
        web_progressWebView.setHorizontalScrollbarOverlay(true);
        web_progressWebView.setVerticalScrollBarEnabled(true);
        web_progressWebView.setVerticalScrollbarOverlay(true);
        web_progressWebView.loadUrl(webUrl);
    }

    void initView()
    {
        share_web_bg = (ImageView)findViewById(R.id.share_web_bg);
        share_web_time = (TextView)findViewById(R.id.share_web_time);
        web_title = (TextView)findViewById(R.id.share_web_title);
        teacher_remarks = (TextView)findViewById(R.id.share_web_teacher_remarks);
        web_progressWebView = (ProgressWebView)findViewById(R.id.share_web_view);

        share_web_bg.setAlpha(125);
        web_title.setText("视频标题");
        teacher_remarks.setText("教师备注");
        // The view's own progress bar starts hidden.
        web_progressWebView.getProgressbar().setVisibility(View.INVISIBLE);
    }
    @Override
    protected void onDestroy() {
        // Child views are removed and the web view destroyed before super.onDestroy, so it is
        // released while the activity is still alive.
        web_progressWebView.removeAllViews();
        web_progressWebView.destroy();
        super.onDestroy();
    }
}
