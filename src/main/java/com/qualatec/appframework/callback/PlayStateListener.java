/*
 * Receives a state value when playback pauses and when it stops.
 */
package com.qualatec.appframework.callback;

/**
 * 播放状态回调。
 */
public interface PlayStateListener {
    void onPlayPaused(int state);

    void onPlayStopped(int state);
}
