/*
 * Reports whether the running app is debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo,
 * using the application context when none is given.
 */
package com.qualatec.appframework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.qualatec.appframework.BaseApplication;

/**
 * 应用配置：是否调试版（按应用的 debuggable 标志）。
 */
public class AppConfig {

    public static boolean isDebug() {
        return isDebug(BaseApplication.getContext());
    }

    public static boolean isDebug(Context context) {
        // A null context counts as a release build.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 本地模拟应答是否开启：只在调试版开启。
     */
    public static boolean isEnabled() {
        // Mock replies follow the debuggable flag exactly.
        return isDebug();
    }
}
