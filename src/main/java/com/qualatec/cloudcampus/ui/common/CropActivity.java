package com.qualatec.cloudcampus.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.qualatec.cloudcampus.util.ImageUtil;

import java.io.File;
import java.io.Serializable;

/**
 * 裁剪图片：把 "image_path" 的图片按 "crop_options" 裁成居中的正方形（或保持原比例只压缩），
 * 存入缓存目录，以 "selected_pic" 返回新路径
 */
public class CropActivity extends Activity {

    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_CROP_OPTIONS = "crop_options";
    public static final String EXTRA_RESULT_PATH = "selected_pic";

    /**
     * 裁剪参数
     */
    public static class CropOptions implements Serializable {
        /** 是否裁剪 */
        public boolean crop;
        /** 是否裁成正方形，否则保持原比例 */
        public boolean square;
        /** 是否压缩 */
        public boolean compress;

        public CropOptions(boolean crop, boolean square, boolean compress) {
            this.crop = crop;
            this.square = square;
            this.compress = compress;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        CropOptions options = (CropOptions) getIntent().getSerializableExtra(EXTRA_CROP_OPTIONS);
        if (options == null) {
            options = new CropOptions(true, true, false);
        }
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (options.crop && options.square) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        if (options.compress) {
            bitmap = ImageUtil.compressBitmap(bitmap);
        }
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        String saved = ImageUtil.saveToFile(bitmap, file);
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_PATH, saved != null ? saved : file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
