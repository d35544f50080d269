/*
 * Action-sheet listener for an avatar image that saves the bitmap inside the wrapped
 * UrlTouchImageView by calling SaveImageListener.saveImage.
 */
package com.qualatec.cloudcampus.ui.common;

import android.content.Context;

import com.qualatec.cloudcampus.view.ActionSheet;
import com.qualatec.cloudcampus.view.image.UrlTouchImageView;

/**
 * 大头像保存选项：选"保存"时把图片存入相册目录
 */
class SaveDialogListener implements ActionSheet.ActionSheetListener {

    private final Context context;
    private final UrlTouchImageView imageView;

    SaveDialogListener(Context context, UrlTouchImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public void onOtherButtonClick(int index) {
        // Only index 0 saves the image; any other button index is ignored.
        if (index == 0) {
            SaveImageListener.saveImage(imageView.getImageView());
        }
    }
}
