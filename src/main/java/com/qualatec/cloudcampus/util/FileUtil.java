/*
 * Forwards a storage-directory lookup, by context and name, to FileUtils.getStorageDir.
 */
package com.qualatec.cloudcampus.util;

import android.content.Context;

import com.qualatec.appframework.util.FileUtils;

import java.io.File;

/**
 * 存储目录，交给 FileUtils。
 */
public class FileUtil {

    public static File getDirectory(Context context, String name) {
        return FileUtils.getStorageDir(context, name);
    }
}
