/*
 * Opens the dialer with the number prefilled.
 */
package com.qualatec.cloudcampus.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打电话：打开拨号界面并填好号码。
 */
public class PhoneUtils {

    public static void callPhone(Context context, String number) {
        // ACTION_DIAL needs no call permission; the user still presses call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof android.app.Activity)) {
            // Non-Activity contexts need NEW_TASK, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
