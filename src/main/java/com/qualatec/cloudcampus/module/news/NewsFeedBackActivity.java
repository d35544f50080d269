/*
 * Lets the user type a question and submit it through CampusApi.postQuestion. The right-hand
 * submit text in the title bar can only be tapped while the box holds non-blank text. A progress
 * dialog covers the request, and the screen closes on success. On failure it stays open with the
 * text kept so the user can retry.
 */
package com.qualatec.cloudcampus.module.news;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import logging.core.Logger;
import com.qualatec.framework.log.LogUtils;
import com.qualatec.framework.common.ChoiceDialog;
import com.qualatec.framework.common.CacheUtils;
import com.qualatec.framework.ui.KeyboardUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CampusApi;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.cloudcampus.PostQuestionRsp;

import rx.functions.Action1;

public class NewsFeedBackActivity extends TitleActivity {

    private static final String TAG = NewsFeedBackActivity.class.getSimpleName();

    /** 反馈问题内容 */
    @Bind(R.id.news_feed_back_tv)
    EditText mFeedBackView;

    @Override
    public int getContentView() {
        return R.layout.activity_news_question;
    }

    @Override
    public void onInitView() {
        mFeedBackView.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The text is trimmed, so whitespace alone keeps submit disabled.
                clickableRightText(s.toString().trim().length() != 0);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        // Focus is requested before the keyboard is shown, so typing goes straight into the
        // feedback box.
        mFeedBackView.requestFocus();
        KeyboardUtils.showKeyboard(this);
    }

    @Override
    public void onInitTitle() {
        setBackBtn();

        setTitleText("成长话题");  //反馈标题
        setRightText("提交");    //反馈按钮
        // 初始化，编辑框为空，不能提交
        clickableRightText(mFeedBackView.getText().length() != 0);
    }

    @Override
    public void onRightClick(View v) {
        UmengEvent.NEWS_ASK_PAGE_CONFIRMBTN_CLICKED.sendEvent();
        // 发送问题
        Logger.log(TAG, "send request");
        // Unlike the watcher, this path does not trim the text, and the content is sent as typed.
        String content = mFeedBackView.getText().toString();
        if (CacheUtils.isEmpty(content)) {
            ToastUtils.show("提交内容不能为空");
        } else {
            final MaterialDialog dialog = ChoiceDialog.showProgressDialog(this, "正在提交…");
            CampusApi.getInstance().postQuestion(content)
                    .subscribe(new Action1<PostQuestionRsp>() {
                        @Override
                        public void call(PostQuestionRsp postQuestionRsp) {
                            // The dialog is dismissed in both callbacks before the toast, so it
                            // never outlives the request.
                            dialog.dismiss();
                            ToastUtils.show("提交成功");
                            // The screen closes only on success. After a failure the typed text
                            // stays in place for another try.
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dismiss();
                            ToastUtils.showText("提交失败");
                            LogUtils.log(TAG, throwable.getMessage());
                        }
                    });
        }
    }

}
