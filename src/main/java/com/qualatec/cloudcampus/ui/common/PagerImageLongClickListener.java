/*
 * Long-click listener that asks the hosting ImageViewPagerActivity to show its save dialog for the
 * image given at construction, which is not necessarily the clicked view.
 */
package com.qualatec.cloudcampus.ui.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.qualatec.cloudcampus.view.gallery.touchview.TouchImageView;

/**
 * 长按大图弹出保存选项
 */
class PagerImageLongClickListener implements View.OnLongClickListener {

    private final PagerAdapter adapter;
    private final TouchImageView img;

    PagerImageLongClickListener(PagerAdapter adapter, TouchImageView img) {
        this.adapter = adapter;
        this.img = img;
    }

    /**
     * The view's context must be an ImageViewPagerActivity, or the cast throws.
     */
    @Override
    public boolean onLongClick(View v) {
        ((ImageViewPagerActivity) v.getContext()).showSaveDialog(img);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
