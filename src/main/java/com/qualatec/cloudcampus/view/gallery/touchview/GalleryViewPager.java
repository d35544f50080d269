/*
 * ViewPager subclass that adds only the two standard constructors; paging, touch interception and
 * scrolling all come from ViewPager unchanged.
 */
package com.qualatec.cloudcampus.view.gallery.touchview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 大图浏览的 ViewPager。页内图片放大后可横向拖动时（canScrollHorizontally），
 * ViewPager 不拦截拖动，图片拖到边缘后才翻页。
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
