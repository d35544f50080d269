/*
 * Forwards every call unchanged to PreferenceUtils, so the storage format, the supported value
 * types and the defaults are whatever that class implements. put and get handle plain values with
 * a fallback default, putObject and getObject handle objects read back as the given class, and
 * remove deletes a key.
 */
package com.qualatec.appframework.prefs;

import android.content.Context;

import com.qualatec.appframework.util.PreferenceUtils;

/**
 * 偏好存储，交给 PreferenceUtils。
 */
public class PrefsUtils {

    public static void putValue(Context context, String key, Object value) {
        PreferenceUtils.put(context, key, value);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return PreferenceUtils.get(context, key, defaultValue);
    }

    public static void putObject(Context context, String key, Object object) {
        PreferenceUtils.putObject(context, key, object);
    }

    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        return PreferenceUtils.getObject(context, key, clazz);
    }

    public static void remove(Context context, String key) {
        PreferenceUtils.remove(context, key);
    }
}
