/*
 * Returns the application instance that BaseApplication stored during onCreate, typed as a
 * Context.
 */
package com.qualatec.appframework;

import android.content.Context;

/**
 * 全局 Context，即应用实例。
 */
public class AppContext {

    public static Context getContext() {
        return BaseApplication.getContext();
    }
}
