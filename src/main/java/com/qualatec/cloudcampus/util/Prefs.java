/*
 * Static pass-throughs. put and get hand the context, key and value or default unchanged to
 * PreferenceUtils, so the storage format and default handling are decided there.
 */
package com.qualatec.cloudcampus.util;

import android.content.Context;

import com.qualatec.appframework.util.PreferenceUtils;

/**
 * 偏好存储，交给 PreferenceUtils。
 */
public class Prefs {

    public static void put(Context context, String key, Object value) {
        PreferenceUtils.put(context, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return PreferenceUtils.get(context, key, defaultValue);
    }
}
