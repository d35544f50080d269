// Stand-in for the iFlytek auto-update SDK: its update server cannot be reached, so it never offers an update.
package com.iflytek.autoupdate;

import android.content.Context;

/**
 * Each check answers code 0 with an update of type NoNeed; a download fails at once.
 */
public class IFlytekUpdate {
    public static final int ERROR_NO_UPDATE = 1;

    private static IFlytekUpdate instance;
    private boolean debugMode;

    public static synchronized IFlytekUpdate getInstance(Context context) {
        if (instance == null) {
            instance = new IFlytekUpdate();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }

    public void autoUpdate(Context context, IFlytekUpdateListener listener) {
        check(context, listener);
    }

    public void forceUpdate(Context context, IFlytekUpdateListener listener) {
        check(context, listener);
    }

    public void downloadApk(Context context, UpdateInfo info, IFlytekDownloadListener listener) {
        listener.onFinish(ERROR_NO_UPDATE, null);
    }

    private void check(Context context, IFlytekUpdateListener listener) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignore) {
        }
        listener.onResult(0, new UpdateInfo(UpdateType.NoNeed, version, ""));
    }
}
