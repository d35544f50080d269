/*
 * Forwards a string resource id to ResourceUtils.getString.
 */
package com.qualatec.cloudcampus.utils;

/**
 * 应用字符串资源，交给 ResourceUtils。
 */
public class ResUtils {

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }
}
