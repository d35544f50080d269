/*
 * Pager adapter for local image paths that relies entirely on GalleryPagerAdapter for building
 * pages; items is the same list the parent pages through.
 */
package com.qualatec.cloudcampus.view.gallery.adapter;

import android.content.Context;

import java.util.List;

/**
 * 本地图片（文件路径）的大图浏览适配器
 */
public class LocalPagerAdapter extends GalleryPagerAdapter {

    protected final List<String> items;

    public LocalPagerAdapter(Context context, List<String> items) {
        super(context, items);
        this.items = items;
    }
}
