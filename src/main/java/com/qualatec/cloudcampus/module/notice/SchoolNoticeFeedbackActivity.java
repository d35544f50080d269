/*
 * Loads the feedback for one school notice and fills the base class's feedback list in two groups.
 * requestNet shows a progress dialog and asks for the feedback of the notice id taken from the
 * intent. On success processResponse splits the people into confirmed and unconfirmed lists, and
 * each non-empty list goes to the adapter after a header row carrying its count and the total.
 */
package com.qualatec.cloudcampus.module.notice;

import android.os.Bundle;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseFeedbackActivity;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeFeedBackRsp;
import com.qualatec.thrift.cloudcampus.SchoolNoticeFeedBack;

/**
 * 校级通知的反馈：已确认和未确认的老师分两组列出。
 */
public class SchoolNoticeFeedbackActivity extends BaseFeedbackActivity<GetSchoolNoticeFeedBackRsp> {
    private long noticeId;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // A missing extra gives id 0, and that id is still sent with the request.
        noticeId = getIntent().getLongExtra("notice_id", 0);
    }

    @Override
    public int setTextTitle() {
        return R.string.notice_feedback;
    }

    @Override
    public void requestNet() {
        showProgressDialog(R.string.homework_feedback_request);
        CloudRequestManager.getInstance().getSchoolNoticeFeedback(new CloudRequestManager.ResultCallback<GetSchoolNoticeFeedBackRsp>() {
            @Override
            public void onSuccess(GetSchoolNoticeFeedBackRsp response) {
                dismissProgressDialog();
                processResponse(response);
            }

            @Override
            public void onFailure(String message, int code) {
                dismissProgressDialog();
                ToastUtils.show(message);
                // The empty state is updated on failure too, not only after a successful response.
                updateEmptyView();
            }
        }, noticeId);
    }

    @Override
    public void processResponse(GetSchoolNoticeFeedBackRsp response) {
        // Both lists are cleared first so that a repeated response does not count people twice.
        readList.clear();
        unReadList.clear();
        for (SchoolNoticeFeedBack feedBack : response.feedBackList) {
            FeedbackItem item = new FeedbackItem();
            item.name = feedBack.userName;
            item.confirmed = feedBack.confirmed;
            // finished is set from the same confirmed flag, so both stay equal for every row.
            item.finished = feedBack.confirmed;
            if (item.confirmed) {
                readList.add(item);
            } else {
                unReadList.add(item);
            }
        }
        int total = response.feedBackList.size();
        // 例如30人中12人已确认：两组标题分别用(12, 30)和(18, 30)
        if (StringUtils.isNotEmpty(readList)) {
            FeedbackItem item = new FeedbackItem();
            // The header is a FeedbackItem with only a name: the setTopPrompt format filled with
            // the group size and the total, followed by the read label.
            item.name = String.format(setTopPrompt(), readList.size(), total) + getResources().getString(R.string.feedback_read);
            feedbackAdapter.addNotice(item);
            feedbackAdapter.addNotices(readList);
        }
        if (StringUtils.isNotEmpty(unReadList)) {
            FeedbackItem item = new FeedbackItem();
            item.name = String.format(setTopPrompt(), unReadList.size(), total) + getResources().getString(R.string.feedback_unread);
            feedbackAdapter.addNotice(item);
            feedbackAdapter.addNotices(unReadList);
        }
        // One notify after both groups are added refreshes the list, then the empty view is
        // updated.
        feedbackAdapter.notifyDataSetChanged();
        updateEmptyView();
    }
}
