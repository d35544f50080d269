/*
 * Shows which students have read or finished one homework in one class, with the homework id and a
 * list of class entries passed in by the intent. requestNet sends the homework id and the selected
 * entry's id through submitHomeworkAction, showing a progress dialog until the callback returns.
 * On success processResponse sorts students into a read group and an unread group, each placed
 * under a summary row, and on failure the error message is shown along with the empty view.
 */
package com.qualatec.cloudcampus.module.homework;

import android.os.Bundle;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.notice.FeedbackItem;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseFeedbackActivity;
import com.qualatec.thrift.cloudcampus.GetHomeworkCheckFeedbackRsp;
import com.qualatec.thrift.cloudcampus.HomeworkFeedback;

import java.util.List;

public class HomeworkFeedbackActivity extends BaseFeedbackActivity<GetHomeworkCheckFeedbackRsp> {

    private long homeworkId;

    @Override
    public void onInitData(Bundle saveInstanceState) {
        super.onInitData(saveInstanceState);
        // Defaults to 0 when the intent carries no "Id" extra.
        homeworkId = getIntent().getLongExtra("Id", 0);
        // The unchecked raw cast assumes the "class" extra is a serialized list of the entries the
        // base class expects.
        titles = (List) getIntent().getSerializableExtra("class");
    }

    @Override
    public void requestNet() {
        // Stays 0 when no class list was passed; otherwise the selected entry's time field is sent
        // as the class id.
        long classId = 0;
        if (StringUtils.isNotEmpty(titles)) {
            classId = titles.get(selectedIndex).time;
        }
        showProgressDialog(R.string.homework_feedback_request);
        // The callback comes first and the ids after it, homework id then class id.
        CloudRequestManager.getInstance().submitHomeworkAction(
            new CloudRequestManager.ResultCallback<GetHomeworkCheckFeedbackRsp>() {
                @Override
                public void onSuccess(GetHomeworkCheckFeedbackRsp response) {
                    dismissProgressDialog();
                    processResponse(response);
                }

                @Override
                public void onFailure(String errMsg, int errCode) {
                    dismissProgressDialog();
                    ToastUtils.show(errMsg);
                    updateEmptyView();
                }
            }, homeworkId, classId);
    }

    @Override
    public void processResponse(GetHomeworkCheckFeedbackRsp response) {
        // The two lists are rebuilt from scratch for each response.
        readList.clear();
        unReadList.clear();
        // A null feedback list skips all rows and the adapter refresh.
        if (response.feedbackList != null) {
            int readNum = 0;
            for (HomeworkFeedback feedback : response.feedbackList) {
                FeedbackItem item = new FeedbackItem();
                item.finished = feedback.isFinished();
                item.name = feedback.getStudent().studentName;
                item.viewed = feedback.isIsView();

                // A student counts as read if they either finished the homework or viewed it.
                if (item.finished || item.viewed) {
                    readNum++;
                    readList.add(item);
                } else {
                    unReadList.add(item);
                }
            }

            if (StringUtils.isNotEmpty(readList)) {
                FeedbackItem readItem = new FeedbackItem();
                // Example: 10 feedback entries with 7 read give the prompt formatted with 7 and
                // 10, then the read label; the unread header below gets 3 and 10.
                readItem.name = String.format(setTopPrompt(), readNum, response.feedbackList.size())
                    + getResources().getString(R.string.feedback_read);
                feedbackAdapter.addNotice(readItem);
                feedbackAdapter.addNotices(readList);
            }

            if (StringUtils.isNotEmpty(unReadList)) {
                FeedbackItem unReadItem = new FeedbackItem();
                unReadItem.name = String.format(setTopPrompt(), response.feedbackList.size() - readNum,
                    response.feedbackList.size())
                    + getResources().getString(R.string.feedback_unread);
                feedbackAdapter.addNotice(unReadItem);
                feedbackAdapter.addNotices(unReadList);
            }
            feedbackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int setTextTitle() {
        return R.string.homework_feedback;
    }

    @Override
    public boolean isHomework() {
        return true;
    }
}
