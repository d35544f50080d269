/*
 * Shows a list of image URLs as a three-column grid of square, center-cropped cells loaded through
 * ImageLoader. setImagesURL copies the URLs into the field that the inner adapter reads and then
 * notifies it. onMeasure measures the full content height, so the grid does not scroll inside a
 * list row.
 */
package com.qualatec.cloudcampus.module.homeworkCheck.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业题目图片的三列网格，高度随内容展开，可放在列表行中。
 */
public class GridImageView extends GridView {
    /**
     * Read only by the inner adapter. setImagesURL copies into it, so later changes to the
     * caller's list are not seen.
     */
    private final List<String> urls = new ArrayList<>();

    public GridImageView(Context context) {
        super(context);
        init();
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNumColumns(3);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public Object getItem(int position) {
                return urls.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Positions serve as ids because the URLs carry no ids of their own.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView can only be one of this adapter's own ImageViews, so the cast holds
                // when a cell is recycled.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // 正方形格子，边长为列宽：测量时已按网格宽度算出，网格本身那时还没有宽度
                int size = getColumnWidth();
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                ImageLoader.getInstance().displayImage(urls.get(position), imageView);
                return imageView;
            }
        });
    }

    public void setImagesURL(List<String> imageUrls) {
        urls.clear();
        // A null list empties the grid.
        if (imageUrls != null) {
            urls.addAll(imageUrls);
        }
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 在列表中不滚动，按全部内容的高度测量
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
