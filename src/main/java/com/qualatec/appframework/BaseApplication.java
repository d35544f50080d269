/*
 * Keeps the running application object in a static field during onCreate so code without a Context
 * can reach it, and supplies a shared Handler on the main looper. The static getters return null
 * until onCreate has run.
 */
package com.qualatec.appframework;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用基类：保存应用实例，供没有 Context 的地方取用。
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;
    private static Handler sMainThreadHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static BaseApplication get() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * 主线程 Handler。
     */
    @Override
    public Handler getMainThreadHandler() {
        // The handler is created lazily in case this is called before onCreate has set it.
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sMainThreadHandler;
    }
}
