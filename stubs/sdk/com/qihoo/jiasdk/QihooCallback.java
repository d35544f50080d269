// Stand-in for the Qihoo 360 camera SDK (a device that is not here): login is kept in memory, the sound wave is a silent WAV.
package com.qihoo.jiasdk;

public interface QihooCallback {
    void onErrorMsg(int error, String msg, Object... objects);

    void onMsgSocketStateChanged(int state, String reason);
}
