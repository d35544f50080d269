package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.cloudcampus.image.DisplayOptions;

public class CircleUrlImageView extends ImageView {
    private String url;

    public CircleUrlImageView(Context context) {
        super(context);
    }

    public CircleUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Empty URLs and the URL already shown are skipped, so binding the same URL again does not
     * start another load. The last non-empty URL is kept for this comparison. Until one is kept,
     * an empty URL shows the circle options' placeholder.
     */
    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.equals(this.url)) {
            this.url = url;
            ImageLoader.getInstance().displayImage(url, this, DisplayOptions.getCircleOptions());
        } else if (this.url == null) { // no address and nothing shown yet: the options' placeholder
            ImageLoader.getInstance().displayImage(url, this, DisplayOptions.getCircleOptions());
        }
    }
}
