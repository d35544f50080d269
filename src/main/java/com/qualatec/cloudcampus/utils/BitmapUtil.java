/*
 * Decodes image files into bitmaps small enough to display and writes bitmaps back to disk.
 * Decoding first reads only the dimensions, derives a power-of-two sample size from them, and
 * decodes. It may then rescale to an exact bound, and it rotates by the requested angle plus the
 * EXIF orientation. Saving compresses into memory first, lowering lossy quality in steps of 10
 * until the size limit is met, and only then opens and writes the destination file.
 */
package com.qualatec.cloudcampus.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码、缩放与保存。
 */
public class BitmapUtil {

    /** decodeFile 解出的图片最长边不超过它 */
    private static final int MAX_DECODE_SIDE = 1280;

    /**
     * 解码图片文件，按采样把最长边压到 1280 左右；解不了时为 null。
     */
    public static Bitmap decodeFile(String path) {
        return decodeFile(path, null, MAX_DECODE_SIDE, false, 0, true);
    }

    /**
     * 解码图片文件：按 maxSide 采样；scale 为 true 时再缩放到最长边不超过 maxSide；
     * 旋转 rotation 度，autoRotate 为 true 时再按照片的 EXIF 方向转正。
     */
    public static Bitmap decodeFile(String path, BitmapFactory.Options options, int maxSide, boolean scale,
            int rotation, boolean autoRotate) {
        // A null path, a directory or a missing file returns null before any decoding.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, and these
        // drive the sample size below.
        BitmapFactory.decodeFile(path, bounds);
        // A caller's options object is reused, and its inJustDecodeBounds and inSampleSize are
        // overwritten.
        BitmapFactory.Options decode = options != null ? options : new BitmapFactory.Options();
        decode.inJustDecodeBounds = false;
        int sample = 1;
        // Doubles the sample while one more halving would still leave the longest side at least
        // maxSide, so an image larger than maxSide decodes to between maxSide and twice maxSide.
        // Example: 4000 px at maxSide 1280 gives 4000/2=2000 ≥ 1280, so sample 2; then 4000/4=1000
        // < 1280, so it stops and decodes at about 2000 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            return null;
        }
        // Sampling alone can leave the longest side at nearly twice maxSide; scaleDown trims it to
        // the exact bound.
        if (scale) {
            bitmap = scaleDown(bitmap, maxSide);
        }
        // The explicit rotation and the EXIF rotation add up; for example, 90 plus EXIF 270 is
        // 360, which rotate treats as no turn.
        int degrees = rotation + (autoRotate ? exifDegrees(path) : 0);
        return rotate(bitmap, degrees);
    }

    /**
     * 等比缩小到最长边不超过 maxSide。
     */
    public static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Returns the same instance when it already fits, so callers cannot count on getting a new
        // bitmap.
        if (longest <= maxSide) {
            return bitmap;
        }
        // Scaling by the longest side keeps the aspect ratio. For example, 2000x1500 at maxSide
        // 1280 gives ratio 0.64 and a 1280x960 result. Math.max(1, …) keeps a very thin image from
        // rounding to zero.
        float ratio = (float) maxSide / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /**
     * Only the three pure rotations map to degrees; mirrored or transposed orientations and read
     * errors give 0.
     */
    private static int exifDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Any multiple of 360, including 0 and -360, skips the copy and returns the input.
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Builds a new bitmap and leaves the input untouched, so the caller still owns the
        // original.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 按 format 写入 dest；JPEG 等有损格式逐步降低质量，直到不超过 maxKb。返回 dest 的路径，写失败时为 null。
     */
    public static String compressToFile(Bitmap bitmap, File dest, Bitmap.CompressFormat format, int maxKb) {
        // Starts at quality 90. For PNG the quality value is ignored and the loop below never
        // runs.
        int quality = 90;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, bos);
        // Each pass lowers quality by 10 while the output exceeds maxKb KiB, and it stops at 10
        // even if the output is still too large. So at most eight re-encodes run (80 down to 10),
        // and the limit is a target, not a guarantee.
        while (format != Bitmap.CompressFormat.PNG && bos.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            // reset discards the previous attempt so the buffer holds only the latest encoding.
            bos.reset();
            bitmap.compress(format, quality, bos);
        }
        FileOutputStream out = null;
        try {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked; if the directory cannot be made, opening the
                // stream fails and the method returns null.
                parent.mkdirs();
            }
            out = new FileOutputStream(dest);
            // The whole in-memory encoding is written in one call.
            bos.writeTo(out);
            return dest.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 存为 JPEG，返回路径；写失败时为 null。
     */
    public static String saveToFile(Bitmap bitmap, File dest) {
        // Integer.MAX_VALUE / 1024 is the largest maxKb whose maxKb * 1024 does not overflow, so
        // the quality loop effectively never runs and the JPEG is written once at quality 90.
        return compressToFile(bitmap, dest, Bitmap.CompressFormat.JPEG, Integer.MAX_VALUE / 1024);
    }
}
