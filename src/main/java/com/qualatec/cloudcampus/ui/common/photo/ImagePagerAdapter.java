/*
 * Pager adapter that builds one full-size UrlTouchImageView per page from the URL list given to
 * the base GalleryPagerAdapter, and finishes the host activity when the picture is tapped.
 */
package com.qualatec.cloudcampus.ui.common.photo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.cloudcampus.view.gallery.adapter.GalleryPagerAdapter;
import com.qualatec.cloudcampus.view.image.UrlTouchImageView;

import java.util.List;

/**
 * 图片预览的 Pager 适配器：每页一张可缩放的图片，点击关闭预览页
 */
public class ImagePagerAdapter extends GalleryPagerAdapter {

    /**
     * Kept so the tap handler can finish this activity.
     */
    private final Activity activity;

    public ImagePagerAdapter(Activity activity, List<String> images) {
        super(activity, images);
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // context and urls are not declared here but are used as inherited members.
        UrlTouchImageView imageView = new UrlTouchImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added at index 0, so the new page comes first among the container's children.
        container.addView(imageView, 0);
        imageView.setUrl(urls.get(position));
        // The listener goes on the inner image view, not on the wrapper, so a tap on the picture
        // closes the page.
        imageView.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        // The page view itself is returned as the page's key object.
        return imageView;
    }
}
