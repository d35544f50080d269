/*
 * Opens the owner's image gallery at the tapped cell's position through
 * SingleImageClickListener.openGallery, which picks the URL list and starts the preview screen.
 */
package com.qualatec.cloudcampus.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击九宫格中的一张图，从该图开始浏览大图
 */
class ImageGridItemClickListener implements AdapterView.OnItemClickListener {

    private final ImageGridViewLinearLayout owner;

    ImageGridItemClickListener(ImageGridViewLinearLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SingleImageClickListener.openGallery(owner, position);
    }
}
