/*
 * Click listener that closes the screen holding the clicked view, by casting the view's context to
 * an Activity and finishing it.
 */
package com.qualatec.cloudcampus.ui.common;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * 点击大图关闭浏览页
 */
class PagerImageClickListener implements View.OnClickListener {

    private final PagerAdapter adapter;

    PagerImageClickListener(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The view's context must be an Activity itself, or the cast throws.
     */
    @Override
    public void onClick(View v) {
        ((Activity) v.getContext()).finish();
    }
}
