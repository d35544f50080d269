/*
 * Posts runnables to the application's main-thread Handler, immediately or after a delay,
 * returning the Handler's boolean result.
 */
package com.qualatec.cloudcampus.utils;

import android.os.Handler;

import com.qualatec.cloudcampus.MainApplication;

public class MainThreadUtils {

    /**
     * The Handler is looked up from the application on every call rather than cached here.
     */
    private static Handler mainHandler(){
        return MainApplication.getApplication().getMainThreadHandler();
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return mainHandler().postDelayed(r, delayMillis);
    }

    public static boolean post(Runnable r) {
        return mainHandler().post(r);
    }
}
