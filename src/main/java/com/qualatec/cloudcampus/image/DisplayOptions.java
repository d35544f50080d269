/*
 * Shared Universal Image Loader option sets, built once and returned as-is by the getters, several
 * of which are aliases. The default set caches in memory and on disk, honours EXIF orientation,
 * decodes as RGB_565 and shows the picture placeholder for empty or failed URIs. The thumbnail and
 * circle sets clone the default set and change only the scaling or the displayer and placeholders.
 */
package com.qualatec.cloudcampus.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qualatec.cloudcampus.R;

/**
 * 图片显示参数：内存+磁盘缓存，缩略图按控件尺寸采样，头像为圆形，无地址或加载失败时显示占位图
 */
public class DisplayOptions {

    private static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.picture_placeholder)
            .showImageOnFail(R.drawable.picture_placeholder)
            .build();

    private static final DisplayImageOptions THUMB_OPTIONS = new DisplayImageOptions.Builder()
            .cloneFrom(DEFAULT_OPTIONS)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    private static final DisplayImageOptions CIRCLE_OPTIONS = new DisplayImageOptions.Builder()
            .cloneFrom(DEFAULT_OPTIONS)
            .displayer(new CircleBitmapDisplayer())
            .showImageForEmptyUri(R.drawable.avatar_placeholder)
            .showImageOnFail(R.drawable.avatar_placeholder)
            .build();

    public static DisplayImageOptions getDefaultOptions() {
        return DEFAULT_OPTIONS;
    }

    public static DisplayImageOptions getThumbOptions() {
        return THUMB_OPTIONS;
    }

    public static DisplayImageOptions getThumbnailOptions() {
        return THUMB_OPTIONS;
    }

    public static DisplayImageOptions getCircleOptions() {
        return CIRCLE_OPTIONS;
    }

    public static DisplayImageOptions avatarOptions() {
        return CIRCLE_OPTIONS;
    }

    /**
     * 按指定尺寸解码显示
     */
    public static void displayImage(String url, int width, int height, ImageView imageView) {
        // The explicit ImageSize replaces the size the loader would otherwise take from the view,
        // so a 100x100 request is decoded for 100x100 however large the view is.
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), THUMB_OPTIONS,
                new ImageSize(width, height), null, null);
    }
}
