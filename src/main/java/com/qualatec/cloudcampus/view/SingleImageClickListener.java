/*
 * Opens the photo preview screen for the owner's images. onClick starts at the first image;
 * openGallery is shared with the grid item listener, which passes the tapped position instead.
 */
package com.qualatec.cloudcampus.view;

import android.content.Intent;
import android.view.View;

import com.qualatec.cloudcampus.ui.common.photo.PhotoPreviewPagerActivity;

import java.util.ArrayList;

/**
 * 点击单张图片，浏览大图
 */
class SingleImageClickListener implements View.OnClickListener {

    private final ImageGridViewLinearLayout owner;

    SingleImageClickListener(ImageGridViewLinearLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        openGallery(owner, 0);
    }

    /**
     * 用原图地址（没有时用缩略图地址）从 position 开始浏览
     */
    static void openGallery(ImageGridViewLinearLayout owner, int position) {
        ArrayList<String> urls = owner.originalImageUrls != null && !owner.originalImageUrls.isEmpty()
                ? owner.originalImageUrls : owner.imageUrls;
        // When neither list is present and filled, returns without starting anything, so an empty
        // preview never opens.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(owner.context, PhotoPreviewPagerActivity.class);
        intent.putStringArrayListExtra(PhotoPreviewPagerActivity.IMAGES, urls);
        // The start index into the chosen list; for example, 2 opens on the third image.
        intent.putExtra(PhotoPreviewPagerActivity.INDICATOR, position);
        owner.context.startActivity(intent);
    }
}
