/*
 * Reads whole files into memory and resolves per-app storage directories, preferring external
 * storage. The image-file and delete calls are handed to DiskCacheUtil.
 */
package com.qualatec.appframework.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写与存储目录。
 */
public class FileUtils {

    /**
     * 读出整个文件；读不了时为 null。
     */
    public static byte[] readBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer grows to the full file size, so the whole file is held in memory.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 应用文件目录（有外部存储时在外部）下名为 name 的子目录，不存在时创建。
     */
    public static File getStorageDir(Context context, String name) {
        // A null argument asks for the root of the app's external files directory. A null result
        // means external storage is unavailable.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File newImageFile() {
        return DiskCacheUtil.newImageFile();
    }

    public static boolean deleteFile(String path) {
        return DiskCacheUtil.deleteFile(path);
    }
}
