/*
 * A push-to-talk button that records AMR audio into the app cache while it is pressed. Touching
 * down creates and starts a MediaRecorder. Moving above the button's top edge sets a cancel flag
 * and changes the label. Lifting the finger stops the recorder and reports either the finished
 * file with its length in whole seconds, or a cancel, in which case the file is deleted. A system
 * touch cancel always discards the recording, and a failure to start reports onRecordStop instead.
 */
package com.qualatec.cloudcampus.module.chat.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.qualatec.cloudcampus.R;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话：按下开始录音，松开结束并交出录音文件和秒数；上滑到按钮外松开、或不到1秒时取消。
 */
public class RecordButton extends Button {

    public interface OnRecordListener {
        void onRecordFinished(String audioPath, int audioTimeLength);

        /** 录音无法开始 */
        void onRecordStop();

        void onRecordCancel();

        /** 开始录音时把消息列表滚到底部 */
        void onRecordScrollToBottom();
    }

    private static final int MIN_SECONDS = 1;

    private OnRecordListener onRecordListener;
    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;
    /**
     * Set by move events and reset on each new press, so an earlier cancel does not carry over.
     */
    private boolean cancelled;

    public RecordButton(Context context) {
        super(context);
        setText(R.string.record_press_to_talk);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.record_press_to_talk);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.onRecordListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the vertical position counts: a y below 0 means the finger is above the
                // button's top, and sliding back down clears the flag.
                cancelled = event.getY() < 0;
                setText(cancelled ? R.string.record_release_to_cancel : R.string.record_release_to_send);
                return true;
            case MotionEvent.ACTION_UP:
                finishRecording(cancelled);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishRecording(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecording() {
        cancelled = false;
        // The millisecond timestamp gives each recording its own file name.
        audioFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            if (onRecordListener != null) {
                onRecordListener.onRecordStop();
            }
            return;
        }
        startTime = System.currentTimeMillis();
        setText(R.string.record_release_to_send);
        if (onRecordListener != null) {
            onRecordListener.onRecordScrollToBottom();
        }
    }

    private void finishRecording(boolean cancel) {
        setText(R.string.record_press_to_talk);
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // A stop failure, for example on a press released straight away, is treated as a
            // cancel, so the file is deleted rather than sent.
            cancel = true;
        }
        releaseRecorder();
        // The length is truncated to whole seconds: 1.9 s gives 1 and is sent, while 0.8 s gives 0
        // and is discarded.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (cancel || seconds < MIN_SECONDS) {
            audioFile.delete();
            if (onRecordListener != null) {
                onRecordListener.onRecordCancel();
            }
        } else if (onRecordListener != null) {
            onRecordListener.onRecordFinished(audioFile.getAbsolutePath(), seconds);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
