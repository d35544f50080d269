/*
 * A tappable round audio player view that shows the clip length, plays through the shared
 * MusicPlayer singleton and animates a circular progress bar. It implements AudioPlayCallback, so
 * MusicPlayer can switch it between the playing, stopped and idle looks. setAudio must be called
 * first, because showPlaying reads audioUrl. A tap queues the view with MusicPlayer. If the audio
 * is neither marked prepared nor cached, it is downloaded into the disk LRU cache before playback
 * starts; otherwise playback is toggled directly. While playing, a weakly referencing handler
 * polls the player position every 150 ms.
 */
package com.qualatec.cloudcampus.media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.jakewharton.disklrucache.DiskLruCache;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DiskCacheUtil;
import com.qualatec.appframework.util.HashUtil;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.manger.AudioPlayCallback;
import com.qualatec.cloudcampus.manger.MusicPlayer;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.request.ByteArrayRequest;

import timber.log.Timber;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class PlayProgressBar extends FrameLayout implements AudioPlayCallback{

    public static final int MSG_UPDATE_PROGRESS = 1;
    private static final int MSG_PLAY_DONE = 2;

    private RoundProgressBar progressBar;
    private ImageView playButton;

    protected TextView countText;
    protected ImageView audioIcon;
    protected View playLayout;

    private String audioUrl;
    /**
     * Returned by getState; when true, togglePlay skips the cache check and download.
     */
    private boolean prepared = false;
    /**
     * Set when a download starts and cleared by showIdle or playIfPending. If the view goes idle
     * before the download ends, the bytes are still cached but not played.
     */
    private boolean pendingPlay = false;
    /**
     * In seconds, as formatDuration divides by 60; it is also passed to MusicPlayer.togglePlay.
     */
    private int duration = 0;
    private boolean stopped = false;
    /**
     * Drawable ids applied by the show methods; subclasses replace them after the base constructor
     * has run.
     */
    protected int idleBackground;
    protected int playingBackground;


    /**
     * Holds only a weak reference, so queued messages do not keep the view reachable.
     */
    private final ProgressHandler handler = new ProgressHandler(this);

    public PlayProgressBar(Context context) {
        this(context, null);
    }

    public PlayProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // With this view as root, inflate returns this view, so a tap anywhere on the widget
        // toggles playback.
        View view = inflate(context, R.layout.layout_record_play, this);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlay();
            }
        });

        playButton = ((ImageView) view.findViewById(R.id.play));
        progressBar = ((RoundProgressBar) view.findViewById(R.id.progress));
        countText = (TextView) view.findViewById(R.id.count_time);
        playLayout = view.findViewById(R.id.record_play_layout);
        audioIcon = (ImageView) view.findViewById(R.id.audio);

        idleBackground = R.drawable.selector_circle_gray;
        playingBackground = R.drawable.selector_circle_green;

    }

    /**
     * An empty URL is ignored and the previous state kept. showIdle resets the look, then
     * showPlaying restores the playing look only if this URL is the one MusicPlayer is currently
     * playing.
     */
    public void setAudio(String audioUrl, boolean prepared) {
        Timber.d(this + ":" + audioUrl);
        if (StringUtils.isNotEmpty(audioUrl)) {
            this.audioUrl = audioUrl;
            this.prepared = prepared;
            showIdle();
            showPlaying();
        }
    }

    public void togglePlay() {
        Timber.d("click");
        MusicPlayer.getInstance().addToQueue(this);
        // Downloads only when not prepared and not already in the disk cache.
        if (!getState() && !isCached(getAudioUrl())) {
            downloadAndPlay();
        } else {
            MusicPlayer.getInstance().togglePlay(this, duration);
        }
        // The analytics event depends on which subclass this view is.
        if (this instanceof PlayProgressBarBlack) {
            UmengEvent.ACTIVITYDETAIL_SUMMARY_AUDIO_BTN.sendEvent();
        } else {
            UmengEvent.VOTEACTIVITYDDETAIL_AUDIOPLAY_BTN.sendEvent();
        }
    }

    public int getDuring() {
        return duration;
    }

    public void setDuring(int duration) {
        countText.setText(formatDuration(duration));
        countText.setVisibility(View.VISIBLE);
        this.duration = duration;
    }

    /**
     * For example, 75 gives "1'15''" and 45 gives "45''", since the minute part is left out when
     * it is zero.
     */
    private String formatDuration(int duration) {
        return new StringBuilder().append(duration/60>0 ? (duration/60+"'") : "")
                .append(duration%60)
                .append("''").toString();
    }

    /**
     * The first update runs at once; the handler then reposts itself while progress is in range.
     */
    private void startProgressUpdates() {
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }


    private void stopProgressUpdates() {
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * Releases the shared MusicPlayer, which affects whatever clip it holds, not only this view's
     * clip.
     */
    public void stopPlay() {
        Timber.d("stopPlay");
        stopped = false;
        playButton.setImageResource(R.drawable.ic_record_play);
        progressBar.setProgress(0);
        stopProgressUpdates();
        MusicPlayer.getInstance().release();
    }

    @Override
    public void showPlaying() {
        // Matches by URL, so any view showing the current clip switches to the playing look.
        if (audioUrl.equals(MusicPlayer.getInstance().getCurrentUrl())) {
            playButton.setImageResource(R.drawable.ic_record_stop);
            progressBar.setProgress(0);
            countText.setText("播放中");
            audioIcon.setVisibility(View.INVISIBLE);
            playLayout.setBackgroundResource(playingBackground);
            startProgressUpdates();
        }
    }

    /**
     * Unlike showIdle, this leaves the progress arc where it stopped and keeps pendingPlay.
     */
    @Override
    public void showStopped() {
        playButton.setImageResource(R.drawable.ic_record_play);
        countText.setText(formatDuration(duration));
        audioIcon.setVisibility(View.VISIBLE);
        playLayout.setBackgroundResource(idleBackground);
        stopProgressUpdates();
    }

    @Override
    public void showIdle() {
        playButton.setImageResource(R.drawable.ic_record_play);
        progressBar.setProgress(0);
        countText.setText(formatDuration(duration));
        audioIcon.setVisibility(View.VISIBLE);
        playLayout.setBackgroundResource(idleBackground);
        stopProgressUpdates();
        pendingPlay = false;
    }

    private void showLoading() {
        countText.setText("加载中");
        audioIcon.setVisibility(View.INVISIBLE);
        playButton.setImageResource(R.drawable.ic_record_stop);
    }

    @Override
    public String getAudioUrl() {
        return audioUrl;
    }

    @Override
    public boolean getState() {
        return prepared;
    }

    private boolean isCached(final String url) {
        // The key must match the one saveAudio writes: the lowercased hash of the same URL.
        String keyKey = HashUtil.hashKey(url).toLowerCase();
        boolean ret = false;
        try {
            DiskLruCache.Snapshot snapshot = DiskCacheUtil.getDiskCache().get(keyKey);
            if (snapshot != null) {
               ret =true;
               snapshot.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void downloadAndPlay() {
        showLoading();
        MusicPlayer.getInstance().notifyStopped();
        pendingPlay = true;
        CloudRequestManager.getInstance().add(new ByteArrayRequest(getAudioUrl(), new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                saveAudio(response);
            }

            public void saveAudio(byte[] audio) {
                OutputStream out = null;
                DiskLruCache.Editor editor = null;
                try {
                    // A null response writes nothing, and the view stays in the loading look.
                    if (audio != null) {//if loading finished without error
                        editor = DiskCacheUtil.getDiskCache().edit(HashUtil.hashKey(getAudioUrl()).toLowerCase());
                        out = editor.newOutputStream(0);
                        out.write(audio);
                        // The editor is nulled after commit so the catch block never aborts an
                        // entry that was already committed.
                        editor.commit();
                        editor = null;

                        DiskCacheUtil.getDiskCache().flush();
                        // Reached only after the cache write completes. A failure is logged,
                        // the view returns to idle and nothing plays.
                        playIfPending();
                    }
                } catch (Exception e) {
                    Timber.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
                    e.printStackTrace();
                    if (editor != null) {
                        try {
                            editor.abort();
                        } catch (Exception abortError) {
                            abortError.printStackTrace();
                        }
                    }
                    showIdle();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }));
    }

    /**
     * Plays only if nothing reset the view to idle during the download.
     */
    private void playIfPending(){
        if (pendingPlay) {
            MusicPlayer.getInstance().togglePlay(this, duration);
        }
        pendingPlay = false;
    }


    private static class ProgressHandler extends Handler{

        WeakReference<PlayProgressBar> barRef;

        public ProgressHandler(PlayProgressBar bar) {
            barRef = new WeakReference<PlayProgressBar>(bar);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayProgressBar progressBar = barRef.get();
            if (progressBar !=null) {
                switch (msg.what) {
                    case MSG_UPDATE_PROGRESS: {
                        // Polling stops once the current position passes the saved position. For
                        // example, 3000 of 12000 gives 25, and the next check is posted 150 ms
                        // later.
                        if (MusicPlayer.getInstance().getCurrentPosition() <= MusicPlayer.getInstance().getSavedPosition()) {
                            progressBar.progressBar.setProgress((int) ((float) MusicPlayer.getInstance().getCurrentPosition() / MusicPlayer.getInstance().getSavedPosition() * 100.0f));
                            sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 150);
                        }
                    }
                    break;
                }
            }
        }
    }
}
