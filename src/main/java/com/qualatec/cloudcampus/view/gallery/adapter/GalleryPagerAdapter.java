/*
 * Supplies ViewPager pages, one zoomable UrlTouchImageView per list entry, created on demand and
 * removed when the pager drops them. Each page view is itself the key object returned to the
 * pager, which is what isViewFromObject relies on.
 */
package com.qualatec.cloudcampus.view.gallery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.cloudcampus.view.image.UrlTouchImageView;

import java.util.List;

/**
 * 大图浏览的适配器：每页一张可缩放的图片（网络地址）
 */
public class GalleryPagerAdapter extends PagerAdapter {

    protected final Context context;
    /**
     * Kept as passed, not copied. After changing it, callers need notifyDataSetChanged so the
     * pager sees the new count.
     */
    protected final List<String> urls;

    public GalleryPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView imageView = new UrlTouchImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setUrl(urls.get(position));
        // The returned view doubles as the page key that destroyItem later removes.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
