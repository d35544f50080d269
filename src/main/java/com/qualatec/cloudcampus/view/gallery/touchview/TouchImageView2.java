package com.qualatec.cloudcampus.view.gallery.touchview;

import android.content.Context;
import android.util.AttributeSet;

import com.qualatec.cloudcampus.view.image.UrlTouchImageView;

/**
 * 画廊中的一页可缩放图片，setUrl 接受网络地址或本地路径
 */
public class TouchImageView2 extends UrlTouchImageView {

    public TouchImageView2(Context context) {
        super(context);
    }

    public TouchImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
