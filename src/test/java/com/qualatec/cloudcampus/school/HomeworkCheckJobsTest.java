/*
 * Tests the homework check screens for a parent (records, commit, detail, teacher info and the
 * analysis list), using HomeworkHandlers to set service state and add marks in the server's store.
 * Each test logs in as liming, then either calls setServiceState(3001, 2), after which records
 * shows its empty list instead of the closed state, or replaces the review list answer with
 * server.on. The longest test follows one hand-in from start to end: choosing a subject, text and
 * photo, submitting, marking it in the store, then reading the mark in records, detail, teacher
 * info and the analysis page URL. chooseMath and submit are shared steps; photo writes a small PNG
 * for the picker's answer.
 */
package com.qualatec.cloudcampus.school;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.module.homeworkCheck.HomeworkCheckRecordActivity;
import com.qualatec.cloudcampus.module.homeworkCheck.HomeworkCommitActivity;
import com.qualatec.cloudcampus.module.homeworkCheck.LearnAnalysisListActivity;
import com.qualatec.cloudcampus.module.homeworkCheck.TeacherInfoActivity;
import com.qualatec.cloudcampus.module.homeworkCheck.view.GridImageView;
import com.qualatec.cloudcampus.ui.common.photo.PhotoSelectedGridActivity;
import com.qualatec.cloudcampus.module.homeworkCheck.homeworkDetail.HomeworkCheckDetailActivity;
import com.qualatec.thrift.homeworkcheck.GetHomeworkReviewListRsp;
import com.qualatec.thrift.homeworkcheck.Homework;
import com.qualatec.thrift.homeworkcheck.PageData;
import com.qualatec.thrift.homeworkcheck.ServiceStatus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import campus.server.HomeworkHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paid homework check service: closed until the server opens it for the user. */
public class HomeworkCheckJobsTest extends SchoolHarness {

    @Test
    public void closedServiceShowsItsState() throws Exception {
        loginReady("liming", "parent123");
        // With no service state set, both screens show the not-opened text.
        waitShows(open(HomeworkCheckRecordActivity.class), "尚未开通作业检查服务");
        waitShows(open(LearnAnalysisListActivity.class), "尚未开通作业检查服务");
    }

    /** The commit screen's own checks and subject list. */
    @Test
    public void openServiceListsRecordsAndCommitChecksInput() throws Exception {
        loginReady("liming", "parent123");
        HomeworkHandlers.of(server.getStore()).setServiceState(3001, 2);
        HomeworkCheckRecordActivity records = open(HomeworkCheckRecordActivity.class);
        // After the state is set, records loads and shows its empty text, as nothing has been
        // handed in.
        waitShows(records, records.getString(R.string.homework_check_empty));

        HomeworkCommitActivity commit = open(HomeworkCommitActivity.class);
        // Submitting with nothing filled in is refused with confirm_no_content.
        commit.onRightClick(null);
        assertEquals(commit.getString(R.string.confirm_no_content), ShadowToast.getTextOfLatestToast());
        chooseMath(commit);
        // Once a subject is chosen, the 选择科目 prompt no longer shows.
        assertFalse(shows(commit, "选择科目"));
        // Submit stays disabled until content is typed.
        assertFalse(submit(commit).isEnabled());
        type(commit, R.id.edit_publish_content, "第12页");
        assertTrue(submit(commit).isEnabled());
        // Text and subject without a photo are still refused, with a toast asking for both.
        commit.onRightClick(null);
        assertEquals("请选择图片和科目", ShadowToast.getTextOfLatestToast());
    }

    private static void chooseMath(HomeworkCommitActivity commit) throws Exception {
        click(commit, "选择科目");
        // The subject list opens as a dialog, so the test waits for it before picking a row.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "数学");
        waitShows(commit, "数学");
    }

    /** The title bar's submit button. */
    private static View submit(HomeworkCommitActivity commit) {
        return commit.findViewById(R.id.right_text_btn);
    }

    /**
     * A parent hands in a photo through the commit screen (uploaded to the stand-in), the service's marker
     * marks it, and the mark shows in the records, the detail and the marker's page.
     */
    @Test
    public void handedInPhotoIsMarkedAndTheMarkShows() throws Exception {
        loginReady("liming", "parent123");
        HomeworkHandlers.of(server.getStore()).setServiceState(3001, 2);
        HomeworkCheckRecordActivity start = open(HomeworkCheckRecordActivity.class);
        click(start, start.getString(R.string.homework_commit));
        HomeworkCommitActivity commit = open(HomeworkCommitActivity.class, started(start, HomeworkCommitActivity.class));
        chooseMath(commit);
        type(commit, R.id.edit_publish_content, "第12页");
        // The photo button starts the picker, whose intent is taken next.
        click(commit.findViewById(R.id.imgView_publish_photo));
        Intent toPicker = started(commit, PhotoSelectedGridActivity.class);
        // The picker's answer is handed back by hand, carrying one file path under selected_pic.
        shadowOf(commit).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_pic", new ArrayList<>(Arrays.asList(photo()))));
        click(submit(commit));
        // Submitting finishes the commit screen with RESULT_OK once the send is done.
        waitFor(commit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(commit).getResultCode());

        HomeworkCheckRecordActivity records = open(HomeworkCheckRecordActivity.class);
        waitShows(records, "第12页");
        assertTrue(shows(records, "已提交"));
        GridImageView pictures = records.findViewById(R.id.homework_check_question_pic);
        // The adapter's first item is the picture's URL; a 200 from it shows the photo was
        // uploaded and can be fetched.
        String photo = (String) pictures.getAdapter().getItem(0);
        assertEquals(200, ((HttpURLConnection) new URL(photo).openConnection()).getResponseCode());
        assertTrue(pictures.getHeight() > 0); // the hand-in pictures show
        click(records, "第12页");
        Intent toDetail = started(records, HomeworkCheckDetailActivity.class);
        // The mark is written into the store before detail loads, for the homework id that records
        // passed; the 9 and 1 show later as 正确9题错误1题正确率90%.
        HomeworkHandlers.of(server.getStore()).mark(toDetail.getLongExtra("homeworkId", 0), 1002, 9, 1, "优", "书写工整，第3题请订正");
        HomeworkCheckDetailActivity detail = open(HomeworkCheckDetailActivity.class, toDetail);
        waitShows(detail, "数学 第1页");
        // Tapping the page row opens its mark, whose comment then shows.
        clickRow(detail, "数学 第1页");
        waitShows(detail, "书写工整，第3题请订正");

        // Passing the detail's result back makes records show the marked state.
        shadowOf(records).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        waitShows(records, "已批改");
        assertTrue(shows(records, "正确9题错误1题正确率90%"));
        assertTrue(shows(records, "优"));
        // The teacher row starts the teacher info screen for the marker.
        click(records.findViewById(R.id.homework_check_teacher_info));
        TeacherInfoActivity teacher = open(TeacherInfoActivity.class, started(records, TeacherInfoActivity.class));
        waitShows(teacher, "王强");
        // 王强 has no avatar: the placeholder shows
        assertNotNull(((ImageView) teacher.findViewById(R.id.teacher_info_avatar)).getDrawable());
        assertTrue(shows(teacher, "教数学"));

        LearnAnalysisListActivity analyses = open(LearnAnalysisListActivity.class);
        waitShows(analyses, "数学学情分析（1次作业）");
        click(analyses, "数学学情分析（1次作业）");
        // The analysis entry starts the web page only after its own load, so the test waits for
        // the start.
        waitFor(() -> shadowOf(analyses).peekNextStartedActivity() != null);
        String page = started(analyses, WebActivity.class).getStringExtra(WebActivity.EXTRA_URL);
        // The page URL carries its data encoded, so it is decoded before looking for the record's
        // line.
        assertTrue(page, URLDecoder.decode(page, "UTF-8").contains("1页 已批改"));
    }

    /** A mark with a level but no comment, its progress from no named teacher: the record shows, its progress row takes a tap. */
    @Test
    public void markWithoutCommentOrTeacherShows() throws Exception {
        loginReady("liming", "parent123");
        // One record of state 3 with counts, level and progress but no comment and no teacher,
        // with service state 2.
        server.on("GetHomeworkReviewListReq", call -> new GetHomeworkReviewListRsp()
                .setHomeworkList(new ArrayList<>(Arrays.asList(new Homework().setHomeworkId(1).setState(3)
                        .setCreateTime(System.currentTimeMillis() / 1000).setPhotoList(new ArrayList<>())
                        .setRightCount(9).setWrongCount(1).setRightRatio("90%").setLevel("优").setProgress("批改用时1分钟"))))
                .setPage(new PageData()).setServiceStatus(new ServiceStatus().setState(2)));
        HomeworkCheckRecordActivity records = open(HomeworkCheckRecordActivity.class);
        waitShows(records, "正确9题错误1题正确率90%");
        click(records.findViewById(R.id.homework_check_teacher_info));
        // With no teacher to show, tapping the teacher row starts no screen.
        assertNull(shadowOf(records).getNextStartedActivity());
    }

    private static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "homework.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 60 by 40 PNG is written to the cache dir, overwriting the same file on each call.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
