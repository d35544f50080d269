/*
 * Static shortcuts over PreferenceUtils for storing small values and objects under string keys,
 * plus emptiness checks from StringUtils and a test for a usable cache file. Each method forwards
 * its arguments unchanged.
 */
package com.qualatec.framework.common;

import android.content.Context;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.util.StringUtils;

import java.io.File;

/**
 * 草稿等小数据的缓存（存在偏好里）及空判断。
 */
public class CacheUtils {

    public static boolean isEmpty(Object obj) {
        return StringUtils.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        // Always the opposite of isEmpty for the same object.
        return !StringUtils.isEmpty(obj);
    }

    public static void put(Context context, String key, Object value) {
        PreferenceUtils.put(context, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // The caller supplies defaultValue for a missing key and casts the returned Object.
        return PreferenceUtils.get(context, key, defaultValue);
    }

    public static void saveObject(Context context, String key, Object object) {
        PreferenceUtils.putObject(context, key, object);
    }

    public static <T> T readObject(Context context, String key, Class<T> clazz) {
        // clazz tells PreferenceUtils what type to rebuild.
        return PreferenceUtils.getObject(context, key, clazz);
    }

    public static void remove(Context context, String key) {
        PreferenceUtils.remove(context, key);
    }

    /**
     * 缓存文件存在且有内容。
     */
    public static boolean isFileValid(File file) {
        // A null file, a directory, a missing path or a file of 0 bytes all give false.
        return file != null && file.isFile() && file.length() > 0;
    }
}
