/*
 * Lets the user move and scale a photo. It then saves the clipped region as a circular bitmap in a
 * new image file and returns that file's absolute path under EXTRA_CIRCLE_PATH with RESULT_OK. The
 * source path arrives under EXTRA_ORIGINAL_PATH. initData decodes that file into bitmap for the
 * clip layout, and onDestroy recycles it. A source file that sits directly in
 * AppConstants.CAPTURE_DIR_PATH is deleted after saving, while photos from elsewhere are kept.
 */
package com.qualatec.cloudcampus.ui.common.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.qualatec.appframework.util.FileUtils;
import com.qualatec.cloudcampus.AppConstants;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.utils.BitmapUtils;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.view.clipimage.ClipImageLayout;

import java.io.File;

public class PhotoClipActivity extends BaseTitleActivity {
    public static final String EXTRA_ORIGINAL_PATH = "original_path";
    public static final String EXTRA_CIRCLE_PATH = "circle_path";

    private String originalPath;
    @Bind(R.id.id_clipImageLayout)
    ClipImageLayout mClipImageLayout;

    /**
     * Holds the decoded original so onDestroy can recycle it.
     */
    Bitmap bitmap = null;

    @Override
    public void initTitleBar() {
        setBackBtn();
        setTitleText("\u79fb\u52a8\u4e0e\u7f29\u653e");
        setRightText("\u4fdd\u5b58");
    }

    @Override
    public void afterInit() {
        super.afterInit();

    }

    @Override
    public void onRightClick(View view) {
        // This local bitmap shadows the field, which keeps referring to the decoded original.
        Bitmap bitmap = BitmapUtils.toCircleBitmap(mClipImageLayout.clip());
        File file = FileUtils.newImageFile();
        BitmapUtils.saveBitmap(bitmap, file);

        // Takes the parent directory, e.g. "/x/y/p.jpg" gives "/x/y". The comparison below is
        // exact string equality, so the paths must match character for character.
        String dirPath = originalPath.substring(0, originalPath.lastIndexOf("/"));

        //删除原来的照片
        if (dirPath.equals(AppConstants.CAPTURE_DIR_PATH)) {
            FileUtils.deleteFile(originalPath);
        }

        Intent data = new Intent();
        data.putExtra(EXTRA_CIRCLE_PATH, file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onLeftClick(View view) {
        // The result is set before super.onLeftClick runs, so the caller receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onLeftClick(view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Kept in a field because onRightClick needs it to find and possibly delete the source
        // file.
        originalPath = getIntent().getStringExtra(EXTRA_ORIGINAL_PATH);
        //加在原始的照片 设置给 View
        bitmap = BitmapUtils.decodeFile(originalPath);
        mClipImageLayout.setImageDrawable(bitmap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip;
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
