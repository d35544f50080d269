/*
 * Screen that shows a web page in a YXYWebView. Intent extras carry the URL, an optional title and
 * an optional original-file URL, and the TitleActivity callbacks read them, wire the title and
 * page-state listeners, build the error view and load the page. The right title button opens the
 * original file in a browser when one was given, and otherwise shares the content the page
 * supplied. Back presses, activity results, payment-result events and destruction are routed to
 * the web view.
 */
package com.qualatec.cloudcampus.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.event.CodeMessageEvent;
import com.qualatec.cloudcampus.manger.ShareHelper;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.OpenUrlUtils;
import com.qualatec.thrift.cloudcampus.Share;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网页容器：加载URL指定的页面，页面通过JsBridge调用原生功能。
 * 附件预览时可带原文件地址，右上角“下载”用浏览器打开原文件。
 */
public class WebActivity extends TitleActivity {
    /**
     * These keys are written by buildIntent and the attachment overload, and read back in
     * initTitleView and initData.
     */
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_ORIGIN_URL = "ORIGIN_URL";

    protected YXYWebView mWebView;
    protected View mErrorView;
    protected TextView errorNoticeText;
    protected View errorWifiIcon;
    protected View retryBtn;

    protected String url;
    protected String title;
    protected String originUrl;

    public static void startWebActivity(Context context, String url) {
        startWebActivity(context, url, null);
    }

    public static void startWebActivity(Context context, String url, String title) {
        context.startActivity(buildIntent(context, url, title));
    }

    /**
     * 附件预览：url为预览页，originUrl为原文件，fileName为附件名
     */
    public static void startWebActivity(Context context, String url, String title, String originUrl, String fileName) {
        Intent intent = buildIntent(context, url, title);
        intent.putExtra(EXTRA_ORIGIN_URL, originUrl);
        context.startActivity(intent);
    }

    public static void startWebActivityForResult(Activity activity, String url, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, url, null), requestCode);
    }

    /**
     * start and open only forward their arguments to startWebActivity.
     */
    public static void start(Context context, String url) {
        startWebActivity(context, url, null);
    }

    public static void start(Context context, String url, String title) {
        startWebActivity(context, url, title);
    }

    public static void open(Context context, String url, String title) {
        startWebActivity(context, url, title);
    }

    private static Intent buildIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void onInitTitle() {
        initTitleView();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // The view with id webView in the layout must be a YXYWebView; otherwise this cast throws
        // ClassCastException at run time.
        mWebView = (YXYWebView) findViewById(R.id.webView);
        // Must run after mWebView is set, because initErrorView attaches the error view to the web
        // view's parent.
        initErrorView();
        mWebView.setOnTitleChangeListener(new YXYWebView.TitleListener() {
            @Override
            public void onTitleChanged(String title) {
                onReceivedTitle(title);
            }

            @Override
            public void onShareVisibilityChanged(boolean show) {
                // Every visibility change also sets the right button back to the share icon.
                setRightBtnIcon(R.drawable.amusement_share);
                setRightBtnVisible(show);
            }
        });
        mWebView.setWebViewCallback(new BridgeWebView.PageStateListener() {
            @Override
            public void onPageStarted() {
            }

            @Override
            public void onPageFinished() {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the web view is hidden and the error view is shown; the retry
                // button reverses this.
                mWebView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
            }
        });
        // Handlers are registered before initData loads the URL, so they are already in place when
        // the page first calls them.
        registerHandlers();
        initData(savedInstanceState);
    }

    @Override
    public void onInitView() {
        initView();
    }

    /**
     * 错误页：提示文字和重试按钮，重试时重新加载当前页面
     */
    private void initErrorView() {
        // Inflated without a parent, then added at the end of this method to the web view's
        // parent, so it sits in the same container as the web view.
        mErrorView = getLayoutInflater().inflate(R.layout.default_error_layout, null);
        errorNoticeText = (TextView) mErrorView.findViewById(R.id.error_view_tv);
        errorNoticeText.setText(R.string.retcode_network_error);
        retryBtn = mErrorView.findViewById(R.id.error_view_btn);
        errorWifiIcon = new ImageView(this);
        ((ViewGroup) mErrorView).addView(errorWifiIcon, 0);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                // reload() repeats the current page, so the retry does not need the URL extra
                // again.
                mWebView.reload();
            }
        });
        mErrorView.setVisibility(View.GONE);
        ((ViewGroup) mWebView.getParent()).addView(mErrorView);
    }

    public void initTitleView() {
        setBackBtn();
        title = getIntent().getStringExtra(EXTRA_TITLE);
        originUrl = getIntent().getStringExtra(EXTRA_ORIGIN_URL);
        setTitleText(title);
        // A non-empty original-file URL shows the download text, and onRightClick acts on it.
        if (!TextUtils.isEmpty(originUrl)) {
            setRightText("下载");
        }
        // Subclasses override hasRightBtnTwo to show a second right button.
        setRightBtnTwo(hasRightBtnTwo());
    }

    public void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra(EXTRA_URL);
        // An empty or missing URL leaves the web view blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    public void initView() {
        findViewById(R.id.input_bar_comment_in_web_page).setVisibility(View.GONE);
    }

    /**
     * 子类在此注册页面可调用的方法
     */
    protected void registerHandlers() {
    }

    /**
     * 未指定标题时显示网页标题
     */
    public void onReceivedTitle(String receivedTitle) {
        // A title passed in the intent always wins. When no TITLE extra was given, each title the
        // page reports replaces the one shown before.
        if (TextUtils.isEmpty(title)) {
            setTitleText(receivedTitle);
        }
    }

    public boolean hasRightBtnTwo() {
        return false;
    }

    public void setRightBtnIcon(int resId) {
        setRightBtn(resId);
    }

    public void setRightBtnTwoIcon(int resId) {
        setRightBtnTwoRes(resId);
    }

    public void setRightBtnVisible(boolean visible) {
        showRightBtn(visible);
    }

    public void setRightBtnTwoVisible(boolean visible) {
        setRightBtnTwo(visible);
    }

    @Override
    public void onRightClick(View view) {
        // Download comes before sharing. With neither an original URL nor share content from the
        // page, the click does nothing.
        if (!TextUtils.isEmpty(originUrl)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(originUrl)));
        } else if (mWebView.getWebViewShare() != null) { // 页面要求分享的内容
            Share share = mWebView.getWebViewShare().share;
            // Maps the page's share fields onto the share dialog: summary becomes the text,
            // shareURL the target URL, coverURL the image and jumpUrl the url.
            ShareHelper.newBuilder().setTitle(share.getTitle()).setText(share.getSummary()).setTargetUrl(share.getShareURL())
                    .setImageUrl(share.getCoverURL()).setUrl(share.getJumpUrl()).build().show(this, null);
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * 微信、支付宝的支付结果交回页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeMessageEvent event) {
        OpenUrlUtils.handlePayResult(mWebView, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the web view after the base class has handled it.
        mWebView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first goes through the web view's history and leaves the screen only when there is
        // none left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
