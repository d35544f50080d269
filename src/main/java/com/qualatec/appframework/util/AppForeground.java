/*
 * Reads this app's own package information to give its version name and version code, and a
 * user-agent suffix built from them.
 */
package com.qualatec.appframework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息。
 */
public class AppForeground {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    /**
     * 网页 UserAgent 后缀：空格、包名/版本名。
     */
    public static String getUserAgentSuffix(Context context) {
        // Example: package name p with version name 1.2 gives " p/1.2". The leading space lets the
        // suffix be appended directly to an existing user agent.
        return " " + context.getPackageName() + "/" + getVersionName(context);
    }
}
