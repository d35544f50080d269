/*
 * ImageView that loads its picture through the shared image loader. It shows an optional
 * placeholder while loading, for an empty address and on failure. The placeholder chosen by
 * setPlaceholder or by either loadImage overload is stored, so a later setUrl keeps using it.
 */
package com.qualatec.cloudcampus.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 按 URL 加载图片的 ImageView，加载中和失败时显示占位图。
 */
public class UrlImageView extends ImageView {

    /**
     * Drawable resource id; 0 means no placeholder.
     */
    private int placeholder;

    public UrlImageView(Context context) {
        super(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlImageView setPlaceholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public void setUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this, options(null, placeholder));
    }

    /**
     * 用 loader 加载 url，占位图为 defaultRes
     */
    public void loadImage(String url, ImageLoader loader, int defaultRes) {
        // The given loader does the loading, using options built here: memory and disk caching
        // plus the placeholder.
        this.placeholder = defaultRes;
        loader.displayImage(url, this, options(null, defaultRes));
    }

    /**
     * 按 options 加载 url，占位图为 defaultRes
     */
    public void loadImage(String url, DisplayImageOptions options, int defaultRes) {
        // The caller's options are copied, never modified, before the placeholder is layered on
        // top.
        this.placeholder = defaultRes;
        ImageLoader.getInstance().displayImage(url, this, options(options, defaultRes));
    }

    /**
     * Starts from a copy of base when one is given; otherwise it enables memory and disk caching.
     * A non-zero placeholder then sets the loading, empty-URI and failure images.
     */
    private static DisplayImageOptions options(DisplayImageOptions base, int placeholder) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (base != null) {
            builder.cloneFrom(base);
        } else {
            builder.cacheInMemory(true).cacheOnDisk(true);
        }
        if (placeholder != 0) {
            builder.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        return builder.build();
    }
}
