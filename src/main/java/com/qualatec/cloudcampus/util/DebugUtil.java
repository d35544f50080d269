/*
 * Static forwarder that reports AppConfig's debug flag.
 */
package com.qualatec.cloudcampus.util;

import com.qualatec.appframework.utils.AppConfig;

/**
 * 是否调试版，交给 AppConfig。
 */
public class DebugUtil {

    public static boolean isDebug() {
        return AppConfig.isDebug();
    }
}
