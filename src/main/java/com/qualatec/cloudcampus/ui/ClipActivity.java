/*
 * Lets the user move and scale an image whose path comes in the starting intent. On save it clips
 * the image, compresses it, writes it as a JPEG under the Avatar directory and returns the saved
 * path with RESULT_OK. The back button returns RESULT_CANCELED instead.
 */
package com.qualatec.cloudcampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.qualatec.appframework.FrameworkApp;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.util.FileUtil;
import com.qualatec.cloudcampus.util.ImageUtil;
import com.qualatec.cloudcampus.view.clipimage.ClipImageLayout;

import java.io.File;

/**
 * 描述：头像裁剪界面
 */
public class ClipActivity extends BaseTitleActivity {

    /**
     * 动态加载绑定控件
     */
    @ViewInject(R.id.id_clipImageLayout)
    private ClipImageLayout clipImageLayout;

    /**
     * 裁剪保存的文件路径
     */
    public static final String CIRCLE_PATH_KEY = "circle_path";

    /**
     * 待裁剪的图片
     */
    public static final String ORIGINAL_PATH_KEY = "original_path";

    /**
     * Kept so onDestroy can recycle the loaded bitmap.
     */
    Bitmap originalBitmap = null;

    @Override
    public void initTitleBar() {
        setBackBtn();
        setTitleText("移动与缩放");
        setRightText("保存");
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void onRightClick(View v) {
        // 裁剪图片
        Bitmap circle_bitmap = clipImageLayout.clip();
        // 对裁剪后的图片进行压缩
        circle_bitmap = ImageUtil.compressBitmap(circle_bitmap);
        // 保存裁剪后的图片
        File dir = FileUtil.getDirectory(FrameworkApp.getInstance(), "Avatar");
        // A timestamped name gives each save its own file instead of overwriting an earlier clip.
        File clippedFile = new File(dir, System.currentTimeMillis() + "_clip.jpg");
        String path = ImageUtil.saveToFile(circle_bitmap, clippedFile);
        // 裁剪结束，回传路径到上一个activity
        Intent intent = new Intent();
        // The caller reads the saved path under CIRCLE_PATH_KEY.
        intent.putExtra(CIRCLE_PATH_KEY, path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    @Override
    public void onLeftClick(View v) {
        // 没有裁剪图片，直接关闭，回传status code
        setResult(Activity.RESULT_CANCELED);
        // The result is set before delegating, so it is already in place whatever the base handler
        // does.
        super.onLeftClick(v);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 获取上一个activity传过来的带裁剪图片的路径
        String clippedImagePath = this.getIntent().getStringExtra(ORIGINAL_PATH_KEY);
        originalBitmap = ImageUtil.loadBitmap(clippedImagePath, null, 500, true,
                0, true);
        clipImageLayout.setImageDrawable(originalBitmap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recycled check avoids recycling twice; the bitmap is null when initData never ran.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
    }
}
