/*
 * Plays one audio URL at a time through a single shared MediaPlayer and tells the caller's
 * PlaybackListener when playback starts and stops. play chooses between stopping and starting.
 * playUrl gets its source from resolvePath, which prefers a copy in the audio disk cache and
 * otherwise streams the URL while downloading it into that cache for later plays. reset is the
 * only path back to idle: it clears the current URL and id, calls stop on every registered
 * listener and empties the list. After a track finishes, a short bundled sound plays through a
 * SoundPool.
 */
package com.qualatec.cloudcampus.manger;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.android.volley.Response;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DiskCacheUtil;
import com.qualatec.appframework.util.HashUtil;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.request.ByteArrayRequest;
import timber.log.Timber;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class AudioPlayer {
    private static final String TAG = AudioPlayer.class.getSimpleName();

    private static AudioPlayer instance = null;
    private MediaPlayer mediaPlayer = null;
    private SoundPool soundPool;
    private String currentUrl = "";
    private int soundId;
    private String cachePath;
    /**
     * Listeners are added only when a prepare succeeds. reset notifies and drops them all, so the
     * list holds only listeners added since the last reset.
     */
    private List<PlaybackListener> listeners = com.google.common.collect.Lists.newArrayList(new PlaybackListener[0]);
    /**
     * Holds the id passed to play for the track now playing, or -1 when idle.
     */
    private int playingId = -1;

    public interface PlaybackListener {
        void start();

        void stop();
    }

    /**
     * The instance is created on the first call and then shared, so every caller drives the same
     * MediaPlayer.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    private AudioPlayer() {
        initPlayer();
    }

    /**
     * Builds the players only when mediaPlayer is null, so this runs after construction and again
     * after release; play calls it for that reason.
     */
    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // One stream is enough for the single end-of-track sound loaded below.
            soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
            soundId = soundPool.load(MainApplication.get(), R.raw.over, 1);
        }
    }

    private void addListener(PlaybackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyIfCurrent(PlaybackListener listener, int id) {
        // The id >= 0 check matters because idle state uses -1. Without it, a caller passing -1
        // while nothing plays would match and be told playback started.
        if (id >= 0 && playingId == id) {
            listener.start();
        }
    }

    public void play(PlaybackListener listener, String url, int id) {
        initPlayer();
        if (StringUtils.isNotEmpty(url)) {
            // Calling play again with the URL that is already playing acts as a stop toggle: it
            // resets and does not restart.
            if (url.equals(currentUrl) && mediaPlayer.isPlaying()) {
                reset();
            } else {
                // reset before playUrl returns the MediaPlayer to its idle state, which
                // setDataSource requires, and stops the previous track's listeners.
                reset();
                playUrl(url, listener, id);
            }
        } else {
            reset();
        }
    }

    private void playUrl(final String url, final PlaybackListener listener, final int id) {
        try {
            mediaPlayer.setDataSource(resolvePath(url));
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // State and the listener are recorded only once preparation succeeds, so a
                    // failed prepare leaves currentUrl empty and playingId at -1.
                    currentUrl = url;
                    addListener(listener);
                    listener.start();
                    playingId = id;
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    reset();
                    // Plays the loaded sound once at full volume, with zero loops and normal rate.
                    soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    reset();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener and the end sound is not played.
                    return true;
                }
            });
        } catch (Exception e) {
            // Any failure from setDataSource or prepareAsync leaves the player reset and all
            // listeners stopped.
            reset();
        }
    }

    private void reset() {
        mediaPlayer.reset();
        currentUrl = "";
        playingId = -1;
        for (PlaybackListener listener : listeners) {
            listener.stop();
        }
        listeners.clear();
    }

    private String resolvePath(final String url) {
        String filePath;
        // isCached also fills cachePath, so the field read on the next line belongs to this url.
        if (isCached(url)) {
            filePath = cachePath;
        } else {
            filePath = url;

            // 未缓存时直接使用网络地址播放，同时下载写入磁盘缓存
            CloudRequestManager.getInstance().add(new ByteArrayRequest(filePath, new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    saveBytes(response);
                }

                public void saveBytes(byte[] bytes) {
                    OutputStream outputStream = null;
                    com.jakewharton.disklrucache.DiskLruCache.Editor editor = null;
                    try {
                        if (bytes != null) {
                            // The key is the lowercased hash of the URL, the same key isCached
                            // looks up, so the next play of this URL reads this entry.
                            editor = DiskCacheUtil.getAudioCache().edit(HashUtil.hash(url).toLowerCase());
                            outputStream = editor.newOutputStream(0);
                            outputStream.write(bytes);
                            // commit publishes the entry and flush writes the cache journal. If
                            // anything throws first, abortUnlessCommitted below discards the
                            // half-written entry.
                            editor.commit();
                            DiskCacheUtil.getAudioCache().flush();
                        }
                    } catch (Exception e) {
                        Timber.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
                        e.printStackTrace();
                        if (editor != null) {
                            editor.abortUnlessCommitted();
                        }
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }));
        }
        return filePath;
    }

    private boolean isCached(String url) {
        String key = HashUtil.hash(url).toLowerCase();

        try {
            com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = DiskCacheUtil.getAudioCache().get(key);
            if (snapshot != null) {
                // The snapshot serves only as an existence check, so it is closed at once to
                // release its open streams.
                snapshot.close();
                // The cache stores value index 0 of an entry as a file named key.0, and that path
                // is what MediaPlayer receives.
                cachePath = DiskCacheUtil.getAudioCache().getDirectory().getAbsolutePath() + "/"
                        + key + ".0";
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void release() {
        if (mediaPlayer != null) {
            // reset runs first so listeners hear stop before the players are freed; a later play
            // rebuilds both players through initPlayer.
            reset();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

            soundPool.stop(soundId);
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Returns milliseconds, as reported by MediaPlayer for the current source.
     */
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }
}
