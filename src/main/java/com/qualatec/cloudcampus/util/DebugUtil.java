package com.qualatec.cloudcampus.util;

import com.qualatec.appframework.util.AppConfig2;

/**
 * 是否调试版，交给 AppConfig2。
 */
public class DebugUtil {

    public static boolean isDebug() {
        return AppConfig2.isDebug();
    }
}
