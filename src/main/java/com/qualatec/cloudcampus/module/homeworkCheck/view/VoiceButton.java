/*
 * A text button that asks the shared AudioPlayer to play its URL, using the row position as the
 * play id. The player reports back through start and stop, which only switch the label between the
 * play and playing strings.
 */
package com.qualatec.cloudcampus.module.homeworkCheck.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.manger.AudioPlayer;

/**
 * 播放老师语音评语的按钮。点击时用共享的AudioPlayer播放或停止，位置作为播放id，
 * 列表复用行时正在播放的那一行仍显示为播放中。
 */
public class VoiceButton extends TextView implements AudioPlayer.PlaybackListener, View.OnClickListener {
    private String audioUrl;
    /**
     * Stays -1 until setAudio is called.
     */
    private int position = -1;

    public VoiceButton(Context context) {
        super(context);
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setText(R.string.voice_play);
        setOnClickListener(this);
    }

    public void setAudio(String url, int position) {
        this.audioUrl = url;
        this.position = position;
        // A recycled button is first reset to the play label. The player can then call start again
        // if this position is the one currently playing.
        stop();
        AudioPlayer.getInstance().notifyIfCurrent(this, position);
    }

    @Override
    public void onClick(View v) {
        AudioPlayer.getInstance().play(this, audioUrl, position);
    }

    @Override
    public void start() {
        setText(R.string.voice_playing);
    }

    @Override
    public void stop() {
        setText(R.string.voice_play);
    }
}
