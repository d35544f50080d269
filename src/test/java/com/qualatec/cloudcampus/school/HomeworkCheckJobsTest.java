package com.qualatec.cloudcampus.school;

import android.app.Activity;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.homeworkCheck.HomeworkCheckRecordActivity;
import com.qualatec.cloudcampus.module.homeworkCheck.HomeworkCommitActivity;
import com.qualatec.cloudcampus.module.homeworkCheck.LearnAnalysisListActivity;

import com.qualatec.cloudcampus.module.homeworkCheck.homeworkDetail.HomeworkCheckDetailActivity;
import com.qualatec.cloudcampus.net.CloudRequestManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import campus.server.HomeworkHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The paid homework check service: closed until the server opens it for the user. */
public class HomeworkCheckJobsTest extends SchoolHarness {

    @Test
    public void closedServiceShowsItsState() throws Exception {
        loginReady("liming", "parent123");
        waitShows(open(HomeworkCheckRecordActivity.class), "尚未开通作业检查服务");
        waitShows(open(LearnAnalysisListActivity.class), "尚未开通作业检查服务");
    }

    /**
     * Handing in stops at the photo upload, which needs the OSS keys that OssClientHolder leaves
     * empty; up to there the commit screen runs through its own checks and subject list.
     */
    @Test
    public void openServiceListsRecordsAndCommitChecksInput() throws Exception {
        loginReady("liming", "parent123");
        HomeworkHandlers.of(server.getStore()).setServiceState(3001, 2);
        HomeworkCheckRecordActivity records = open(HomeworkCheckRecordActivity.class);
        waitShows(records, records.getString(R.string.homework_check_empty));

        HomeworkCommitActivity commit = open(HomeworkCommitActivity.class);
        commit.onRightClick(null);
        assertEquals("请选择图片和科目", ShadowToast.getTextOfLatestToast());
        click(commit, "选择科目");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "数学");
        waitShows(commit, "数学");
        assertFalse(shows(commit, "选择科目"));
    }

    /** The hand-in is sent by the commit screen's own request, with a photo address in place of the upload. */
    @Test
    public void handedInHomeworkOpensItsDetail() throws Exception {
        loginReady("liming", "parent123");
        HomeworkHandlers.of(server.getStore()).setServiceState(3001, 2);
        final boolean[] sent = new boolean[1];
        CloudRequestManager.getInstance().postHomeworkResult(Collections.singletonList(server.getUrl() + "/files/hw.jpg"), 2, "第12页")
                .subscribe(rsp -> sent[0] = true);
        waitFor(() -> sent[0]);
        HomeworkCheckRecordActivity records = open(HomeworkCheckRecordActivity.class);
        waitShows(records, "数学");
        click(records, "第12页");
        Activity detail = open(HomeworkCheckDetailActivity.class, started(records, HomeworkCheckDetailActivity.class));
        waitShows(detail, "数学");
    }
}
