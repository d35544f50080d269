// Stand-in for the WeChat open SDK (payment): WeChat is not on this device, so nothing is ever paid.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
