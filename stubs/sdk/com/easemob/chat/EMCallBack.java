// Stand-in for the Easemob chat SDK: conversations are kept in memory; no server is reached.
package com.easemob.chat;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
