/*
 * Asks NetworkUtils whether a network is available. The no-argument form supplies
 * BaseApplication's context, so it can be called where no Context is at hand.
 */
package com.qualatec.cloudcampus.utils;

import android.content.Context;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.NetworkUtils;

/**
 * 网络是否可用，交给 NetworkUtils。
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(BaseApplication.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
