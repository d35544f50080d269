// Stand-in for the WeChat open SDK (payment): WeChat is not on this device, so nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The API reports WeChat as not installed and takes no request, so no payment is made. Only a
 * test may call setWXAppInstalled(true); then requests are taken, but no payment result ever comes
 * back, so nothing is paid either.
 */
public class WXAPIFactory {
    private static volatile boolean wxAppInstalled = false;

    /**
     * For tests only.
     */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return wxAppInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return wxAppInstalled && req != null;
            }
        };
    }
}
