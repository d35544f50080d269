package com.qualatec.cloudcampus.manger;

/**
 * A view that MusicPlayer drives while it plays the view's audio.
 */
public interface AudioPlayCallback {

    String getAudioUrl();

    /**
     * true when the url can be played directly, false when the cached copy must be played.
     */
    boolean getState();

    void showPlaying();

    void showStopped();

    void showIdle();
}
