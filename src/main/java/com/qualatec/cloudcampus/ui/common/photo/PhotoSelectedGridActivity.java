/*
 * Activity with no layout of its own. It opens AlbumActivity as soon as it is created, can pass
 * the chosen or photographed image on to CropActivity, and then finishes with a result built from
 * what came back. GalleryOptions and CropOptions are read from the intent in onCreate and kept in
 * fields, so that onActivityResult can decide whether to crop and which result shape to return.
 * The album is launched only on a fresh start, not when the activity is recreated from saved
 * state.
 */
package com.qualatec.cloudcampus.ui.common.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qualatec.cloudcampus.ui.common.AlbumActivity;
import com.qualatec.cloudcampus.ui.common.CropActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择图片：在相册（AlbumActivity）中选图，按 "gallery_options" 单选或多选，单选且有 "crop_options" 时再裁剪。
 * 返回 RESULT_OK 带 "selected_pic"（单选为路径，多选为路径列表），拍照返回结果码 1 带 "selected_camera_pic_path"
 */
public class PhotoSelectedGridActivity extends Activity {

    /**
     * These request codes tell the album result apart from the crop result in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CROP = 2;

    /**
     * 相册参数
     */
    public static class GalleryOptions implements Serializable {
        /** 已选的图片 */
        public ArrayList<String> selected;
        /** 已有的图片数，最多还能选 9 - count 张 */
        public int count;
        /** 是否只选一张 */
        public boolean single;

        /**
         * Leaves selected null, count 0 and single false, the same defaults onCreate uses when no
         * options are passed.
         */
        public GalleryOptions() {
        }

        public GalleryOptions(ArrayList<String> selected, int count, boolean single) {
            this.selected = selected;
            this.count = count;
            this.single = single;
        }
    }

    /**
     * Set in onCreate, where a default instance replaces a missing extra, so later code can read
     * it without a null check.
     */
    private GalleryOptions galleryOptions;
    /**
     * May be null; cropping runs only when it is present and its crop flag is set.
     */
    private CropActivity.CropOptions cropOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        galleryOptions = (GalleryOptions) getIntent().getSerializableExtra("gallery_options");
        if (galleryOptions == null) {
            galleryOptions = new GalleryOptions();
        }
        cropOptions = (CropActivity.CropOptions) getIntent().getSerializableExtra("crop_options");
        // A recreated activity skips this, so a second album is not opened while the first request
        // is still pending.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra(AlbumActivity.SELECTED_COUNT_KEY, galleryOptions.count);
            if (galleryOptions.selected != null) {
                intent.putStringArrayListExtra(AlbumActivity.SELECTED_PIC_KEY, galleryOptions.selected);
            }
            // In single mode this overwrites the count put above, whatever galleryOptions.count
            // was.
            if (galleryOptions.single) {
                // 只选一张：已选数记满 8 张，相册里最多再选 1 张
                intent.putExtra(AlbumActivity.SELECTED_COUNT_KEY, 8);
            }
            startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filled in by whichever branch builds a result; the cancel branches leave it unused.
        Intent result = new Intent();
        // Result code 1 from the album means a camera capture rather than a gallery pick. It is
        // checked before RESULT_OK, which is -1.
        if (requestCode == REQUEST_ALBUM && data != null && resultCode == 1) {
            // 拍照
            String path = data.getStringExtra(AlbumActivity.CAMERA_FILE_KEY);
            if (cropOptions != null && cropOptions.crop) {
                // Returning here keeps this activity open until the REQUEST_CROP result comes
                // back.
                startCrop(path);
                return;
            }
            result.putExtra("selected_camera_pic_path", path);
            // The camera path is returned under result code 1, not RESULT_OK, so callers must
            // check for 1.
            setResult(1, result);
        } else if (requestCode == REQUEST_ALBUM && data != null && resultCode == RESULT_OK) {
            if (galleryOptions.single) {
                ArrayList<String> paths = data.getStringArrayListExtra(AlbumActivity.SELECTED_PIC_KEY);
                // In single mode, a missing or empty selection is treated as a cancel.
                if (paths == null || paths.isEmpty()) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                // Only the first path is used in single mode.
                String path = paths.get(0);
                if (cropOptions != null && cropOptions.crop) {
                    startCrop(path);
                    return;
                }
                result.putExtra("selected_pic", path);
            } else {
                ArrayList<String> paths = data.getStringArrayListExtra(AlbumActivity.SELECTED_PIC_KEY);
                // In multi-select mode a list is returned, empty if the album sent none.
                result.putStringArrayListExtra("selected_pic", paths != null ? paths : new ArrayList<String>());
            }
            setResult(RESULT_OK, result);
        } else if (requestCode == REQUEST_CROP && data != null && resultCode == RESULT_OK) {
            // The cropped file's path is returned under the same selected_pic key, as a single
            // string.
            result.putExtra("selected_pic", data.getStringExtra(CropActivity.EXTRA_RESULT_PATH));
            setResult(RESULT_OK, result);
        } else {
            // Any other case ends in a cancel, including a null data intent or a cancelled crop.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Sends the path and the crop options to CropActivity; the outcome comes back as REQUEST_CROP.
     */
    private void startCrop(String path) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra(CropActivity.EXTRA_IMAGE_PATH, path);
        intent.putExtra(CropActivity.EXTRA_CROP_OPTIONS, cropOptions);
        startActivityForResult(intent, REQUEST_CROP);
    }
}
