/*
 * Feeds a list of image URLs to the owner's grid, one cell per URL. Each cell is an ImageView
 * inflated from layoutId or recycled from convertView, given a height equal to the column width,
 * and filled by Universal Image Loader with thumbnail options. The URL list is held by reference,
 * so its current size is the cell count.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.cloudcampus.image.DisplayOptions;

import java.util.List;

/**
 * ImageGridViewLinearLayout 九宫格的缩略图适配器，每格一个按 layoutId 创建的 ImageView。
 */
class ImageGridAdapter extends BaseAdapter {

    private final ImageGridViewLinearLayout owner;
    private final Context context;
    private final int layoutId;
    private final List<String> imageUrls;

    ImageGridAdapter(ImageGridViewLinearLayout owner, Context context, int layoutId, List<String> imageUrls) {
        this.owner = owner;
        this.context = context;
        this.layoutId = layoutId;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public String getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false));
        // 每格为正方形，边长取网格列宽
        int columns = owner.getImageGridView().getNumColumns();
        // Skipped until the grid is laid out and has columns, which avoids division by zero; until
        // then the cell keeps its inflated size. Example: a width of 300 with 3 columns gives
        // cells 100px high.
        if (columns > 0 && parent.getWidth() > 0) {
            int size = parent.getWidth() / columns;
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
        // Runs for recycled views too, so a reused cell shows the URL for its new position.
        ImageLoader.getInstance().displayImage(getItem(position), imageView, DisplayOptions.getThumbOptions());
        return imageView;
    }
}
