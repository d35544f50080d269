// Stand-in for Fabric and Crashlytics: nothing is sent anywhere; reports go to the device log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logLogin(LoginEvent event) {
        Log.i(TAG, event.toString());
    }

    public void logShare(ShareEvent event) {
        Log.i(TAG, event.toString());
    }
}
