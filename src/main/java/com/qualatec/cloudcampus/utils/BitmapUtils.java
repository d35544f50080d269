/*
 * Prepares round avatar images. It crops a bitmap to a centred circle and saves it as PNG so the
 * corners stay transparent. It decodes files through BitmapUtil's size-limited decoder.
 */
package com.qualatec.cloudcampus.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.File;

/**
 * 头像图片：裁成圆形、保存与解码。
 */
public class BitmapUtils {

    /**
     * 以短边为直径，取中间的圆形。
     */
    public static Bitmap toCircleBitmap(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as a mask; with SRC_IN, the bitmap's pixels are kept only
        // where that circle is opaque.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Negative offsets centre the longer side. For example, a 300x200 source gives size 200
        // and is drawn at x=-50, cropping 50 px from each side.
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return output;
    }

    /**
     * 存为 PNG（保留圆形外的透明）。
     */
    public static String saveBitmap(Bitmap bitmap, File file) {
        // maxKb 0 has no effect here, because for PNG compressToFile skips the quality loop.
        return BitmapUtil.compressToFile(bitmap, file, Bitmap.CompressFormat.PNG, 0);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapUtil.decodeFile(path);
    }
}
