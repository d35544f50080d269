/*
 * Screen that loads a picture from a file path passed by the caller, lets the user move and scale
 * it in a clip layout, and returns the saved crop's path. initData decodes the source bitmap and
 * hands it to the layout. The save action clips, compresses and writes a JPEG, and the back action
 * reports cancellation. The decoded bitmap is kept in a field so onDestroy can recycle it.
 */
package com.qualatec.cloudcampus.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.appframework.AppContext;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.common.util.ImageUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.view.clipimage.ClipImageLayout;

import java.io.File;

/**
 * 图片剪切调整activity
 *
 */
public class ClipActivity extends BaseTitleActivity {

    /**
     * Held so the bitmap can be recycled in onDestroy once the screen is gone.
     */
    Bitmap sourceBitmap = null;
    @ViewInject(R.id.id_clipImageLayout)
    private ClipImageLayout clipImageLayout;

    /**
     * Intent extra key carrying the path of the image to crop.
     */
    public static final String ORIGINAL_PATH = "original_path";
    /**
     * Result extra key carrying the path of the saved crop.
     */
    public static final String CIRCLE_PATH = "circle_path";

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip;
    }

    @Override
    public void initViews() {
        setBackBtn();
        setTitleText("\u79fb\u52a8\u4e0e\u7f29\u653e");
        setRightText("\u4fdd\u5b58");
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void onRightClick(View v) {
        // The file name is the current time in milliseconds plus "_clip.jpg", so each save writes
        // a new file in the Avatar storage directory.
        String path = ImageUtils.saveToFile(ImageUtils.compress(clipImageLayout.clip()),
                new File(FileUtils.getStorageDir(AppContext.getContext(), "Avatar"), System.currentTimeMillis() + "_clip.jpg")
        );
        Intent intent = new Intent();
        intent.putExtra(CIRCLE_PATH, path);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onLeftClick(View v) {
        // The cancel result is set before delegating, so it is in place if the base handler ends
        // the activity.
        setResult(RESULT_CANCELED);
        super.onLeftClick(v);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        sourceBitmap = ImageUtils.decodeBitmap(getIntent().getStringExtra(ORIGINAL_PATH), null, 500, true, 0, true);
        clipImageLayout.setImageDrawable(sourceBitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so a failed decode (null) or an already recycled bitmap is skipped.
        if (sourceBitmap != null && !sourceBitmap.isRecycled())
            sourceBitmap.recycle();
    }
}
