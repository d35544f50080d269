/*
 * Saves the picture shown in an image view to the public Pictures directory as a timestamped JPEG
 * and reports the outcome in a toast. The action-sheet callback sends button 0 to the static
 * saveImage, which SaveDialogListener also calls directly.
 */
package com.qualatec.cloudcampus.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.qualatec.cloudcampus.util.ImageUtil;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.view.ActionSheet;
import com.qualatec.cloudcampus.view.gallery.touchview.TouchImageView;

import java.io.File;

/**
 * 大图浏览的保存选项：选"保存"时把当前图片存入相册目录
 */
class SaveImageListener implements ActionSheet.ActionSheetListener {

    private final Context context;
    private final TouchImageView img;

    SaveImageListener(Context context, TouchImageView img) {
        this.context = context;
        this.img = img;
    }

    @Override
    public void onOtherButtonClick(int index) {
        // Any index other than 0 does nothing.
        if (index == 0) {
            saveImage(img.getImageView());
        }
    }

    /**
     * Only a BitmapDrawable can be saved; a null drawable or any other drawable type ends in a
     * failure toast.
     */
    static void saveImage(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            ToastUtil.show("保存失败");
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file name uses the current time in milliseconds, e.g. IMG_123.jpg. A null path from
        // ImageUtil is treated as failure.
        String path = ImageUtil.saveToFile(bitmap, new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        ToastUtil.show(path != null ? "已保存到" + path : "保存失败");
    }
}
