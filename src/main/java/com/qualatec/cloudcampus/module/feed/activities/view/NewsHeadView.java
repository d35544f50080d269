/*
 * Builds a vertical header from a WebView, a NewsTabView, a progress bar and an empty text that
 * starts hidden. When a page finishes loading, the listener gets the current tab position and the
 * page title. The host must forward onResume, onPause and onDestroy to the WebView through this
 * view.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;

/**
 * 新闻评论列表的头部：新闻正文网页、热门/最新评论标签和"暂无评论"提示。
 * 网页加载完成时通知OnLoadListener当前标签和网页标题。
 */
public class NewsHeadView extends LinearLayout {

    public interface OnLoadListener {
        /**
         * retType is the position returned by NewsTabView.getCurrentTab.
         */
        void onLoad(int retType, String name);
    }

    private WebView webView;
    private NewsTabView tabView;
    private ProgressBar loadingView;
    private TextView emptyView;
    private OnLoadListener onLoadListener;

    public NewsHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onLoadListener != null) {
                    onLoadListener.onLoad(tabView.getCurrentTab(), view.getTitle());
                }
            }
        });
        tabView = new NewsTabView(context);
        loadingView = new ProgressBar(context);
        emptyView = new TextView(context);
        emptyView.setText(R.string.news_comment_empty);
        emptyView.setVisibility(GONE);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(tabView);
        addView(loadingView);
        addView(emptyView);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public NewsTabView getTabView() {
        return tabView;
    }

    public void setWebViewUrl(String url) {
        webView.loadUrl(url);
    }

    /** 评论加载结束，隐藏加载中 */
    public void onCommentsLoaded() {
        // Nothing in this class shows the progress bar again.
        loadingView.setVisibility(GONE);
    }

    public void setEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        // The WebView is detached from the layout before it is destroyed. After this the view
        // should not be loaded again.
        removeView(webView);
        webView.destroy();
    }
}
