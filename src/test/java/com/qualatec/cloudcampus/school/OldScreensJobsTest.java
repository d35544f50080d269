/*
 * Exercises the older ui.message screens for notices, homework and behaviour records against the
 * test server, logging in with loginReady and acting through the SchoolHarness helpers. Some tests
 * swap a server handler with server.on to return fixed pages or throw a ServerError, and some stop
 * the server to see how a screen reports a failed load and what it still shows from its local
 * copy. Pushes are delivered with push, and pushTarget builds the Intent that a notification tap
 * would open. The two tests that fill tables with their own fixed pages delete those rows at the
 * end, so later tests start from the same state.
 */
package com.qualatec.cloudcampus.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.image.manager.cache.BehaviorDataCache;
import com.qualatec.cloudcampus.data.bean.ChildPerformanceReportBean;
import com.qualatec.cloudcampus.data.bean.HomeworkBean;
import com.qualatec.cloudcampus.protocol.MsgType;
import com.qualatec.cloudcampus.protocol.PluginType;
import com.qualatec.cloudcampus.push.PushReceiver;
import com.qualatec.cloudcampus.ui.message.BehaviorCheckActivity;
import com.qualatec.cloudcampus.ui.message.BehaviorRegisterAcivity;
import com.qualatec.cloudcampus.ui.message.BehaviorReportActivity;
import com.qualatec.cloudcampus.ui.message.HomeworkActivity;
import com.qualatec.cloudcampus.ui.message.HomeworkPublishActivity;
import com.qualatec.cloudcampus.ui.message.NoticeActivity;
import com.qualatec.cloudcampus.ui.message.NoticePublishActivity;
import com.qualatec.thrift.cloudcampus.GetHomeworkListReq;
import com.qualatec.thrift.cloudcampus.GetHomeworkListRsp;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportReq;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportRsp;
import com.qualatec.thrift.cloudcampus.PerformanceReport;
import com.qualatec.thrift.cloudcampus.Homework;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.common.ResultCode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import campus.server.ServerError;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older ui.message screens, which go through the older RequestManager. */
public class OldScreensJobsTest extends SchoolHarness {

    @Test
    public void publishNoticeAndList() throws Exception {
        loginReady("zhangli", "teacher123");
        NoticeActivity list = open(NoticeActivity.class);
        waitShows(list, "家长会"); // nothing kept yet: the server's notices show
        // The list's right action starts the publish screen; started checks that it is the old
        // NoticePublishActivity.
        list.onRightClick(null);
        NoticePublishActivity publish = open(NoticePublishActivity.class, started(list, NoticePublishActivity.class));
        type(publish, R.id.edit_publish_content, "下周三停课一天。");
        publish.onRightClick(null);
        waitFor(publish::isFinishing);
        // After publishing, the publish screen starts the list. That Intent is opened and
        // refreshList is called, so the new notice is fetched rather than read from the stale
        // copy.
        NoticeActivity again = open(NoticeActivity.class, started(publish, NoticeActivity.class));
        again.refreshList();
        waitShows(again, "下周三停课一天");
        assertFalse(shows(again, "1970-")); // the times are seconds
    }

    /** Once the server's notices show, the list's empty placeholder is gone. */
    @Test
    public void noticeListDropsItsPlaceholderOnceNoticesShow() throws Exception {
        loginReady("zhangli", "teacher123");
        NoticeActivity list = open(NoticeActivity.class);
        waitShows(list, "家长会");
        // isShown is false when the placeholder or any of its ancestors is hidden, so either way
        // counts as the placeholder being gone.
        assertFalse(list.findViewById(R.id.empty_view_fl).isShown());
    }

    /** The back key on an edited homework or notice asks first: the screen stays. */
    @Test
    public void backKeyKeepsAnEditedHomeworkOrNotice() throws Exception {
        loginReady("zhangli", "teacher123");
        HomeworkPublishActivity homework = open(HomeworkPublishActivity.class);
        type(homework, R.id.edit_publish_content, "预习第四课。");
        pressBack(homework);
        // An unfinished screen means the back key raised a question instead of dropping the typed
        // text.
        assertFalse(homework.isFinishing());

        NoticePublishActivity notice = open(NoticePublishActivity.class);
        type(notice, R.id.edit_publish_content, "下周三停课一天。");
        pressBack(notice);
        assertFalse(notice.isFinishing());
    }

    private static void pressBack(Activity screen) {
        // Both halves are sent because Activity's default back handling starts tracking on key
        // down and acts on key up.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling the main looper runs whatever the key posted, such as a dialog, before the caller
        // checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishHomeworkAndList() throws Exception {
        loginReady("zhangli", "teacher123");
        waitShows(open(HomeworkActivity.class), "抄写第三课生字"); // the list keeps a copy
        HomeworkPublishActivity publish = open(HomeworkPublishActivity.class);
        type(publish, R.id.edit_publish_content, "预习第四课。");
        publish.onRightClick(null);
        waitFor(publish::isFinishing);
        // The publish screen starts the list when it finishes; opening that Intent shows the list
        // as the app would show it.
        HomeworkActivity list = open(HomeworkActivity.class, started(publish, HomeworkActivity.class));
        waitShows(list, "预习第四课");
        assertFalse(shows(list, "1970-"));
        click(list, "删除"); // the newest first
        // The confirm dialog is waited for until its 确定 button is in its window, and only then
        // tapped.
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> !shows(list, "预习第四课"));
        waitShows(list, "抄写第三课生字"); // the rest of the list stays
    }

    /** A teacher's list shows the server's homework; then a new homework is published behind it. */
    private HomeworkActivity aHomeworkPublishedBehindTheList() throws Exception {
        loginReady("zhangli", "teacher123");
        // The list is opened and loaded before the publish, so it holds only the server's older
        // homework; callers check how it learns of the new one.
        HomeworkActivity list = open(HomeworkActivity.class);
        waitShows(list, "抄写第三课生字");
        HomeworkPublishActivity publish = open(HomeworkPublishActivity.class);
        type(publish, R.id.edit_publish_content, "预习第四课。");
        publish.onRightClick(null);
        waitFor(publish::isFinishing);
        return list;
    }

    /** The list shows the server's homework when it opens on an empty cache; a homework push makes it refresh its cache. */
    @Test
    public void homeworkPushRefreshesTheList() throws Exception {
        aHomeworkPublishedBehindTheList();
        // The push carries the new homework's text, as a homework push from the server would.
        push(MsgType.MsgType_Homework, PluginType.PluginType_Homework, "预习第四课。");
        // The list is opened from the Intent that tapping a homework notification builds, not from
        // a plain Intent.
        waitShows(open(HomeworkActivity.class, pushTarget(PushReceiver.PUSH_TYPE_HOMEWORK)), "预习第四课");
    }

    /** A finger that pulls the list down from a homework's text (which takes the touch) refreshes it. */
    @Test
    public void pullFromAHomeworkRefreshesTheList() throws Exception {
        HomeworkActivity list = aHomeworkPublishedBehindTheList();
        // The homework's text view takes the touch itself, so the drag starts on it to check that
        // the pull still reaches the refresh layout.
        View text = find(list.getWindow().getDecorView(), "抄写第三课生字，每个写三遍。");
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // The finger starts at the text's centre: for a view at window y 300 and height 60, y is
        // 330 and the drag ends at 530, 200 px lower.
        float y = at[1] + text.getHeight() / 2f;
        drag(list.getWindow().getDecorView(), at[0] + text.getWidth() / 2f, y, y + 200);
        waitShows(list, "预习第四课");
    }

    @Test
    public void homeworkListShowsWhyItFailed() throws Exception {
        loginReady("zhangli", "teacher123");
        // With the server stopped, an explicit refreshHomeworks must end in the
        // network-unavailable toast.
        server.stop();
        open(HomeworkActivity.class).refreshHomeworks();
        waitFor(() -> ShadowToast.showedToast("网络不可用，请检查网络设置"));
    }

    @Test
    public void registerBehaviourAndParentReport() throws Exception {
        loginReady("zhangli", "teacher123");
        BehaviorCheckActivity check = open(BehaviorCheckActivity.class);
        waitShows(check, "刘阳");
        check.onRightClick(null);
        Intent toRegister = started(check, BehaviorRegisterAcivity.class);
        BehaviorRegisterAcivity register = open(BehaviorRegisterAcivity.class, toRegister);
        click(register, "刘阳");
        // One tap of the anger button records one criticism for the selected 刘阳.
        click(register.findViewById(R.id.btn_behavior_anger));
        register.onRightClick(null);
        waitFor(register::isFinishing);
        // The register screen's result is handed back to the check screen by hand, because
        // Robolectric does not deliver it.
        shadowOf(check).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // a row shows seat, name, then the count of each type: praise, criticism
        waitFor(() -> texts(check.getWindow().getDecorView()).toString().contains("刘阳, 0, 1"));

        AccountManager.getInstance().logout();
        loginReady("liming", "parent123");
        // The parent opens the report as a behaviour notification tap would.
        Activity report = open(BehaviorReportActivity.class, pushTarget(PushReceiver.PUSH_TYPE_BEHAVIOR));
        waitShows(report, "课堂表现 批评 1");
        server.stop(); // a failed load: the kept report shows, without 暂无表现记录 over it
        // This report screen opens while the server is stopped, so what it shows comes only from
        // what the earlier load kept.
        BehaviorReportActivity again = open(BehaviorReportActivity.class);
        waitFor(() -> ShadowToast.showedToast("网络不可用，请检查网络设置"));
        assertTrue(shows(again, "课堂表现 批评 1"));
        // The empty-state view must stay hidden when a kept report is on screen, even though the
        // load failed.
        assertFalse(again.findViewById(R.id.ll_behavior_isEmpty).isShown());
    }

    /** A student picked alone and then with 全选 gets one count for one tap. */
    @Test
    public void selectAllAfterOneStudentCountsOnce() throws Exception {
        loginReady("zhangli", "teacher123");
        BehaviorRegisterAcivity register = open(BehaviorRegisterAcivity.class);
        waitShows(register, "刘阳");
        click(register, "刘阳");
        // 全选 after picking 刘阳 must not add 刘阳 a second time; one flower then reads "刘阳, 1, 0", and
        // a double count would read "刘阳, 2, 0".
        click(register.findViewById(R.id.ll_all_select));
        click(register.findViewById(R.id.btn_behavior_flower));
        waitFor(() -> texts(register.getWindow().getDecorView()).toString().contains("刘阳, 1, 0"));
    }

    /** A student rated again after the teacher stays on the quit question is sent once, with the total. */
    @Test
    public void ratingAgainAfterStayingIsSentOnce() throws Exception {
        loginReady("zhangli", "teacher123");
        BehaviorRegisterAcivity register = open(BehaviorRegisterAcivity.class);
        waitShows(register, "刘阳");
        click(register, "刘阳");
        click(register.findViewById(R.id.btn_behavior_anger));
        // Going back with an unsent rating raises a question dialog; 取消 below keeps the screen
        // open with the first rating pending.
        register.onBackPressed();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("取消"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        // 刘阳 is tapped again before the second anger tap, so the second rating goes to the same
        // student.
        click(register, "刘阳");
        click(register.findViewById(R.id.btn_behavior_anger));
        register.onRightClick(null);
        waitFor(register::isFinishing);
        BehaviorCheckActivity check = open(BehaviorCheckActivity.class);
        // Two anger taps give a total of 2; losing the first tap would read 1, and sending the
        // first again on top of the total would read 3.
        waitFor(() -> texts(check.getWindow().getDecorView()).toString().contains("刘阳, 0, 2"));
    }

    /** Another class picked in the title shows that class's students, not the first class's. */
    @Test
    public void switchingClassShowsItsStudents() throws Exception {
        // This teacher has two classes, and 刘阳 is in the first one shown.
        loginReady("wangqiang", "teacher456");
        BehaviorCheckActivity check = open(BehaviorCheckActivity.class);
        waitShows(check, "刘阳");
        click(check.findViewById(R.id.toolbar_title));
        // The class picker is a PopupWindow, not part of the activity's views, so it is taken from
        // the application shadow's latest popup.
        PopupWindow classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickRow(classes.getContentView(), "二年级(1)班");
        // 刘月 is waited for first, so the missing 刘阳 is checked only after the other class's
        // students have loaded.
        waitShows(check, "刘月");
        assertFalse(shows(check, "刘阳"));
    }

    /** A teacher's behaviour push tapped before the class list has arrived opens the check screen once it has. */
    @Test
    public void behaviourPushBeforeTheClassList() throws Exception {
        loginReady("zhangli", "teacher123");
        // Both the user holder's class list and the ClassListStore are cleared, so the screen
        // cannot find the classes in either place.
        AccountManager.getInstance().getCurrentUserHolder().classList = null; // not arrived yet
        ClassListStore.getInstance().clear();
        // The check screen is opened from a behaviour push's tap Intent while the class list is
        // missing; it must still show 刘阳 once the list arrives.
        Activity check = open(BehaviorCheckActivity.class, pushTarget(PushReceiver.PUSH_TYPE_BEHAVIOR));
        waitShows(check, "刘阳");
    }

    /** The server's refusals reach the behaviour screens, which say so; an unsaved register stays open. */
    @Test
    public void behaviourFailuresShow() throws Exception {
        loginReady("zhangli", "teacher123");
        server.on("RecordPerformanceReportReq", call -> {
            // Any record request now fails on the server with RetCode_Error.
            throw new ServerError(ResultCode.RetCode_Error, "登记暂停");
        });
        BehaviorRegisterAcivity register = open(BehaviorRegisterAcivity.class);
        waitShows(register, "刘阳");
        click(register, "刘阳");
        click(register.findViewById(R.id.btn_behavior_flower));
        register.onRightClick(null);
        // The register screen shows its own failure toast, and not the server's message; it must
        // stay open so the unsaved ratings are kept.
        waitFor(() -> "登记失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());

        server.on("GetPerformanceReportReq", call -> {
            throw new ServerError(ResultCode.RetCode_Error, "查询暂停");
        });
        Activity check = open(BehaviorCheckActivity.class);
        // A failed report query on the check screen must show the load_error string.
        waitFor(() -> check.getString(R.string.load_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** More homework asks for the page after the one shown, not the first page again. */
    @Test
    public void moreHomeworkLoadsTheNextPage() throws Exception {
        loginReady("zhangli", "teacher123");
        server.on("GetHomeworkListReq", call -> {
            // A request with no page context asks for the first page; one that carries a context
            // asks for the next.
            boolean next = call.body(GetHomeworkListReq.class).isSetContext();
            // The first page holds homework 901 and the second holds 902, which is 100 s older, so
            // the second page comes after the first in a newest-first list.
            Homework work = new Homework().setHomeworkId(next ? 902 : 901).setContent(next ? "第二页的作业" : "第一页的作业")
                    .setCreateTime(next ? 1700000000L : 1700000100L).setPhotoURLs(new ArrayList<>()).setAttachmentList(new ArrayList<>());
            // hasMore is true only on the first page, so the load-more row appears once and no
            // third page is asked for.
            return new GetHomeworkListRsp().setHomeworkList(Arrays.asList(work))
                    .setContext(new CommonPageContext().setHasMore(!next)).setHasMore(!next);
        });
        HomeworkActivity list = open(HomeworkActivity.class);
        waitShows(list, "第一页的作业");
        click(list, "点击加载更多");
        waitShows(list, "第二页的作业");
        DatabaseHelper.getInstance().getDao(HomeworkBean.class).deleteBuilder().delete(); // none stays for later tests
    }

    /** The parent's report, opened offline, still shows every page it loaded. */
    @Test
    public void keptReportHoldsEveryLoadedPage() throws Exception {
        loginReady("liming", "parent123");
        server.on("GetPerformanceReportReq", call -> {
            // As with homework, a set context marks the request for the second page, and only the
            // first page says there is more.
            boolean next = call.body(GetPerformanceReportReq.class).isSetContext();
            PerformanceReport page = new PerformanceReport().setDescription(next ? "第二页" : "第一页").setSubjects(new ArrayList<>()).setItems(new ArrayList<>());
            return new GetPerformanceReportRsp().setReports(Arrays.asList(page))
                    .setContext(new CommonPageContext().setHasMore(!next)).setHasMore(!next);
        });
        open(BehaviorReportActivity.class); // loads its config first, then opens anew
        // The configs in BehaviorDataCache must be loaded before the reopened report can show its
        // pages.
        waitFor(() -> BehaviorDataCache.getInstance().getConfigs() != null);
        Activity report = open(BehaviorReportActivity.class);
        waitShows(report, "第一页");
        waitShows(report, "点击加载更多");
        click(report, "点击加载更多");
        // By now both pages have loaded and been kept locally.
        waitShows(report, "第二页");
        // Stopping the server makes the next report screen rely only on the kept copy.
        server.stop();
        BehaviorReportActivity again = open(BehaviorReportActivity.class);
        waitFor(() -> ShadowToast.showedToast("网络不可用，请检查网络设置"));
        // The kept copy must hold both loaded pages, not just the first.
        assertTrue(shows(again, "第一页") && shows(again, "第二页"));
        DatabaseHelper.getInstance().getDao(ChildPerformanceReportBean.class).deleteBuilder().delete(); // none stays for later tests
    }
}
