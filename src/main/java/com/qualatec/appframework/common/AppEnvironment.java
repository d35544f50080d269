/*
 * Decides once per process whether the app has launched before, using a flag in the default shared
 * preferences. The first call reads the flag, caches the answer and then marks the flag as set, so
 * the next process reports false. It needs the BaseApplication context to exist.
 */
package com.qualatec.appframework.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.qualatec.appframework.BaseApplication;

/**
 * 运行环境：是否安装后第一次运行（本进程内结果不变）。
 */
public class AppEnvironment {

    private static final String KEY_LAUNCHED = "app_environment_launched";
    private static Boolean firstRun;

    public static synchronized boolean isFirstRun() {
        if (firstRun == null) {
            Context context = BaseApplication.getContext();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            firstRun = !prefs.getBoolean(KEY_LAUNCHED, false);
            prefs.edit().putBoolean(KEY_LAUNCHED, true).apply();
        }
        return firstRun;
    }
}
