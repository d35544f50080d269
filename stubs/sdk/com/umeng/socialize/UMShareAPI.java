// Stand-in for the Umeng share SDK: no share app is on this device, so each share ends in onError.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * No share screen is ever started, so no result has to be passed on.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
