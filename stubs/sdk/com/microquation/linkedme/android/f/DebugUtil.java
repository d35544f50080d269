// Stand-in for the LinkedME deep-link SDK: a link it is given is parsed here and handed to the callbacks; no server is reached.
package com.microquation.linkedme.android.f;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's debug mode, off until LinkedME.setDebug(); log writes only while it is on.
 */
public class DebugUtil {
    private static DebugUtil instance;

    private volatile boolean debug;

    public static synchronized DebugUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DebugUtil();
        }
        return instance;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public static void log(String tag, String msg) {
        DebugUtil util;
        synchronized (DebugUtil.class) {
            util = instance;
        }
        if (util != null && util.debug) {
            Log.i(tag, msg);
        }
    }
}
