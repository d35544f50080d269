// Stand-in for the iFlytek auto-update SDK: its update server cannot be reached, so it never offers an update.
package com.iflytek.autoupdate;

public interface IFlytekDownloadListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(int errorCode, String filePath);
}
