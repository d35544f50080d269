/*
 * Screen for posting a voice recording to an activity. The RecordButton callback stores the
 * recorded file path and its length, and the publish button uploads that file and then posts a
 * feed with the returned URL, the typed text and the length. The upload and the feed post are
 * chained in one RxJava stream whose results are handled on the main thread. On success the screen
 * closes with RESULT_OK; on failure a toast is shown and the screen stays open.
 */
package com.qualatec.cloudcampus.ui.common.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.event.ClearCacheEvent;
import com.qualatec.cloudcampus.manger.UploadManager;
import com.qualatec.cloudcampus.module.chat.widget.RecordButton;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.cloudcampus.PostFeedRsp;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 发布录音作品：按住录音，上传录音后发到活动 "activityId"，成功后返回 RESULT_OK，
 * 并以ClearCacheEvent让活动详情页重新加载作品
 */
public class RecordPublishActivity extends TitleActivity implements RecordButton.OnRecordListener {

    /**
     * 0 when the intent carries no activityId.
     */
    private long activityId;
    /**
     * Null until a recording finishes, and publish refuses to run while it is null.
     */
    private String audioPath;
    /**
     * The length reported by RecordButton, sent along with the feed.
     */
    private int audioLength;

    private EditText contentEdit;
    private TextView lengthView;

    @Override
    public int getContentView() {
        return R.layout.activity_record_publish;
    }

    @Override
    protected void onInitTitle() {
        setTitleText(String.valueOf(getTitle()));
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        activityId = getIntent().getLongExtra("activityId", 0);
    }

    @Override
    public void onInitView() {
        setTitle(R.string.activity_record_publish_title);
        contentEdit = (EditText) findViewById(R.id.et_record_content);
        lengthView = (TextView) findViewById(R.id.tv_record_length);
        ((RecordButton) findViewById(R.id.btn_record)).setOnRecordListener(this);
        findViewById(R.id.btn_record_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    @Override
    public void onRecordFinished(String audioPath, int audioTimeLength) {
        // A new recording replaces the previous one, so only the latest file is published.
        this.audioPath = audioPath;
        this.audioLength = audioTimeLength;
        // For example, a length of 12 is shown as 12".
        lengthView.setText(audioTimeLength + "\"");
    }

    /**
     * Stop, cancel and scroll-to-bottom need no handling on this screen.
     */
    @Override
    public void onRecordStop() {
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordScrollToBottom() {
    }

    private void publish() {
        // Without a recording, the user is prompted to press and talk, and no request is made.
        if (audioPath == null) {
            ToastUtils.show(R.string.record_press_to_talk);
            return;
        }
        // Read before the upload starts, so edits made during the upload do not change the posted
        // text.
        final String content = contentEdit.getText().toString();
        showProgressDialog(R.string.amusement_publishing);
        // flatMap posts the feed only after the upload emits its URL, so a failed upload never
        // reaches postAudioFeed.
        UploadManager.getInstance().uploadAudioObservable(audioPath)
                .flatMap(new Func1<String, Observable<PostFeedRsp>>() {
                    @Override
                    public Observable<PostFeedRsp> call(String url) {
                        return CloudRequestManager.getInstance().postAudioFeed(content, activityId, url, audioLength);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PostFeedRsp>() {
                    @Override
                    public void call(PostFeedRsp rsp) {
                        // Dismisses the dialog, posts ClearCacheEvent so listeners reload, and
                        // then returns RESULT_OK.
                        dismissProgressDialog();
                        EventBus.getDefault().post(new ClearCacheEvent());
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure in either the upload or the feed post lands here; the
                        // recording stays set, so tapping publish again retries.
                        dismissProgressDialog();
                        ToastUtils.show(R.string.request_failed);
                    }
                });
    }
}
