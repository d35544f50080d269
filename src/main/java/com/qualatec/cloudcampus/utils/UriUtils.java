/*
 * Turns a content URI into a file URI when its DATA column gives the path of an existing file. A
 * null URI, any other scheme, an empty cursor, a missing file or a query error returns the input
 * unchanged.
 */
package com.qualatec.cloudcampus.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 把相册返回的 content:// 地址换成文件地址；查不到文件时原样返回。
 */
public class UriUtils {

    public static Uri resolveUri(Context context, Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri;
        }
        Cursor cursor = null;
        try {
            // Requests only MediaStore's DATA column, which holds a file path on providers that
            // expose one.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return Uri.fromFile(new File(path));
                }
            }
        } catch (RuntimeException e) {
            // 没有 DATA 列等，用原地址
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released on every path, including the early
                // return.
                cursor.close();
            }
        }
        return uri;
    }
}
