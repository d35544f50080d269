/*
 * Drives the module.notice screens end to end against the test server, logging in as a teacher, a
 * staff member or a parent with loginReady, then typing and tapping as a user would and mostly
 * waiting until expected texts appear. A screen that another screen starts is reached by reading
 * the started Intent with started and opening that Intent. A chooser's result is handed back to
 * the publish screen with receiveResult. One test carries a notice across accounts: staff publish
 * it, two parents confirm it after logout and a fresh login, and staff then read who confirmed.
 */
package com.qualatec.cloudcampus.school;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.module.notice.ClassNoticeFeedbackActivity;
import com.qualatec.cloudcampus.module.notice.NoticeActivity;
import com.qualatec.cloudcampus.module.notice.NoticePublishActivity;
import com.qualatec.cloudcampus.module.notice.NoticeUnCheckedActivity;
import com.qualatec.cloudcampus.module.notice.PreNoticeActivity;
import com.qualatec.cloudcampus.module.notice.SchoolNoticeFeedbackActivity;
import com.qualatec.cloudcampus.module.notice.SchoolNoticeUnCheckedActivity;
import com.qualatec.cloudcampus.module.notice.UnCheckedUnifiedNoticeActivity;
import com.qualatec.cloudcampus.module.notice.UnifiedNoticeListActivity;
import com.qualatec.cloudcampus.ui.common.ChooseClassActivity;
import com.qualatec.cloudcampus.ui.common.ChooseTeacherActivity;
import com.qualatec.thrift.cloudcampus.NoticeType;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test begins with loginReady, so the class list and behaviour configs are present before
 * any notice screen opens.
 */
public class NoticeJobsTest extends SchoolHarness {

    /** Waits for the notice list's server page: the list shows what it cached before that lands. */
    private static void waitLoaded(Activity list) throws Exception {
        // The end of the pull-to-refresh spinner is taken as the server page having landed; a
        // check made before that could read only the rows the list had cached.
        waitFor(() -> !((SwipeRefreshLayout) list.findViewById(R.id.pull_recycler_view)).isRefreshing());
    }

    @Test
    public void teacherSeesNoticesAndOpensFeedback() throws Exception {
        loginReady("zhangli", "teacher123");
        UnifiedNoticeListActivity list = open(UnifiedNoticeListActivity.class);
        waitShows(list, "家长会");
        // The SchoolHarness click climbs from the matching text to the first ancestor with a click
        // listener, so the tap reaches whatever row or button holds 查看反馈.
        click(list, "查看反馈");
        // started asserts that the list's last started Intent targets ClassNoticeFeedbackActivity,
        // so the feedback screen opens with the extras the list put in.
        ClassNoticeFeedbackActivity feedback = open(ClassNoticeFeedbackActivity.class,
                started(list, ClassNoticeFeedbackActivity.class));
        waitShows(feedback, "刘阳");
    }

    @Test
    public void staffSchoolNoticeIsConfirmedAndStaffSeesWho() throws Exception {
        loginReady("zhaomin", "staff123");
        // Every publish test here passes the same "type" extra of 20 to the publish screen.
        NoticePublishActivity publish = open(NoticePublishActivity.class, intent(NoticePublishActivity.class).putExtra("type", 20));
        type(publish, R.id.edit_publish_content, "本周六举行学校运动会。");
        // onRightClick(null) is the title bar's right action, which publishes; with text but no
        // recipients chosen it must stop with the confirm_no_teacher toast.
        publish.onRightClick(null);
        assertEquals(publish.getString(R.string.confirm_no_teacher), ShadowToast.getTextOfLatestToast());
        click(publish.findViewById(R.id.imgView_publish_add_class));
        Intent toChoose = started(publish, ChooseTeacherActivity.class);
        // The chooser checked by assertTitleBarCloses is not reused; a fresh one is opened from
        // the same Intent for the selection below.
        assertTitleBarCloses(open(ChooseTeacherActivity.class, toChoose), "选择发送对象");
        ChooseTeacherActivity choose = open(ChooseTeacherActivity.class, toChoose);
        clickRow(choose, "全体学生和家长");
        click(choose, "确定");
        // Robolectric does not pass a finished activity's result back to its caller on its own, so
        // the chooser's code and Intent are handed to publish before the second send.
        shadowOf(publish).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        publish.onRightClick(null);
        // The publish screen finishing is what the test takes as a successful publish.
        waitFor(publish::isFinishing);
        waitShows(open(NoticeActivity.class), "学校运动会"); // staff see the school tab first

        AccountManager.getInstance().logout();
        loginReady("liming", "parent123");
        UnifiedNoticeListActivity list = open(UnifiedNoticeListActivity.class);
        waitShows(list, "学校运动会");
        // The row must name the publishing staff member, not just show the notice text.
        assertTrue(shows(list, "赵敏 发布于"));
        click(list, "确认已读");
        waitShows(list, "已确认");

        AccountManager.getInstance().logout();
        loginReady("chenjing", "parent456");
        // This second parent confirms from the school unchecked screen instead of the unified
        // list, so both confirm paths are covered.
        SchoolNoticeUnCheckedActivity unchecked = open(SchoolNoticeUnCheckedActivity.class);
        waitShows(unchecked, "学校运动会");
        click(unchecked, "确认已读");
        waitShows(unchecked, "已确认");

        AccountManager.getInstance().logout();
        loginReady("zhaomin", "staff123");
        list = open(UnifiedNoticeListActivity.class);
        waitShows(list, "全体学生");
        click(list, "查看反馈");
        SchoolNoticeFeedbackActivity feedback = open(SchoolNoticeFeedbackActivity.class,
                started(list, SchoolNoticeFeedbackActivity.class));
        // Two of six confirmed: the two parents above, which leaves 4/6未读.
        waitShows(feedback, "2/6已读");
        // The decor view's texts come in layout order, so a name before the 4/6未读 header is in the
        // read group and a name after it is unread.
        List<String> texts = texts(feedback.getWindow().getDecorView());
        int unread = texts.indexOf("4/6未读");
        // unread > 0 rejects both a missing header (-1) and a header at the very top; the whole
        // text list is the failure message.
        assertTrue(texts.toString(), unread > 0 && texts.subList(0, unread).containsAll(Arrays.asList("刘阳家长", "陈曦家长"))
                && texts.subList(unread, texts.size()).contains("刘月家长"));
    }

    @Test
    public void parentConfirmsUncheckedNotice() throws Exception {
        loginReady("liming", "parent123");
        UnifiedNoticeListActivity list = open(UnifiedNoticeListActivity.class);
        // A parent's list shows a bar counting unchecked notices; tapping it opens
        // UnCheckedUnifiedNoticeActivity.
        waitShows(list, "1条未查看");
        click(list, "1条未查看");
        UnCheckedUnifiedNoticeActivity unchecked = open(UnCheckedUnifiedNoticeActivity.class,
                started(list, UnCheckedUnifiedNoticeActivity.class));
        waitShows(unchecked, "家长会");
        click(unchecked, "确认已读");
        waitShows(unchecked, "已确认");
        UnifiedNoticeListActivity again = open(UnifiedNoticeListActivity.class);
        waitShows(again, "家长会");
        // Without waitLoaded, the assertFalse below could pass on the cached page before the
        // server's page arrives.
        waitLoaded(again);
        assertFalse(shows(again, "未查看"));
    }

    @Test
    public void teacherPublishesNotice() throws Exception {
        loginReady("zhangli", "teacher123");
        NoticePublishActivity publish = open(NoticePublishActivity.class, intent(NoticePublishActivity.class).putExtra("type", 20));
        publish.onRightClick(null);
        // Sending with nothing typed and no image stops with the confirm_no_content_and_image
        // toast and leaves the screen open.
        assertEquals(publish.getString(R.string.confirm_no_content_and_image), ShadowToast.getTextOfLatestToast());
        type(publish, R.id.edit_publish_content, "明天春游，请带好午餐。");
        publish.onRightClick(null);
        waitFor(publish::isFinishing);
        UnifiedNoticeListActivity list = open(UnifiedNoticeListActivity.class);
        waitShows(list, "明天春游");
    }

    @Test
    public void teacherDeletesOwnNotice() throws Exception {
        loginReady("zhangli", "teacher123");
        UnifiedNoticeListActivity list = open(UnifiedNoticeListActivity.class);
        waitShows(list, "家长会");
        waitLoaded(list); // a row tapped before the server's page lands is one that page replaces
        click(list, "删除");
        // The confirmation sits in a dialog window, not in the list's decor view, so its 确定 is
        // searched for in the latest dialog.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> !shows(list, "家长会"));
        UnifiedNoticeListActivity again = open(UnifiedNoticeListActivity.class);
        // Waiting for 数学测验 first shows the reopened list has loaded, so the missing 家长会 is not
        // just a list that is still empty.
        waitShows(again, "数学测验");
        assertFalse(shows(again, "家长会"));
    }

    @Test
    public void uncheckedListsAndNoticeTabs() throws Exception {
        loginReady("liming", "parent123");
        Activity unchecked = open(NoticeUnCheckedActivity.class);
        waitShows(unchecked, "家长会");
        Activity tabs = open(NoticeActivity.class);
        waitShows(tabs, "数学测验");
    }

    @Test
    public void timedNoticeWaitsInPreList() throws Exception {
        loginReady("zhangli", "teacher123");
        NoticePublishActivity publish = open(NoticePublishActivity.class, intent(NoticePublishActivity.class).putExtra("type", 20));
        type(publish, R.id.edit_publish_content, "下月一日开学典礼。");
        // Turning the timer on shows the time row and makes a send without a time fail with a
        // toast.
        click(publish.findViewById(R.id.switch_timer_button));
        assertTrue(shows(publish, "请选择发送时间")); // the time row asks for the time
        publish.onRightClick(null);
        assertEquals("请设置发送时间", ShadowToast.getTextOfLatestToast());
        ((TextView) publish.findViewById(R.id.tv_publish_timer)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L)));
        // The timer label now holds now plus 86400000 ms, one day, in yyyy-MM-dd HH:mm form, so
        // the send succeeds and the notice waits in the pre-publish list.
        publish.onRightClick(null);
        waitFor(publish::isFinishing);
        UnifiedNoticeListActivity list = open(UnifiedNoticeListActivity.class);
        // notice_pre_publish formatted with 1 is the bar text for one pending notice, which is
        // what this single timed notice should produce.
        String preBar = String.format(list.getString(R.string.notice_pre_publish), 1);
        waitShows(list, preBar);
        // A timed notice must stay out of the main list until it is sent.
        assertFalse(shows(list, "开学典礼"));
        click(list, preBar);
        PreNoticeActivity pre = open(PreNoticeActivity.class, started(list, PreNoticeActivity.class));
        waitShows(pre, "开学典礼");
    }

    @Test
    public void teacherOfTwoClassesChoosesOne() throws Exception {
        // This teacher has two classes, so the add button opens ChooseClassActivity rather than
        // ChooseTeacherActivity.
        loginReady("wangqiang", "teacher456");
        NoticePublishActivity publish = open(NoticePublishActivity.class, intent(NoticePublishActivity.class).putExtra("type", 20));
        click(publish.findViewById(R.id.imgView_publish_add_class));
        Intent toChoose = started(publish, ChooseClassActivity.class);
        assertTitleBarCloses(open(ChooseClassActivity.class, toChoose), "选择班级");
        ChooseClassActivity choose = open(ChooseClassActivity.class, toChoose);
        clickRow(choose, "二年级(1)班");
        click(choose, "确定");
        shadowOf(publish).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        waitShows(publish, "二年级(1)班");
    }

    @Test
    public void chooseTeacherReturnsTheNoticeType() throws Exception {
        loginReady("zhangli", "teacher123");
        ChooseTeacherActivity choose = open(ChooseTeacherActivity.class);
        clickRow(choose, "全体教职工");
        click(choose, "确定");
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The 全体教职工 row must return RESULT_OK with SELECT_ALL_COUNT set to the NoticeType value;
        // the default of -1 makes a missing extra fail.
        assertEquals(NoticeType.notice_allStaff_student.getValue(), shadowOf(choose).getResultIntent().getIntExtra("SELECT_ALL_COUNT", -1));
    }
}
