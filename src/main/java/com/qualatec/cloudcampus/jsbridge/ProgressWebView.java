/*
 * Adds a horizontal ProgressBar as a child of the bridge WebView in both constructors and exposes
 * it through getProgressBar. This class never updates the bar's progress itself.
 */
package com.qualatec.cloudcampus.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView
 */
public class ProgressWebView extends BridgeWebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        initProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar(context);
    }

    private void initProgressBar(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Converts 2 dp to pixels using the screen density, e.g. 4 px at a density of 2, truncated
        // to an int.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
        addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
