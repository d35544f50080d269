/*
 * Static wrappers that forward avatar image decoding, downscaling and saving to BitmapUtil, fixing
 * only the size limit used for compression.
 */
package com.qualatec.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualatec.cloudcampus.utils.BitmapUtil;

import java.io.File;

/**
 * 头像裁剪用的图片解码、压缩与保存，交给 BitmapUtil。
 */
public class ImageUtils {

    /** 压缩后头像的最长边 */
    private static final int AVATAR_SIDE = 500;

    public static Bitmap decodeBitmap(String path, BitmapFactory.Options options, int maxSide, boolean scale,
            int rotation, boolean autoRotate) {
        // Every argument is passed through unchanged.
        return BitmapUtil.decodeFile(path, options, maxSide, scale, rotation, autoRotate);
    }

    public static Bitmap compress(Bitmap bitmap) {
        return BitmapUtil.scaleDown(bitmap, AVATAR_SIDE);
    }

    public static String saveToFile(Bitmap bitmap, File file) {
        // Returns whatever string BitmapUtil.saveToFile returns.
        return BitmapUtil.saveToFile(bitmap, file);
    }
}
