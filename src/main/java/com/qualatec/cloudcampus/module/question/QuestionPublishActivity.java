/*
 * Compose screen for a new question in one topic. publish hands the activity to PostSender as a
 * PostQuestionTask, which reads the topic id, the text and the empty image list from it and
 * reports back through OnSendStart, OnSendEnd and OnSendFailed. Success sets result code 1 and
 * closes, and QuestionListActivity then switches to the newest tab.
 */
package com.qualatec.cloudcampus.module.question;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.manger.PostSender;
import com.qualatec.cloudcampus.module.publish.BasePublishActivity;
import com.qualatec.cloudcampus.module.publish.EditContentView;
import com.qualatec.thrift.cloudcampus.LinkText;

import java.util.List;

public class QuestionPublishActivity extends BasePublishActivity implements PostSender.PostQuestionTask {

    /**
     * Text editor bound from the layout; getContent reads it on every call.
     */
    @Bind(R.id.edit_publish_content)
    EditContentView mContentView;
    private long topicId;

    @Override
    public void onInitTitle() {
        setTitleText("提问");
        setBackBtn();
        setRightText("发布");
    }

    @Override
    public void onInitData(Bundle bundle) {
        super.onInitData(bundle);
        topicId = getIntent().getLongExtra("topicId", 0);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // Min and max of 10 lines give the editor a fixed ten-line height; input is capped at 2000
        // characters.
        mContentView.setMinLines(10);
        mContentView.setMaxLines(10);
        mContentView.setHint(getResources().getString(R.string.question_hint));
        mContentView.setMaxLength(2000);
    }

    @Override
    public void publish() {
        new PostSender().startSend(this);
    }

    @Override
    public int getPublishLayoutId() {
        return R.layout.activity_publish_question;
    }

    @Override
    public long getTopicId() {
        return topicId;
    }

    @Override
    public long getFakeId() {
        // Returns 0 for every question.
        return 0;
    }

    @Override
    public boolean validateContent() {
        // Only empty text is rejected; whitespace-only text passes.
        return !TextUtils.isEmpty(getContent().getText());
    }

    @Override
    public List<String> getPicPaths() {
        // Questions carry no images, so no picture paths are supplied.
        return null;
    }

    @Override
    public LinkText getContent() {
        return new LinkText(mContentView.getText().toString());
    }

    @Override
    public void OnSendStart() {
        showProgressDialog("发布中");

    }

    @Override
    public void OnSendEnd() {
        dismissProgressDialog();
        // Result code 1 is the value QuestionListActivity.onActivityResult checks before switching
        // to the newest tab.
        setResult(1);
        finish();
    }

    @Override
    public void OnSendFailed(String errorInfo) {
        ToastUtils.show("发布失败，请重试");
        // On failure the screen stays open so the text can be sent again.
        dismissProgressDialog();
    }
}
