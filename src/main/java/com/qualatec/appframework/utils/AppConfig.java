package com.qualatec.appframework.utils;

import com.qualatec.appframework.util.AppConfig2;

/**
 * 应用配置：是否调试版。
 */
public class AppConfig {

    public static boolean isDebug() {
        return AppConfig2.isDebug();
    }
}
