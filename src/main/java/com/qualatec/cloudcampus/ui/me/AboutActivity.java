/*
 * Shows the about page from the portal server in a WebView, or an empty view with a retry control
 * when there is no network. initContent makes that choice once at start and wires the retry text
 * to onClick. retryLoad checks the network again and reloads through loadPage only if it is
 * present. The custom WebViewClient keeps link navigation inside the view and shows a loading
 * dialog at each page start. When a page finishes it closes the dialog, and it brings the empty
 * view back unless progress reached 100.
 */
package com.qualatec.cloudcampus.ui.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.appframework.log.AppLog;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.utils.NetworkUtil;
import com.qualatec.cloudcampus.util.ToastUtil;

public class AboutActivity extends BaseTitleActivity implements View.OnClickListener {

    private static final String TAG = AboutActivity.class.getSimpleName();

    @ViewInject(R.id.webview)
    private WebView webView;

    @ViewInject(R.id.veb_view_retry_tv)
    private TextView retryText;

    @ViewInject(R.id.empty_view_fl)
    private RelativeLayout emptyView;

    @Override
    public void initTitle() {
        setTitle(R.string.aboutcloundcumpus);
        initTitleBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initContent();
    }

    private void initContent() {
        // Without a network the page is not requested at all; only the empty view is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadPage();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        // The listener is attached in both branches, because the empty view can also reappear
        // after a page finishes incomplete.
        retryText.setOnClickListener(this);
    }

    private void loadPage() {
        emptyView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // A new client is set on each load; it drives the loading dialog and the empty view.
        webView.setWebViewClient(new AboutWebViewClient());
        webView.loadUrl("http://www.school-portal.example/about/aboutCampus.html");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.veb_view_retry_tv:
                retryLoad();
                break;
        }
    }

    private void retryLoad() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // With still no network, only a toast appears and the current views stay as they are.
            ToastUtil.show("无网连接，请检查网络设置");
        } else {
            AppLog.d(TAG, "reload");
            loadPage();
            webView.reload();
        }
    }

    private class AboutWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every followed link in this same view and returns true, so the system does not
            // hand it to another app.
            view.loadUrl(url);
            AppLog.d(TAG, "SimpleWebViewClient");
            return true;
        }

        /* (non-Javadoc)
         * @see android.webkit.WebViewClient#onFormResubmission(android.webkit.WebView, android.os.Message, android.os.Message)
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        }

        /* (non-Javadoc)
         * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs on every page start, link navigations included, so the dialog may open more
            // than once.
            LoadingDialog.getInstance().show("页面加载中", getSupportFragmentManager());
            AppLog.d(TAG, "onPageStarted");
        }

        /* (non-Javadoc)
         * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLog.d(TAG, "onPageFinished");
            // Progress below 100 at finish is taken as an incomplete load and shows the empty view
            // with its retry text again.
            if (webView.getProgress() == 100) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

            // The dialog is closed in both cases, so a failed load does not leave it open.
            LoadingDialog.getInstance().dismiss();
        }

        /* (non-Javadoc)
         * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            AppLog.d(TAG, "onReceivedError");
        }
    }
}
