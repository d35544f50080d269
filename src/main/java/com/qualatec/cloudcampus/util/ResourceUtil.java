/*
 * Forwards a string resource id to ResourceUtils.getString, which reads it through the application
 * context.
 */
package com.qualatec.cloudcampus.util;

import com.qualatec.cloudcampus.utils.ResourceUtils;

/**
 * 应用字符串资源，交给 ResourceUtils。
 */
public class ResourceUtil {

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }
}
