// Stand-in for Fabric and Crashlytics: nothing is sent anywhere; reports go to the device log.
package com.crashlytics.android.answers;

public class ShareEvent {
    private String method;

    public ShareEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    @Override
    public String toString() {
        return "share method=" + method;
    }
}
