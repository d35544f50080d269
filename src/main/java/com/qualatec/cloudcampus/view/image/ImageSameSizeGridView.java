/*
 * Shows a list of image addresses as a grid of equal square thumbnails, three per row, and opens
 * the preview pager on tap. setImageUrls copies the addresses into imageUrls and installs a fresh
 * adapter over that list. The click listener set in the constructor reads the same list, so the
 * preview receives the addresses shown plus the tapped position.
 */
package com.qualatec.cloudcampus.view.image;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.cloudcampus.image.DisplayOptions;
import com.qualatec.cloudcampus.ui.common.photo.PhotoPreviewPagerActivity;
import com.qualatec.cloudcampus.view.ImageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每行 COLUMNS 张、大小相同的正方形缩略图，点击一张从该图开始浏览大图。
 */
public class ImageSameSizeGridView extends ImageGridView {

    private static final int COLUMNS = 3;

    /**
     * The view's own copy of the caller's list; it is an ArrayList because putStringArrayListExtra
     * requires one.
     */
    private final ArrayList<String> imageUrls = new ArrayList<>();

    public ImageSameSizeGridView(Context context) {
        this(context, null);
    }

    public ImageSameSizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(COLUMNS);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), PhotoPreviewPagerActivity.class);
                // The whole list goes along with the tapped index under INDICATOR, so the preview
                // starts on the picture that was touched.
                intent.putStringArrayListExtra(PhotoPreviewPagerActivity.IMAGES, imageUrls);
                intent.putExtra(PhotoPreviewPagerActivity.INDICATOR, position);
                getContext().startActivity(intent);
            }
        });
    }

    public void setImageUrls(List<String> urls) {
        imageUrls.clear();
        // A null list empties the grid rather than failing.
        if (urls != null) {
            imageUrls.addAll(urls);
        }
        // A new adapter on every call makes the grid rebuild from the updated list.
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public Object getItem(int position) {
                return imageUrls.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when it is an ImageView; otherwise creates a new one.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The height equals one column's width, so cells are square. For example, a 990 px
                // wide grid with 15 px padding on each side gives (990 - 30) / 3 = 320. Before
                // layout the width is 0, so the cell falls back to WRAP_CONTENT.
                int size = (parent.getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
                imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, size > 0 ? size : LayoutParams.WRAP_CONTENT));
                ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView, DisplayOptions.getThumbOptions());
                return imageView;
            }
        });
    }
}
