/*
 * Manages the app's cache locations and two lazily opened DiskLruCache instances, one for audio
 * clips and one for music. It also has helpers for image files, copying, clearing and sizing
 * directories. Every location resolves from BaseApplication's context, so that instance must
 * exist. The cache getters are synchronized and reopen a cache whose instance was closed, so
 * callers can close a cache and fetch it again later.
 */
package com.qualatec.appframework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.qualatec.appframework.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 缓存目录、音频缓存与文件操作。
 */
public class DiskCacheUtil {

    /**
     * Size caps are 50 MiB for audio and 100 MiB for music. DiskLruCache evicts the least recently
     * used entries once these are exceeded.
     */
    private static final long AUDIO_CACHE_SIZE = 50L * 1024 * 1024;
    private static final long MUSIC_CACHE_SIZE = 100L * 1024 * 1024;

    private static DiskLruCache audioCache;
    private static DiskLruCache musicCache;

    /**
     * 应用缓存目录（有外部存储时在外部）下名为 name 的子目录，不存在时创建。
     */
    public static File getCacheDir(String name) {
        Context context = BaseApplication.getContext();
        // The external cache directory may be null when shared storage is unavailable, and the
        // internal cache directory is then used instead.
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static DiskLruCache open(String name, long maxSize) {
        try {
            // Opens with app version 1 and one value per entry. Changing the version number makes
            // DiskLruCache discard the existing cache.
            return DiskLruCache.open(getCacheDir(name), 1, 1, maxSize);
        } catch (IOException e) {
            // An IOException becomes unchecked here, so getAudioCache and getMusicCache throw
            // rather than return null.
            throw new IllegalStateException("cannot open cache " + name, e);
        }
    }

    /**
     * 语音缓存，以 url 的 hash 为键。
     */
    public static synchronized DiskLruCache getAudioCache() {
        // A closed instance is replaced by a fresh one on the same directory, which keeps the
        // stored entries.
        if (audioCache == null || audioCache.isClosed()) {
            audioCache = open("audio", AUDIO_CACHE_SIZE);
        }
        return audioCache;
    }

    /**
     * 播放条（PlayProgressBar）下载的音频缓存，MusicPlayer 从同一缓存播放。
     */
    public static DiskLruCache getDiskCache() {
        // Returns the very same instance as getMusicCache, so both users share its entries and its
        // size cap.
        return getMusicCache();
    }

    public static synchronized DiskLruCache getMusicCache() {
        if (musicCache == null || musicCache.isClosed()) {
            musicCache = open("music", MUSIC_CACHE_SIZE);
        }
        return musicCache;
    }

    /**
     * 拍照用的新图片文件（在 capture 缓存目录下，文件尚未创建）。
     */
    public static File newImageFile() {
        // The name comes from the current millisecond. Only the path is made here; the file itself
        // is not created.
        return new File(getCacheDir("capture"), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 保存到相册用的新图片文件。
     */
    public static File createImageFile() {
        Context context = BaseApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to a Pictures folder under the internal files directory when external storage
        // is unavailable.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 通知媒体库扫描新图片，使其出现在相册里。
     */
    public static void refreshGallery(File file) {
        // The broadcast asks the media scanner to index this one file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        BaseApplication.getContext().sendBroadcast(intent);
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Only regular files are deleted, so a directory or a missing path returns false.
        return file.isFile() && file.delete();
    }

    /**
     * 路径中最后一个 / 之后的文件名。
     */
    public static String getFileName(String path) {
        // Without a slash, lastIndexOf gives -1, so the whole string is returned. A trailing slash
        // gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean copyFile(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // The parent directories of dest are created first so the output stream can open.
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed on every path, including failure, and errors from close are
            // swallowed.
            close(in);
            close(out);
        }
    }

    /**
     * 删除目录下的全部内容，目录本身保留。
     */
    public static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because File.delete removes only an empty directory. The
            // results of delete are not checked.
            if (file.isDirectory()) {
                clearDir(file);
            }
            file.delete();
        }
    }

    public static long getDirSize(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            // listFiles gives null for a plain file, so a file passed in is measured directly. A
            // null or unreadable directory gives 0.
            return dir != null && dir.isFile() ? dir.length() : 0L;
        }
        long size = 0L;
        for (File file : files) {
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    /**
     * 字节数换成 B、KB、MB、GB，最多两位小数。
     */
    public static String formatSize(long size) {
        // The pattern #.## keeps up to two decimals and drops trailing zeros: 1536 gives 1.5KB and
        // 1024 gives 1KB.
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024L) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
