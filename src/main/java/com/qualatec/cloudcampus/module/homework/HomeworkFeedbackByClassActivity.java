/*
 * Shows which students have finished one homework in one class, with the class list and homework
 * id taken from the intent. requestNet subscribes to fetchHomeWorkFeedbackByClass with the
 * selected class id and the homework id. A result goes to processResponse, which splits students
 * into read and unread groups, each under a summary row; an error closes the dialog and shows the
 * empty view.
 */
package com.qualatec.cloudcampus.module.homework;

import android.os.Bundle;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.notice.FeedbackItem;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseFeedbackActivity;
import com.qualatec.thrift.cloudcampus.GetHomeWorkFeedBackByClassRsp;
import com.qualatec.thrift.cloudcampus.HomeworkFeedback;

import java.util.List;

import rx.functions.Action1;

public class HomeworkFeedbackByClassActivity extends BaseFeedbackActivity<GetHomeWorkFeedBackByClassRsp> {

    private long homeworkId;

    @Override
    public void onInitData(Bundle saveInstanceState) {
        super.onInitData(saveInstanceState);
        titles = (List) getIntent().getSerializableExtra("class");
        // Defaults to -1 when the intent carries no "Id" extra.
        homeworkId = getIntent().getLongExtra("Id", -1);
    }

    @Override
    public void requestNet() {
        // Stays 0 when no class list was passed; otherwise the selected entry's time field is sent
        // as the class id.
        long classId = 0;
        if (StringUtils.isNotEmpty(titles)) {
            classId = titles.get(selectedIndex).time;
        }

        // Argument order here is class id then homework id.
        CloudRequestManager.getInstance().fetchHomeWorkFeedbackByClass(classId, homeworkId)
            .subscribe(new Action1<GetHomeWorkFeedBackByClassRsp>() {
                @Override
                public void call(GetHomeWorkFeedBackByClassRsp rawResponse) {
                    // The rows are built before the progress dialog is closed.
                    processResponse(rawResponse);
                    dismissProgressDialog();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissProgressDialog();
                    updateEmptyView();
                }
            });
    }

    @Override
    public void processResponse(GetHomeWorkFeedBackByClassRsp response) {
        readList.clear();
        unReadList.clear();
        int readNum = 0;
        for (HomeworkFeedback feedback : response.homeWorkList) {
            // Only finished and the student name are copied here; viewed keeps whatever value a
            // new FeedbackItem starts with.
            FeedbackItem item = new FeedbackItem();
            item.finished = feedback.isFinished();
            item.name = feedback.getStudent().studentName;

            // A student counts as read if the item is finished or marked viewed.
            if (item.finished || item.viewed) {
                readNum++;
                readList.add(item);
            } else {
                unReadList.add(item);
            }
        }


        if (StringUtils.isNotEmpty(readList)) {
            FeedbackItem readItem = new FeedbackItem();
            // Example: 12 entries with 5 read give a read header formatted with 5 and 12; the
            // unread header below gets 7 and 12.
            readItem.name = String.format(setTopPrompt(), readNum, response.homeWorkList.size())
                + getResources().getString(R.string.feedback_read);
            feedbackAdapter.addNotice(readItem);
            feedbackAdapter.addNotices(readList);
        }

        if (StringUtils.isNotEmpty(unReadList)) {
            FeedbackItem unReadItem = new FeedbackItem();
            unReadItem.name = String.format(setTopPrompt(), response.homeWorkList.size() - readNum,
                response.homeWorkList.size())
                + getResources().getString(R.string.feedback_unread);
            feedbackAdapter.addNotice(unReadItem);
            feedbackAdapter.addNotices(unReadList);
        }

        // Refreshes the list once, after both groups and their headers have been added.
        feedbackAdapter.notifyDataSetChanged();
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
