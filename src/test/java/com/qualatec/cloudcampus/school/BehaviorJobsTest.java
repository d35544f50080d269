/*
 * End-to-end tests of the behavior screens against the server that SchoolHarness provides as
 * server: a teacher rates students through the check, register and student selection screens, and
 * a parent then reads the counts in the report. A flow is driven by opening an activity, taking
 * the intent it started for the next screen, and handing a finished screen's result code and
 * intent back with receiveResult as the system would. Ratings saved as zhangli show up after
 * logging out and in as liming within the same test. stayOnQuitQuestion backs out and cancels, to
 * check that staying does not send a rating twice; the last test also clears kept report rows from
 * the database.
 */
package com.qualatec.cloudcampus.school;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.ChildPerformanceReportBean;
import com.qualatec.cloudcampus.module.behavior.BehaviorCheckActivity;
import com.qualatec.cloudcampus.module.behavior.BehaviorClassInfoActivity;
import com.qualatec.cloudcampus.module.behavior.BehaviorDispatchActivity;
import com.qualatec.cloudcampus.module.behavior.BehaviorLeaderViewActivity;
import com.qualatec.cloudcampus.module.behavior.BehaviorRegisterAcivity;
import com.qualatec.cloudcampus.module.behavior.BehaviorReportActivity;
import com.qualatec.cloudcampus.module.behavior.BehaviorTeacherRegisterActivity;
import com.qualatec.cloudcampus.module.behavior.SelectStudentActivity;
import com.qualatec.cloudcampus.module.behavior.SelectStudentsActivity;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportReq;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportRsp;
import com.qualatec.thrift.cloudcampus.PerformanceReport;
import com.qualatec.thrift.common.CommonPageContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

public class BehaviorJobsTest extends SchoolHarness {

    @Test
    public void teacherRegistersAndParentSeesReport() throws Exception {
        loginReady("zhangli", "teacher123");
        BehaviorDispatchActivity dispatch = open(BehaviorDispatchActivity.class);
        // The check screen is opened with the intent the dispatch screen started, so the teacher's
        // entry leads there.
        BehaviorCheckActivity check = open(BehaviorCheckActivity.class, started(dispatch, BehaviorCheckActivity.class));
        // Check rows read seat number and name; waiting for one means the class list has loaded.
        waitShows(check, "01 刘阳");
        // The title bar's right button leads from the check list to registering.
        check.onRightClick(null);
        Intent toRegister = started(check, BehaviorRegisterAcivity.class);
        BehaviorRegisterAcivity register = open(BehaviorRegisterAcivity.class, toRegister);
        // Register rows read seat, name, then two counts, both 0 before any rating; after 表扬 the
        // first count reads 1.
        clickRow(register, "01 刘阳  0  0");
        click(register, "表扬");
        waitShows(register, "01 刘阳  1  0");
        register.onRightClick(null);
        waitFor(register::isFinishing);
        // The register screen's result is passed back to check by hand, because Robolectric does
        // not deliver results between activities; check then shows the new count.
        shadowOf(check).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        waitShows(check, "01 刘阳  表扬1");

        // Logging out before the parent logs in, so the report is read as liming.
        AccountManager.getInstance().logout();
        loginReady("liming", "parent123");
        dispatch = open(BehaviorDispatchActivity.class);
        Activity report = open(BehaviorReportActivity.class, started(dispatch, BehaviorReportActivity.class));
        // The report cell puts the subject on one line and the count on the next.
        waitShows(report, "课堂表现\n表扬1");
    }

    @Test
    public void registerBySeatReturnsToCaller() throws Exception {
        loginReady("zhangli", "teacher123");
        BehaviorTeacherRegisterActivity subjects = open(BehaviorTeacherRegisterActivity.class,
                intent(BehaviorTeacherRegisterActivity.class).putExtra("currentClass", 101L));
        click(subjects, "课堂表现");
        Intent toSelect = started(subjects, SelectStudentActivity.class);
        SelectStudentActivity select = open(SelectStudentActivity.class, toSelect);
        click(select, "刘阳");
        // The flower button adds a praise, so the count below reads 1.
        click(select.findViewById(R.id.btn_behavior_flower));
        waitShows(select, "1");
        select.onRightClick(null);
        waitFor(select::isFinishing);
        // The select screen's result reaches subjects with no intent; subjects must then finish
        // with result code 101, the class id it was given.
        shadowOf(subjects).receiveResult(toSelect, shadowOf(select).getResultCode(), null);
        assertTrue(subjects.isFinishing());
        assertEquals(101, shadowOf(subjects).getResultCode());
        // Opened with no intent, the check screen still lists the rating, so it was saved on the
        // server.
        waitShows(open(BehaviorCheckActivity.class), "01 刘阳  表扬1");
    }

    @Test
    public void registerByName() throws Exception {
        loginReady("zhangli", "teacher123");
        SelectStudentsActivity select = open(SelectStudentsActivity.class, intent(SelectStudentsActivity.class)
                .putExtra("TYPENAME", "课堂表现").putExtra("POSITION", 0).putExtra("CLASSID", 101L));
        // Submitting before any rating is refused with the no_appraise toast.
        select.onRightClick(null);
        assertEquals(select.getString(R.string.no_appraise), ShadowToast.getTextOfLatestToast());
        click(select, "陈曦");
        // The anger button records a criticism rather than a praise.
        click(select.findViewById(R.id.btn_behavior_anger));
        select.onRightClick(null);
        waitFor(select::isFinishing);
        // The result code equals the CLASSID extra, 101.
        assertEquals(101, shadowOf(select).getResultCode());
        waitShows(open(BehaviorCheckActivity.class), "02 陈曦  批评1"); // a criticism alone reads as one
    }

    /** A student rated again after the teacher stays on the quit question is sent once, with the total. */
    @Test
    public void ratingAgainAfterStayingIsSentOnce() throws Exception {
        loginReady("zhangli", "teacher123");
        SelectStudentsActivity select = open(SelectStudentsActivity.class, intent(SelectStudentsActivity.class)
                .putExtra("TYPENAME", "课堂表现").putExtra("POSITION", 0).putExtra("CLASSID", 101L));
        click(select, "陈曦");
        click(select.findViewById(R.id.btn_behavior_anger));
        // The first criticism is left unsent and the screen stays open.
        stayOnQuitQuestion(select);
        click(select, "陈曦");
        click(select.findViewById(R.id.btn_behavior_anger));
        select.onRightClick(null);
        waitFor(select::isFinishing);
        // Two taps give 批评2; had the first tap been sent again along with the total, the count
        // would read 3.
        waitShows(open(BehaviorCheckActivity.class), "02 陈曦  批评2");
    }

    /** The same by seat. */
    @Test
    public void ratingBySeatAgainAfterStayingIsSentOnce() throws Exception {
        loginReady("zhangli", "teacher123");
        SelectStudentActivity select = open(SelectStudentActivity.class, intent(SelectStudentActivity.class)
                .putExtra("TYPENAME", "课堂表现").putExtra("POSITION", 0).putExtra("CLASSID", 101L));
        click(select, "刘阳");
        click(select.findViewById(R.id.btn_behavior_flower));
        // Same steps as the test above, with the seat screen and the flower button, so the total
        // reads 表扬2.
        stayOnQuitQuestion(select);
        click(select, "刘阳");
        click(select.findViewById(R.id.btn_behavior_flower));
        select.onRightClick(null);
        waitFor(select::isFinishing);
        waitShows(open(BehaviorCheckActivity.class), "01 刘阳  表扬2");
    }

    /** Back, then 取消 on the question whether to quit unsent counts. */
    private static void stayOnQuitQuestion(Activity screen) throws Exception {
        screen.onBackPressed();
        // Waits for a dialog that shows 取消, not just for any latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("取消"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        // Cancel must keep the screen open; only then are the later taps added to the unsent
        // count.
        assertFalse(screen.isFinishing());
    }

    /** A count of a later subject shows whole in the parent's report, where the first subject has none. */
    @Test
    public void laterSubjectCountShowsWholeInTheReport() throws Exception {
        loginReady("zhangli", "teacher123");
        SelectStudentsActivity select = open(SelectStudentsActivity.class, intent(SelectStudentsActivity.class)
                .putExtra("TYPENAME", "作业情况").putExtra("POSITION", 1).putExtra("CLASSID", 101L));
        click(select, "刘阳");
        click(select.findViewById(R.id.btn_behavior_flower));
        select.onRightClick(null);
        waitFor(select::isFinishing);

        AccountManager.getInstance().logout();
        loginReady("liming", "parent123");
        BehaviorDispatchActivity dispatch = open(BehaviorDispatchActivity.class);
        Activity report = open(BehaviorReportActivity.class, started(dispatch, BehaviorReportActivity.class));
        waitShows(report, "作业情况\n表扬1");
        View cell = find(report.getWindow().getDecorView(), "作业情况\n表扬1");
        // getGlobalVisibleRect gives the part of the cell on screen; a visible height equal to the
        // cell's height means nothing clips it.
        Rect shown = new Rect();
        assertTrue(cell.getGlobalVisibleRect(shown));
        assertEquals(cell.getHeight(), shown.height()); // both lines, not cut off by the first cell's one
    }

    @Test
    public void leaderViewOpensClassCounts() throws Exception {
        loginReady("zhangli", "teacher123");
        BehaviorLeaderViewActivity leader = open(BehaviorLeaderViewActivity.class);
        // the counts arrived (the top list's title shows only over a list with teachers)
        waitFor(() -> ((TextView) leader.findViewById(R.id.behavior_count_head_title)).getText().length() > 0);
        // The right button opens the class counts from the leader view.
        leader.onRightClick(null);
        Activity classes = open(BehaviorClassInfoActivity.class, started(leader, BehaviorClassInfoActivity.class));
        waitShows(classes, "一年级(1)班");
    }

    /** The parent's report keeps every page loaded: opened offline, it shows the first page and the next once each. */
    @Test
    public void keptReportHoldsEveryLoadedPage() throws Exception {
        loginReady("liming", "parent123");
        // Replaces the server's report answer: a request without a page context gets 第一页 with
        // hasMore true, one with a context gets 第二页 with hasMore false.
        server.on("GetPerformanceReportReq", call -> {
            boolean next = call.body(GetPerformanceReportReq.class).isSetContext();
            PerformanceReport page = new PerformanceReport().setTitle(next ? "第二页" : "第一页").setSubjects(new ArrayList<>());
            return new GetPerformanceReportRsp().setReports(Arrays.asList(page))
                    .setContext(new CommonPageContext().setHasMore(!next)).setHasMore(!next);
        });
        BehaviorDispatchActivity dispatch = open(BehaviorDispatchActivity.class);
        Activity report = open(BehaviorReportActivity.class, started(dispatch, BehaviorReportActivity.class));
        waitShows(report, "第一页");
        // The load-more row shows because the first answer had hasMore true.
        waitShows(report, "点击加载更多");
        click(report, "点击加载更多");
        waitShows(report, "第二页");
        // With the server stopped, a newly opened report can show only what was kept locally.
        server.stop();
        List<String> shown = texts(open(BehaviorReportActivity.class).getWindow().getDecorView());
        // Each title exactly once: a page stored twice or dropped would count 2 or 0.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(Collections.frequency(shown, "第一页"), Collections.frequency(shown, "第二页")));
        DatabaseHelper.getInstance().getDao(ChildPerformanceReportBean.class).deleteBuilder().delete(); // none stays for later tests
    }
}
