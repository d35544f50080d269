// Stand-in for the Tencent Xinge push SDK (XG): registration and delivery happen on this device only.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;

    XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
