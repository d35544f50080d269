/*
 * Subclass of UrlTouchImageView with only constructors. File paths work through the parent's
 * setUrl, which turns paths starting with "/" into file URIs.
 */
package com.qualatec.cloudcampus.view.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 本地图片文件的大图浏览页，setUrl 传入文件路径
 */
public class FileTouchImageView extends UrlTouchImageView {

    public FileTouchImageView(Context context) {
        super(context);
    }

    public FileTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
