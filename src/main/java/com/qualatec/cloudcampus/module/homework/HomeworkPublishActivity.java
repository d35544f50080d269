/*
 * Lets a user compose and send a homework with text, up to three pictures, a set of selected
 * classes and an on/off toggle. The editor starts with a date prefix and a bullet, and a text
 * watcher adds a new bullet whenever a newline is typed at the end. publish cleans up draftText
 * and hands this activity to a PostSender as the task. The getters report content, pictures, class
 * ids and the toggle state, and the three send callbacks show progress, report a failure, or open
 * the homework list and close this screen.
 */
package com.qualatec.cloudcampus.module.homework;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import butterknife.Bind;

import logging.core.Logger;

import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.manger.PostSender;
import com.qualatec.cloudcampus.module.publish.AddImageView;
import com.qualatec.cloudcampus.module.publish.BasePublishActivity;
import com.qualatec.cloudcampus.module.publish.EditContentView;
import com.qualatec.cloudcampus.module.publish.SelectClassView;
import com.qualatec.cloudcampus.module.publish.ToggleView;
import com.qualatec.cloudcampus.ui.message.HomeworkActivity;
import com.qualatec.thrift.cloudcampus.LinkText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 发布作业页面
 */
public class HomeworkPublishActivity extends BasePublishActivity implements PostSender.PostHomeworkTask {
    @Bind(R.id.edit_publish_content)
    EditContentView mContentView;

    @Bind(R.id.toggleView_publish)
    ToggleView mToggleView;

    @Bind(R.id.rl_publish_selectClass)
    SelectClassView mSelectClassView;

    @Bind(R.id.gridView_publish_photo)
    AddImageView mPhotoView;

    private String draftText;

    @Override
    public void onInitTitle() {
        setTitleText("布置作业");
        setBackBtn();
        setRightText("布置");
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // Content is capped at 1000 characters, with drafts saved and the emoji panel turned off.
        mContentView.setMaxLength(1000);
        mContentView.setDraftFeature(true);
        mContentView.setSupportFace(false);
        // Starts the text with the date prefix, a newline and a bullet, and puts the cursor after
        // the bullet.
        mContentView.setText(getDate() + "\n• ");
        draftText = mContentView.getText().toString();
        mContentView.setSelection(draftText.length());

        addBulletWatcher();

        mPhotoView.setMaxPicNum(3);
        mPhotoView.setDraftFeature(true);

        mSelectClassView.setDraftFeature(true);
        mToggleView.setTipText(getString(R.string.publish_text_homework));
        mToggleView.setCheck(true);
    }

    private void addBulletWatcher() {
        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int size = charSequence.toString().length();
                draftText = mContentView.getText().toString();

                // Adds a bullet only when the character at the change start is a newline and the
                // text length equals the cursor end, so pressing Enter at the end of the text adds
                // one while Enter in the middle adds none.
                if (size > i &&
                    size == mContentView.getSelectionEnd() &&
                    charSequence.toString().charAt(i) == '\n') {
                    draftText = charSequence.toString() + "• ";
                    // setText calls this listener again with start 0, where the first character is
                    // normally the date prefix rather than a newline, so the bullet is not added
                    // twice.
                    mContentView.setText(draftText);
                    mContentView.setSelection(draftText.length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void publish() {
        Logger.log("send homework");
        draftText = mContentView.getText().toString().trim();
        //移除当最后只剩下bullet字符时，去除这个bullet字符。
        int index = draftText.lastIndexOf("•");
        // Example: trimming "X\n• " gives "X\n•", whose bullet index equals length minus one, so
        // it is cut to "X\n".
        if (index == draftText.length() - 1) {
            draftText = draftText.substring(0, index);
        }
        //开始发送
        PostSender sender = new PostSender();
        // This activity is passed in as the PostHomeworkTask whose callbacks OnSendStart,
        // OnSendEnd and OnSendFailed are defined below.
        sender.startSend(this);
    }

    @Override
    public int getPublishLayoutId() {
        return R.layout.activity_publish_homework;
    }

    @Override
    public boolean validateContent() {
        // Publishing is allowed when there is text or at least one picture.
        return !TextUtils.isEmpty(getContent().getText()) || 0 != getPicPaths().size();
    }

    @Override
    public List<String> getPicPaths() {
        // Returns a new list built from the picture view's image URLs.
        return new ArrayList<String>(mPhotoView.getBitmapUrls());
    }

    @Override
    public LinkText getContent() {
        // Wraps draftText, which the watcher updates on each edit and publish cleans up before
        // sending.
        return new LinkText(draftText);
    }

    @Override
    public void OnSendStart() {
        showProgressDialog(R.string.homework_publish);
    }

    @Override
    public void OnSendEnd() {
        dismissProgressDialog();
        // On success, opens the homework list with the publishhomework flag set and closes the
        // compose screen.
        Intent intent = new Intent(HomeworkPublishActivity.this, HomeworkActivity.class);
        intent.putExtra("publishhomework", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void OnSendFailed(String reason) {
        // The screen stays open after a failure, so the user can send again.
        ToastUtils.show(reason);
        dismissProgressDialog();
    }

    @Override
    public List<Long> getClassIdList() {
        return mSelectClassView.getSelectedClassIds();
    }

    @Override
    public boolean hasNeedCheck() {
        // Follows the toggle, which onInitView turns on by default.
        return mToggleView.isChecked();
    }

    /**
     * @return 当前日期加作业前缀，形如“M月d日（…）作业：”的形式
     */
    public static String getDate() {
        // With the China locale, month and day are not zero-padded: March 5 gives "3月5日", then the
        // day label in full-width parentheses, then the homework suffix.
        StringBuilder content = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日", Locale.CHINA);
        content.append(simpleDateFormat.format(new Date(System.currentTimeMillis())));
        content.append("（").append(DateUtils.getDayLabel()).append("）");
        content.append("作业：");
        return content.toString();
    }

}
