/*
 * Reports whether a runtime permission is still missing; needsPermission is the same check under
 * another name.
 */
package com.qualatec.cloudcampus.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 运行时权限检查。
 */
public class PermissionUtils {

    /**
     * 还没有得到该权限。
     */
    public static boolean lacksPermission(Context context, String permission) {
        // Context.checkSelfPermission exists only from API 23, so this call needs that level.
        return context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean needsPermission(Context context, String permission) {
        return lacksPermission(context, permission);
    }
}
