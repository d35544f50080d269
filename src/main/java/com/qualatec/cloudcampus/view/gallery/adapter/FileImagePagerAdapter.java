/*
 * Pager adapter that builds each page as a FileTouchImageView from a local path. Count, view
 * matching and page removal are inherited from GalleryPagerAdapter.
 */
package com.qualatec.cloudcampus.view.gallery.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.qualatec.cloudcampus.view.image.FileTouchImageView;

import java.util.List;

/**
 * 本地图片文件的大图浏览适配器，每页一个 FileTouchImageView
 */
public class FileImagePagerAdapter extends GalleryPagerAdapter {

    protected final List<String> paths;

    public FileImagePagerAdapter(Context context, List<String> paths) {
        super(context, paths);
        this.paths = paths;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FileTouchImageView imageView = new FileTouchImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setUrl(paths.get(position));
        container.addView(imageView, 0);
        return imageView;
    }
}
