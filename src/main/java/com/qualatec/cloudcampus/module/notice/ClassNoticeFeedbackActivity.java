/*
 * Shows which students have read a class notice, grouped into read and unread sections, each under
 * its own header line. requestNet sends the notice id and the selected class to the server while a
 * progress dialog is shown. processResponse splits the returned feedback into the base class's
 * readList and unReadList before adding them to the adapter.
 */
package com.qualatec.cloudcampus.module.notice;

import android.os.Bundle;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseFeedbackActivity;
import com.qualatec.thrift.cloudcampus.GetNoticeCheckFeedbackRsp;
import com.qualatec.thrift.cloudcampus.NoticeFeedback;

import java.util.List;

public class ClassNoticeFeedbackActivity extends BaseFeedbackActivity<GetNoticeCheckFeedbackRsp> {
    private long noticeId;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // The notice id comes from the "Id" extra and is 0 when absent. titles holds the
        // selectable classes from the "class" extra.
        noticeId = getIntent().getLongExtra("Id",0);
        titles = (List) getIntent().getSerializableExtra("class");
    }

    @Override
    public int setTextTitle() {
        return R.string.notice_feedback;
    }

    @Override
    public void requestNet() {
        long klassId = 0;
        if (StringUtils.isNotEmpty(titles)){
            // The selected entry's time field is sent as the class id; with no titles, 0 is sent.
            klassId = titles.get(selectedIndex).time;
        }
        showProgressDialog(R.string.homework_feedback_request);
        CloudRequestManager.getInstance().fetchNoticeCheckFeedback(new CloudRequestManager.ResultCallback<GetNoticeCheckFeedbackRsp>() {
            @Override
            public void onSuccess(GetNoticeCheckFeedbackRsp response) {
                dismissProgressDialog();
                processResponse(response);
            }

            @Override
            public void onFailure(String message, int code) {
                dismissProgressDialog();
                ToastUtils.show(message);
                updateEmptyView();
            }

        }, noticeId,klassId);
    }

    @Override
    public void processResponse(GetNoticeCheckFeedbackRsp response) {
        readList.clear();
        unReadList.clear();
        int count = 0;
        for (NoticeFeedback noticeFeedback : response.feedbackList) {
            FeedbackItem item = new FeedbackItem();
            item.finished = noticeFeedback.isFinished();
            item.name = noticeFeedback.getStudent().studentName;
            item.viewed = noticeFeedback.isIsView();
            // Only students who have neither viewed nor finished count as unread; finishing
            // without viewing still counts as read.
            if (!item.finished && !item.viewed) {
                unReadList.add(item);
            } else {
                count++;
                readList.add(item);
            }
        }
        if (StringUtils.isNotEmpty(readList)) {
            FeedbackItem item = new FeedbackItem();
            // Example: 5 feedback entries with 3 read give a read header formatted with 3 and 5,
            // and an unread header with 2 and 5. Each header is added as its own item before its
            // group, and an empty group gets no header.
            item.name = String.format(setTopPrompt(), count, response.feedbackList.size())
                    + getResources().getString(R.string.feedback_read);
            feedbackAdapter.addNotice(item);
            feedbackAdapter.addNotices(readList);
        }
        if (StringUtils.isNotEmpty(unReadList)) {
            FeedbackItem item = new FeedbackItem();
            item.name = String.format(setTopPrompt(), response.feedbackList.size() - count, response.feedbackList.size())
                    + getResources().getString(R.string.feedback_unread);
            feedbackAdapter.addNotice(item);
            feedbackAdapter.addNotices(unReadList);
        }
        feedbackAdapter.notifyDataSetChanged();
    }
}
