// Stand-in for the Umeng share SDK: no share app is on this device, so each share ends in onError.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }
}
