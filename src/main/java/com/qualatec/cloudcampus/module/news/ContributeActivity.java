/*
 * Opens the contribution form as a web page under the current server address, with a title and
 * back button; no intent arguments are read and the app sends no contribution request itself.
 */
package com.qualatec.cloudcampus.module.news;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.NetConfig;
import com.qualatec.cloudcampus.ui.base.TitleActivity;

/**
 * 老师向资讯投稿（资讯列表的"发表"按钮打开，不带参数）。应用里没有投稿的请求，
 * 投稿表单是当前服务器地址下的网页。
 */
public class ContributeActivity extends TitleActivity {
    private WebView webView;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.news_contribute);
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_contribute;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        webView = (WebView) findViewById(R.id.contribute_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(NetConfig.getCurrentUrl() + "/news/contribute");
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the activity only when there is no earlier
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity so that its resources are released.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
