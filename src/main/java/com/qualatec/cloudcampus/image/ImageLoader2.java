/*
 * Static entry point to the Universal Image Loader singleton. init must run once with a Context
 * before any other call; it sets a 100 MB disk cache, LIFO task order and the default display
 * options. Display calls pick an option set from DisplayOptions or build a placeholder set per
 * call, and many methods are aliases of display, displayImage or preload. The remaining calls
 * preload into the cache, check the disk cache, load synchronously, and clear both caches.
 */
package com.qualatec.cloudcampus.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 图片加载入口，基于Universal Image Loader
 */
public class ImageLoader2 {

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes.
     */
    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;

    public static void init(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(DISK_CACHE_SIZE)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(DisplayOptions.getDefaultOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static void display(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, DisplayOptions.getDefaultOptions());
    }

    public static void displayImage(String url, ImageView imageView) {
        display(url, imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        display(url, imageView);
    }

    public static void load(String url, ImageView imageView) {
        display(url, imageView);
    }

    public static void displayPicture(String url, ImageView imageView) {
        display(url, imageView);
    }

    public static void displayIcon(String url, ImageView imageView) {
        display(url, imageView);
    }

    /**
     * 加载中及失败时显示placeholderRes
     */
    public static void displayImage(String url, ImageView imageView, int placeholderRes) {
        // A new options object is built on every call, and the placeholder also replaces the
        // default empty-URI and failure images.
        ImageLoader.getInstance().displayImage(url, imageView, placeholderOptions(placeholderRes, false));
    }

    public static void loadWithPlaceholder(String url, ImageView imageView, int placeholderRes) {
        displayImage(url, imageView, placeholderRes);
    }

    /**
     * resetBeforeLoading为true时先清掉控件上的旧图
     */
    public static void displayImage(String url, ImageView imageView, int placeholderRes, boolean resetBeforeLoading) {
        // Without a reset, a reused view keeps its previous bitmap until the new one arrives.
        ImageLoader.getInstance().displayImage(url, imageView, placeholderOptions(placeholderRes, resetBeforeLoading));
    }

    public static void displayImage(String url, int width, int height, ImageView imageView) {
        DisplayOptions.displayImage(url, width, height, imageView);
    }

    public static void displayResizedImage(String url, int width, int height, ImageView imageView) {
        DisplayOptions.displayImage(url, width, height, imageView);
    }

    public static void loadResized(String url, int width, int height, ImageView imageView) {
        DisplayOptions.displayImage(url, width, height, imageView);
    }

    public static void cancelDisplay(ImageView imageView) {
        // Cancelling lets a view reused by an adapter drop a pending load, so a late result is not
        // drawn into the wrong row.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

    public static void displayAvatar(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, DisplayOptions.getCircleOptions());
    }

    /**
     * 只下载到缓存，不显示
     */
    public static void preload(String url) {
        // With a null listener the image is still downloaded and cached under the default options,
        // but is delivered nowhere.
        ImageLoader.getInstance().loadImage(url, DisplayOptions.getDefaultOptions(), null);
    }

    public static void cache(String url) {
        preload(url);
    }

    public static boolean isCached(String url) {
        // Checks only the disk cache, not the memory cache.
        return DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null;
    }

    /**
     * 同步加载，须在工作线程调用
     */
    public static Bitmap loadBitmap(String url) {
        // Blocks the calling thread until the image is downloaded and decoded.
        return ImageLoader.getInstance().loadImageSync(url, DisplayOptions.getDefaultOptions());
    }

    public static File getCacheDir() {
        return ImageLoader.getInstance().getDiskCache().getDirectory();
    }

    public static void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    private static DisplayImageOptions placeholderOptions(int placeholderRes, boolean resetBeforeLoading) {
        return new DisplayImageOptions.Builder()
                .cloneFrom(DisplayOptions.getDefaultOptions())
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .resetViewBeforeLoading(resetBeforeLoading)
                .build();
    }
}
