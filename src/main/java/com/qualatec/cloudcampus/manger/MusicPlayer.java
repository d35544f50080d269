/*
 * Plays, pauses and resumes one audio track at a time on a shared MediaPlayer and keeps up to two
 * AudioPlayCallback views in step with it. togglePlay acts only on a URL that the callback marks
 * for streaming through getState or that the music disk cache already holds. A second toggle on
 * the playing URL pauses or resumes it instead of restarting. startPlay picks the network URL or
 * the cached file, and once prepared it sets currentUrl so notifyPlaying can mark the matching
 * callback as playing and the rest as idle.
 */
package com.qualatec.cloudcampus.manger;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DiskCacheUtil;
import com.qualatec.appframework.util.HashUtil;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayer {
    private static final String TAG = MusicPlayer.class.getSimpleName();
    private MediaPlayer mediaPlayer;
    private static MusicPlayer instance;
    private String currentUrl = "";
    /**
     * Holds at most two callbacks; addToQueue drops the oldest before adding a new one.
     */
    private List<AudioPlayCallback> playlist = new ArrayList<>(2);
    private SoundPool soundPool;
    private int soundId;
    /**
     * Holds the raw value from the last togglePlay call; getSavedPosition scales it by 1000.
     */
    private int position = 0;


    private MusicPlayer() {
        initPlayer();
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
            // The constructor has already built the player, so this second call finds mediaPlayer
            // set and does nothing.
            instance.initPlayer();
        }
        return instance;
    }

    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
            soundId = soundPool.load(MainApplication.get(), R.raw.over, 1);
        }
    }

    public void togglePlay(AudioPlayCallback audioPlayCallback,int position) {
        initPlayer();
        if (StringUtils.isEmpty(audioPlayCallback.getAudioUrl())) {
            return;
        }
        this.position = position;
        // When neither condition holds, the call is ignored and no callback changes state.
        if (audioPlayCallback.getState() || isCached(audioPlayCallback.getAudioUrl())) {
            // currentUrl is set only once preparation finishes, so a toggle on a URL that is still
            // preparing goes to startPlay and restarts it.
            if (audioPlayCallback.getAudioUrl().equals(currentUrl)) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    audioPlayCallback.showStopped();
                } else {
                    mediaPlayer.start();
                    audioPlayCallback.showPlaying();
                }
            } else {
                startPlay(audioPlayCallback);
            }
        }
    }

    private void startPlay(final AudioPlayCallback audioPlayCallback) {
        resetPlayer();
        try {
            if (audioPlayCallback.getState()) {
                mediaPlayer.setDataSource(audioPlayCallback.getAudioUrl());
            } else {
                // This branch is reached only through togglePlay after isCached returned true, so
                // the file at getCachePath's path exists in the cache.
                mediaPlayer.setDataSource(getCachePath(audioPlayCallback.getAudioUrl()));
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Set before notifyPlaying, which compares each callback's URL against it.
                    currentUrl = audioPlayCallback.getAudioUrl();
                    mp.start();
                    notifyPlaying();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    resetPlayer();
                    // Plays the end sound once before the callback returns to idle.
                    soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
                    audioPlayCallback.showIdle();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    resetPlayer();
                    audioPlayCallback.showIdle();
                    // The error is handled here, so no completion call or end sound follows it.
                    return true;
                }
            });
        } catch (Exception ex) {
            audioPlayCallback.showIdle();
            resetPlayer();
        }
    }

    /**
     * Unlike release, this does not notify callbacks; callers show idle themselves where needed.
     */
    private void resetPlayer() {
        mediaPlayer.reset();
        currentUrl = "";
    }

    private boolean isCached(String audioUrl) {
        String key = HashUtil.hash(audioUrl).toLowerCase();
        try {
            com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = DiskCacheUtil.getMusicCache().get(key);
            if (snapshot != null) {
                snapshot.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getCachePath(String audioUrl) {
        String key = HashUtil.hash(audioUrl).toLowerCase();
        // Builds the path to the entry's value file key.0 without checking that it exists.
        return DiskCacheUtil.getMusicCache().getDirectory().getAbsolutePath() + "/" + key + ".0";
    }

    public void addToQueue(AudioPlayCallback callback) {
        // Example: with [A, B], adding C removes A and leaves [B, C].
        if (playlist.size() > 1) {
            playlist.remove(0);
        }
        if (!playlist.contains(callback)) {
            playlist.add(callback);
        }
    }

    public void notifyPlaying() {
        for (AudioPlayCallback callback : playlist) {
            if (callback.getAudioUrl().equals(currentUrl)) {
                callback.showPlaying();
            } else {
                callback.showIdle();
            }
        }
    }

    public void notifyStopped() {
        for (AudioPlayCallback callback : playlist) {
            callback.showIdle();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            resetPlayer();
            mediaPlayer.stop();
            // All callbacks go idle before the player is freed and the playlist is cleared.
            notifyStopped();
            mediaPlayer.release();
            mediaPlayer = null;
            soundPool.stop(soundId);
            soundPool.release();
            soundPool = null;
        }
        if (playlist != null) {
            playlist.clear();
        }
    }

    public int getDuration() {
        // Returns -1 once release has nulled the player.
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
    }

    public int getSavedPosition() {
        // Example: a saved position of 12 returns 12000.
        return position *1000;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }
}
