// Stand-in for the WeChat open SDK (payment): WeChat is not on this device, so nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /**
     * @return whether the request was handed to WeChat
     */
    boolean sendReq(BaseReq req);
}
