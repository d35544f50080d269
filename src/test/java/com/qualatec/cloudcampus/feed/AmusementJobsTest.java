/*
 * Drives the class activity screens end to end under Robolectric, against the base class's test
 * server. Each test logs in as one account, opens a screen by intent or by tapping, and waits for
 * text the server's answer puts on screen before it asserts. Failed sends are made by stopping the
 * server; the server is then restarted on the port it had, so the app can reach it again. Tests
 * share the local database, so some delete the rows they leave behind (local copies flagged
 * isFake, or an ended activity) before they return.
 */
package com.qualatec.cloudcampus.feed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.LoginObserver;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.AmusementBean;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.module.feed.activities.AmusementPublishActivity;
import com.qualatec.cloudcampus.module.feed.activities.AmusementShareActivity;
import com.qualatec.cloudcampus.module.feed.activities.AmusementStatisticsActivity;
import com.qualatec.cloudcampus.module.feed.activities.ClassAmusementActivity;
import com.qualatec.cloudcampus.module.feed.activities.ClassAmusementDetailActivity;
import com.qualatec.cloudcampus.module.feed.activities.ClassAmusementListActivity;
import com.qualatec.cloudcampus.module.feed.activities.ui.AmusementDetailActivity;
import com.qualatec.cloudcampus.module.feed.activities.ui.VoteDetailActivity;
import com.qualatec.cloudcampus.module.feed.activities.view.ScrollableLayout;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedPublishActivity;
import com.qualatec.cloudcampus.media.PlayProgressBar;
import com.qualatec.cloudcampus.media.RoundProgressBar;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.common.publish.RecordPublishActivity;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.thrift.cloudcampus.AmusementInfo;
import com.qualatec.thrift.cloudcampus.Share;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class activity jobs: list, detail, join with a post or a recording, newest and hottest, publish, share, statistics. */
public class AmusementJobsTest extends FeedTestBase {

    /**
     * The list shows the activity title only after its load. Tapping it must start the detail,
     * which then fills in an entry from the server.
     */
    @Test
    public void listOpensActivityDetailWithItsEntries() throws Exception {
        login("zhangli", "teacher123");
        ClassAmusementListActivity list = open(ClassAmusementListActivity.class, intent(ClassAmusementListActivity.class));
        waitForText(list, "我的暑假生活");
        click(list, "我的暑假生活");
        AmusementDetailActivity detail = openStarted(list, AmusementDetailActivity.class);
        waitForText(detail, "陈曦的暑假：去了海边。");
        waitFor(() -> !find(root(detail), SwipeRefreshLayout.class).isRefreshing()); // the spinner goes once it has loaded
    }

    /**
     * The expected text is the time left of the server's week-long activities, counted in seconds
     * as AmusementInfo end times are elsewhere in this class.
     */
    @Test
    public void theTimeLeftOfAWeekLongActivityReadsSevenDays() throws Exception {
        long seeded = System.currentTimeMillis() / 1000;
        waitFor(() -> System.currentTimeMillis() / 1000 > seeded); // a second after the seeded activities began: the time left is not whole days
        login("zhangli", "teacher123");
        ClassAmusementListActivity list = open(ClassAmusementListActivity.class, intent(ClassAmusementListActivity.class));
        waitForText(list, "距结束还有7天0小时"); // the week-long activities the server started
    }

    /**
     * onRightClick(null) acts as the post screen's title-bar button. The detail, still open
     * underneath, must show the new entry without being reopened.
     */
    @Test
    public void joiningPostsAnEntryThatTheDetailShows() throws Exception {
        login("liming", "parent123");
        AmusementDetailActivity detail = openDetail(501L, "陈曦的暑假：去了海边。");
        FeedPublishActivity publish = writeEntry(detail, R.id.amusement_publish_feed, "刘阳去爬山");
        publish.onRightClick(null);
        waitForText(detail, "刘阳去爬山");
    }

    /**
     * The same entry as the post test, but sent while the server is down and then resent by hand.
     */
    @Test
    public void aFailedEntryIsSentAgainWithItsRetry() throws Exception {
        login("liming", "parent123");
        AmusementDetailActivity detail = openDetail(501L, "陈曦的暑假：去了海边。");
        FeedPublishActivity publish = writeEntry(detail, R.id.amusement_publish_feed, "刘阳去爬山");
        sendWhileDownAndRetry(detail, publish, "刘阳去爬山");
    }

    /**
     * A vote is joined through vote_join rather than the post button. The picked photo sends the
     * entry through the upload path before the failure and resend.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the upload scales the photo down
    public void aFailedPhotoEntryOfAVoteIsSentAgainWithItsRetry() throws Exception {
        login("liming", "parent123");
        AmusementDetailActivity detail = openDetail(500L, "陈曦的笑脸");
        FeedPublishActivity publish = writeEntry(detail, R.id.vote_join, "刘阳的笑脸");
        // Attaches a photo through the base class's helper before the send.
        pickPhoto(publish);
        sendWhileDownAndRetry(detail, publish, "刘阳的笑脸");
    }

    /** Opens an activity's detail, as its list does, and waits for what it shows. */
    private static AmusementDetailActivity openDetail(long activityId, String shown) throws Exception {
        AmusementDetailActivity detail = open(AmusementDetailActivity.class,
                intent(AmusementDetailActivity.class).putExtra("activityId", activityId));
        waitForText(detail, shown);
        return detail;
    }

    /** Taps the detail's join button and types an entry on the post screen it opens. */
    private static FeedPublishActivity writeEntry(Activity detail, int join, String text) throws Exception {
        // join is the id of the screen's join button: amusement_publish_feed for a post activity,
        // vote_join for a vote, publish_feed on the module.feed.activities detail.
        AppHarness.click(detail.findViewById(join));
        FeedPublishActivity publish = openStarted(detail, FeedPublishActivity.class);
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText(text);
        return publish;
    }

    /** Publishes while the network is down, then taps 重发 on the failed entry once it is back. */
    private void sendWhileDownAndRetry(AmusementDetailActivity detail, FeedPublishActivity publish, String text) throws Exception {
        // The port is saved because a restart must listen where the app already sends its
        // requests.
        int port = server.getPort();
        // The server stops before 发布 is tapped, so the first send is certain to fail.
        server.stop();
        click(publish, "发布");
        waitFor(publish::isFinishing);
        // Waits until the failed row shows 重发 in the detail. Restarting earlier could let the
        // first send go through and leave no failure to resend.
        waitFor(() -> texts(root(detail)).contains(text) && texts(row(root(detail), text)).contains("重发"));
        server.start(port);
        // The row's 重发 button lies below the window until the header has scrolled away.
        scrollHeaderAway(detail);
        click(row(root(detail), text), "重发");
        // The row counts as the server's copy only once neither the failure text nor the upload
        // text remains anywhere on the screen.
        waitFor(() -> texts(root(detail)).contains(text) && !texts(root(detail)).contains("发送失败")
                && !texts(root(detail)).contains("正在上传…")); // the server's copy
    }

    /**
     * A teacher publishes an activity, sees the share screen, finds the activity on the list, and
     * opens it from the share link.
     */
    @Test
    public void teacherPublishesAnActivityAndInvites() throws Exception {
        login("zhangli", "teacher123");
        waitFor(() -> !ClassListStore.getInstance().getClassIds().isEmpty()); // the teacher's classes, loaded after login
        ClassAmusementListActivity list = open(ClassAmusementListActivity.class, intent(ClassAmusementListActivity.class));
        list.onRightClick(null);
        AmusementPublishActivity publish = openStarted(list, AmusementPublishActivity.class);
        // The first publish has no name, so it must stop at the toast; the second, with a name,
        // finishes the screen.
        publish.onRightClick(null);
        assertEquals("请填写活动名称", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.amusement_publish_name)).setText("读书月");
        publish.onRightClick(null);
        waitFor(publish::isFinishing);
        AmusementShareActivity share = openStarted(publish, AmusementShareActivity.class);
        waitForText(share, "读书月");
        // A freshly opened list, not the one already shown, proves the server stored the new
        // activity.
        ClassAmusementListActivity after = open(ClassAmusementListActivity.class, intent(ClassAmusementListActivity.class));
        waitForText(after, "读书月");
        // the invitation's link, tapped, opens the activity
        UrlRouter.getInstance().openUrl(share, ((Share) share.getIntent().getSerializableExtra("share")).getShareURL());
        waitForText(openStarted(share, AmusementDetailActivity.class), "读书月");
    }

    /**
     * A new activity must carry no "距开始还有" text, meaning it starts at once. Editing an existing
     * activity and saving it without changes must keep its end time.
     */
    @Test
    public void aNewActivityStartsNowAndAnEditKeepsItsTimes() throws Exception {
        login("zhangli", "teacher123");
        waitFor(() -> !ClassListStore.getInstance().getClassIds().isEmpty()); // the teacher's classes, loaded after login
        AmusementPublishActivity publish = open(AmusementPublishActivity.class, intent(AmusementPublishActivity.class));
        ((EditText) publish.findViewById(R.id.amusement_publish_name)).setText("读书月");
        click(publish, "发布");
        waitFor(publish::isFinishing);
        ClassAmusementListActivity list = open(ClassAmusementListActivity.class, intent(ClassAmusementListActivity.class));
        waitForText(list, "读书月");
        assertFalse(texts(root(list)).toString(), texts(root(list)).toString().contains("距开始还有"));
        // its creator edits 我的暑假生活 (14 days) from the detail's menu and saves it unchanged
        AmusementDetailActivity detail = openDetail(501L, "陈曦的暑假：去了海边。");
        detail.onRightBtnTwoClick(null);
        // The menu dialog is shown through the main looper, so the looper is run before the dialog
        // is read. Item 0 of this menu opens the editor; item 1 deletes the activity, as in the
        // delete test.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        AmusementPublishActivity edit = openStarted(detail, AmusementPublishActivity.class);
        click(edit, "发布");
        waitFor(edit::isFinishing);
        ClassAmusementActivity after = open(ClassAmusementActivity.class, intent(ClassAmusementActivity.class));
        OldFeedScreensTest.pull(after, R.id.class_activity_list); // past its cache
        // The regex takes 13 or 14 days, so the check still passes whether fourteen full days or a
        // little less remain when the list is read.
        waitFor(() -> texts(root(after)).toString().matches(".*距结束还有1[34]天.*")); // a reset would leave 7 days
    }

    /**
     * The module.feed.activities detail takes its id as amusementDetailID and joins through
     * publish_feed. Its post goes through a local copy flagged isFake.
     */
    @Test
    public void anEntryPostedFromTheClassActivitysDetailJoinsIt() throws Exception {
        login("liming", "parent123");
        com.qualatec.cloudcampus.module.feed.activities.AmusementDetailActivity detail = open(
                com.qualatec.cloudcampus.module.feed.activities.AmusementDetailActivity.class,
                intent(com.qualatec.cloudcampus.module.feed.activities.AmusementDetailActivity.class).putExtra("amusementDetailID", 501L));
        waitForText(detail, "陈曦的暑假：去了海边。");
        FeedPublishActivity publish = writeEntry(detail, R.id.publish_feed, "刘阳去爬山");
        click(publish, "发布");
        waitFor(publish::isFinishing);
        // the server has it once the local copy is gone
        waitFor(() -> DatabaseHelper.getInstance().getDao(AmusementFeedBean.class).queryForEq("isFake", true).isEmpty());
        openDetail(501L, "刘阳去爬山");
    }

    /**
     * After the entry is deleted and confirmed, a freshly opened detail reads "0人参与". That shows
     * the server holds no entry any more, so the old entry cannot come back from the server.
     */
    @Test
    public void anEntryDeletedFromTheVoteListStaysGone() throws Exception {
        login("chenjing", "parent456");
        AmusementDetailActivity detail = openDetail(500L, "陈曦的笑脸");
        scrollHeaderAway(detail);
        click(detail, "删除");
        clickInDialog("确定");
        waitFor(() -> !texts(root(detail)).contains("陈曦的笑脸"));
        AmusementDetailActivity again = openDetail(500L, "0人参与");
        assertFalse(texts(root(again)).contains("陈曦的笑脸"));
    }

    /**
     * For the staff account, item 0 of the list's menu starts the statistics screen; the test
     * passes once that screen has started.
     */
    @Test
    public void staffPicksStatisticsFromTheListsMenu() throws Exception {
        login("zhaomin", "staff123");
        ClassAmusementListActivity list = open(ClassAmusementListActivity.class, intent(ClassAmusementListActivity.class));
        list.onRightClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        openStarted(list, AmusementStatisticsActivity.class);
    }

    /**
     * Item 1 of the creator's menu deletes the activity after the dialog's positive button, and
     * the detail closes.
     */
    @Test
    public void theCreatorDeletesAnActivityFromItsMenu() throws Exception {
        login("zhangli", "teacher123");
        AmusementDetailActivity detail = openDetail(501L, "陈曦的暑假：去了海边。");
        detail.onRightBtnTwoClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        AppHarness.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitFor(detail::isFinishing);
        ClassAmusementListActivity list = open(ClassAmusementListActivity.class, intent(ClassAmusementListActivity.class));
        // Waiting for another activity's title first means the list has loaded before the deleted
        // title is checked as absent.
        waitForText(list, "最美笑脸");
        assertFalse(texts(root(list)).contains("我的暑假生活"));
    }

    /**
     * The statistics line joins the title and its counts with a full-width space, so the text must
     * match exactly.
     */
    @Test
    public void classActivitiesOpenDetailAndStatistics() throws Exception {
        login("zhangli", "teacher123");
        ClassAmusementActivity list = open(ClassAmusementActivity.class, intent(ClassAmusementActivity.class));
        waitForText(list, "我的暑假生活");
        list.onRightClick(null);
        AmusementStatisticsActivity statistics = openStarted(list, AmusementStatisticsActivity.class);
        waitFor(() -> texts(root(statistics)).contains("我的暑假生活　参加1人　投票0人"));
        click(list, "我的暑假生活");
        com.qualatec.cloudcampus.module.feed.activities.AmusementDetailActivity detail =
                openStarted(list, com.qualatec.cloudcampus.module.feed.activities.AmusementDetailActivity.class);
        waitForText(detail, "陈曦的暑假：去了海边。");
    }

    /**
     * The count goes from 0 to 1 votes while the entry stays first. The share in the title bar
     * then opens a dialog holding the share grid.
     */
    @Test
    public void anEntrysDetailTakesAVoteAndShowsItsCountAndRank() throws Exception {
        login("liming", "parent123");
        AmusementDetailActivity detail = openDetail(500L, "陈曦的笑脸");
        click(detail, "陈曦的笑脸");
        VoteDetailActivity entry = openStarted(detail, VoteDetailActivity.class);
        waitForText(entry, "投票");
        waitForText(entry, "共获得0票第1名"); // the server's answer is in
        click(entry, "投票");
        waitForText(entry, "已投票");
        assertTrue(texts(root(entry)).toString(), texts(root(entry)).contains("共获得1票第1名"));
        // the title's share offers the entry (the server's share of it) to others
        AppHarness.click(((Toolbar) entry.findViewById(R.id.toolbar)).getMenu().findItem(R.id.right_btn).getActionView());
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.share_grid_view) != null);
    }

    /**
     * On her own entry the panel shows the labels first and then the numbers. The first four texts
     * pair rank 1 and 0 votes with their words in order.
     */
    @Test
    public void myOwnEntryNamesItsRankAndItsVotes() throws Exception {
        login("chenjing", "parent456");
        AmusementDetailActivity detail = openDetail(500L, "陈曦的笑脸");
        click(detail, "陈曦的笑脸");
        VoteDetailActivity entry = openStarted(detail, VoteDetailActivity.class);
        waitForText(entry, "为自己投票"); // her own entry's panel
        waitFor(() -> texts(entry.findViewById(R.id.my_vote_detail_info_layout)).containsAll(Arrays.asList("1", "0"))); // its numbers are in
        List<String> panel = texts(entry.findViewById(R.id.my_vote_detail_info_layout));
        assertEquals(panel.toString(), Arrays.asList("当前排名", "得票数", "1", "0"), panel.subList(0, 4)); // each number under its word
    }

    /**
     * amusement_publish_feed is hidden for a vote. The vote is cast from the row's 投票 button,
     * which only becomes reachable once the header has scrolled away.
     */
    @Test
    public void voteActivityCountsAVoteAndOpensTheEntry() throws Exception {
        login("zhangli", "teacher123");
        AmusementDetailActivity detail = openDetail(500L, "陈曦的笑脸");
        assertFalse(detail.findViewById(R.id.amusement_publish_feed).isShown()); // a vote is joined with its own button
        scrollHeaderAway(detail);
        click(detail, "投票");
        waitForText(detail, "已投票");
        click(detail, "陈曦的笑脸");
        VoteDetailActivity entry = openStarted(detail, VoteDetailActivity.class);
        waitForText(entry, "陈曦的笑脸");
    }

    /**
     * Dragging up must scroll the layout to its maximum and grow the list's visible height by
     * exactly that amount. For example, a 500 px list with a maxY of 300 shows 800 px. Dragging
     * down from just under the list's top then returns the scroll to 0.
     */
    @Test
    public void aDragScrollsTheHeaderAwayAndBack() throws Exception {
        login("zhangli", "teacher123");
        AmusementDetailActivity detail = openDetail(500L, "陈曦的笑脸");
        ScrollableLayout layout = (ScrollableLayout) detail.findViewById(R.id.scrollableLayout);
        View list = layout.getHelper().getScrollableView();
        Rect shown = new Rect();
        list.getGlobalVisibleRect(shown);
        int height = shown.height();
        scrollHeaderAway(detail);
        assertEquals(layout.getMaxY(), layout.getScrollY());
        list.getGlobalVisibleRect(shown);
        assertEquals(height + layout.getMaxY(), shown.height()); // the list has the room the header left
        drag(root(detail), root(detail).getWidth() / 2f, shown.top + 10, root(detail).getHeight() - 10); // down, the list at its top
        assertEquals(0, layout.getScrollY());
    }

    /** Drags the screen up, as a user does to reach an entry's buttons below the window. */
    private static void scrollHeaderAway(Activity detail) {
        // Drags from 10 px above the bottom edge to 10 px from the top, which is more than the
        // header's height in these tests, so the layout reaches its maximum scroll.
        drag(root(detail), root(detail).getWidth() / 2f, root(detail).getHeight() - 10, 10);
    }

    @Test
    public void endedVoteShowsTheRanking() throws Exception {
        login("zhangli", "teacher123");
        AmusementDetailActivity detail = openDetail(499L, "刘阳画的小猫");
        waitForText(detail, "排行榜");
    }

    /**
     * Ends the open vote on the server by setting its end time one second in the past. A refresh
     * must then bring up the page keyed 4 showing the entry.
     */
    @Test
    public void aVoteThatEndsWhileOpenShowsTheRankingOnAPull() throws Exception {
        login("zhangli", "teacher123");
        AmusementDetailActivity detail = openDetail(500L, "陈曦的笑脸");
        // A one-element array lets the subscriber's lambda set a flag the waiting lambda can read.
        boolean[] ended = new boolean[1];
        CloudRequestManager.getInstance().modifyAmusement(500L, new AmusementInfo().setEndTime(System.currentTimeMillis() / 1000 - 1))
                .subscribe(rsp -> ended[0] = true); // its creator ends it meanwhile
        waitFor(() -> ended[0]);
        detail.pullRefresh(); // what a pull of the screen ends in (its spinner calls it after an animation that no test draws)
        waitFor(() -> page(detail, 4) != null && texts(page(detail, 4).getView()).contains("陈曦的笑脸"));
        // Removes the local row of activity 500, so later tests reload it as still running.
        DatabaseHelper.getInstance().getDao(AmusementBean.class).deleteById(500L); // no ended copy of it stays for later tests
    }

    /**
     * The first tap checks that the record screen's title bar closes it. The second tap records
     * and publishes, and the entry must show a player with a square ring.
     */
    @Test
    public void recordingJoinsTheVoteAndShowsInTheActivity() throws Exception {
        login("liming", "parent123");
        AmusementDetailActivity detail = openDetail(497L, "朗读比赛");
        AppHarness.click(detail.findViewById(R.id.vote_join));
        assertTitleBarCloses(openStarted(detail, RecordPublishActivity.class), "发布记录");
        AppHarness.click(detail.findViewById(R.id.vote_join));
        RecordPublishActivity publish = openStarted(detail, RecordPublishActivity.class);
        AppHarness.click(publish.findViewById(R.id.btn_record_publish));
        // Tapping the record button instead of holding it only shows the hint toast and sends
        // nothing.
        assertEquals("按住 说话", ShadowToast.getTextOfLatestToast());
        // what the record button hands on when it is released (the microphone is a device)
        File voice = new File(publish.getCacheDir(), "voice.amr");
        Files.write(voice.toPath(), "#!AMR\n".getBytes(StandardCharsets.UTF_8));
        // Hands the screen the file path and the length 5 as if a recording had just ended.
        publish.onRecordFinished(voice.getPath(), 5);
        ((EditText) publish.findViewById(R.id.et_record_content)).setText("刘阳朗读《静夜思》");
        AppHarness.click(publish.findViewById(R.id.btn_record_publish));
        waitFor(publish::isFinishing);
        waitForText(detail, "刘阳朗读《静夜思》");
        assertTrue(find(row(root(detail), "刘阳朗读《静夜思》"), PlayProgressBar.class).isShown());
        View ring = find(row(root(detail), "刘阳朗读《静夜思》"), RoundProgressBar.class); // a round ring, not the row's width
        // Equal positive width and height show the ring is laid out as a circle rather than
        // stretched across the row.
        assertTrue(ring.getWidth() > 0 && ring.getWidth() == ring.getHeight());
    }

    /**
     * Page 1 (hottest) must list the bedtime question above the vegetable question, and page 0
     * (newest) the reverse.
     */
    @Test
    @Config(qualifiers = "h1600dp") // a tall screen, so that both questions of a page show
    public void questionActivityListsTheHottestAndTheNewest() throws Exception {
        login("zhangli", "teacher123");
        AmusementDetailActivity detail = openDetail(498L, "热门");
        assertTrue(listed(detail, 1).indexOf("孩子几点睡觉合适？") < listed(detail, 1).indexOf("孩子不爱吃蔬菜怎么办？"));
        click(detail, "最新");
        assertTrue(listed(detail, 0).indexOf("孩子不爱吃蔬菜怎么办？") < listed(detail, 0).indexOf("孩子几点睡觉合适？"));
    }

    /**
     * With the server down, the question can only appear from its local copy, which must show on
     * the newest page with 重发.
     */
    @Test
    @Config(qualifiers = "h1600dp") // a tall screen, so that both questions of a page show
    public void aQuestionAskedWhileDownShowsOnTheNewestList() throws Exception {
        login("zhangli", "teacher123");
        AmusementDetailActivity detail = openDetail(498L, "热门");
        click(detail, "最新");
        // Waits for the newest page to finish loading before the post screen opens.
        listed(detail, 0);
        FeedPublishActivity publish = writeEntry(detail, R.id.amusement_publish_feed, "孩子怕黑怎么办？");
        server.stop(); // the network is down: only the local copy can show it
        click(publish, "发布");
        waitFor(() -> texts(page(detail, 0).getView()).contains("孩子怕黑怎么办？")
                && texts(row(page(detail, 0).getView(), "孩子怕黑怎么办？")).contains("重发"));
        // no unsent entry stays for later tests
        DatabaseHelper.getInstance().getDao(AmusementFeedBean.class).delete(DatabaseHelper.getInstance().getDao(AmusementFeedBean.class).queryForEq("isFake", true));
    }

    /**
     * The ranking detail of 499 stays open underneath while a question is posted to 498. The
     * question must not be added to the ranking screen.
     */
    @Test
    public void aQuestionAskedWhileARankingIsOpenStaysOutOfIt() throws Exception {
        login("zhangli", "teacher123");
        AmusementDetailActivity ranking = openDetail(499L, "刘阳画的小猫");
        AmusementDetailActivity detail = openDetail(498L, "热门");
        FeedPublishActivity publish = writeEntry(detail, R.id.amusement_publish_feed, "孩子怕黑怎么办？");
        click(publish, "发布");
        waitFor(publish::isFinishing);
        assertFalse(texts(root(ranking)).contains("孩子怕黑怎么办？"));
    }

    /** The texts of the activity's page of this list type (0 newest, 1 hottest) once it shows both questions. */
    private static List<String> listed(AmusementDetailActivity detail, int type) throws Exception {
        // Waits until the page exists and shows both questions, since either can come in late from
        // the server.
        waitFor(() -> page(detail, type) != null && texts(page(detail, type).getView()).contains("孩子几点睡觉合适？")
                && texts(page(detail, type).getView()).contains("孩子不爱吃蔬菜怎么办？"));
        return texts(page(detail, type).getView());
    }

    /**
     * Finds a detail's page by its key_fragment_page argument, skipping fragments with no view
     * yet. It returns null until one matches, so callers wait for a non-null result.
     */
    private static Fragment page(AmusementDetailActivity detail, int type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("key_fragment_page", -1) == type && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * The module.feed.activities list must show its empty view once the server's empty page for
     * class 102 has come in.
     */
    @Test
    public void aUserWithoutActivitiesSeesTheEmptyList() throws Exception {
        asParentOfClass102();
        ClassAmusementActivity list = open(ClassAmusementActivity.class, intent(ClassAmusementActivity.class));
        waitFor(() -> list.findViewById(R.id.empty_view_fl).isShown()); // the server's empty page is in
    }

    @Test
    public void aUserWithoutActivitiesSeesTheEmptyActivityList() throws Exception {
        asParentOfClass102();
        ClassAmusementListActivity list = open(ClassAmusementListActivity.class, intent(ClassAmusementListActivity.class));
        waitFor(() -> list.findViewById(R.id.empty_view_fl).isShown()); // the server's empty page is in
    }

    /**
     * The publish button is hidden for a read-only user and must stay hidden after switching to
     * the 最热 tab.
     */
    @Test
    public void aReadOnlyUserGetsNoPublishButtonOnAnotherTab() throws Exception {
        asParentOfClass102(); // 我的暑假生活 is class 101's: read only
        com.qualatec.cloudcampus.module.feed.activities.AmusementDetailActivity detail = openClassDetail(501L, "陈曦的暑假：去了海边。");
        waitFor(() -> !detail.findViewById(R.id.publish_feed).isShown()); // the header's answer is in
        click(detail, "最热");
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); // the tab's list is in
        assertFalse(detail.findViewById(R.id.publish_feed).isShown());
    }

    /**
     * Deleting on the newest tab must also drop the entry from the hottest tab, which was loaded
     * earlier and is not reloaded.
     */
    @Test
    public void anEntryDeletedOnOneTabLeavesTheOther() throws Exception {
        login("chenjing", "parent456");
        AmusementDetailActivity detail = openDetail(501L, "陈曦的暑假：去了海边。");
        click(detail, "最热");
        waitFor(() -> page(detail, 1) != null && texts(page(detail, 1).getView()).contains("陈曦的暑假：去了海边。"));
        click(detail, "最新");
        scrollHeaderAway(detail);
        click(page(detail, 0).getView(), "删除");
        clickInDialog("确定");
        waitFor(() -> !texts(page(detail, 0).getView()).contains("陈曦的暑假：去了海边。"));
        assertFalse(texts(page(detail, 1).getView()).contains("陈曦的暑假：去了海边。"));
    }

    /**
     * An unsent entry must survive when another activity's page is loaded and saved over its
     * cache, so it can still be sent again.
     */
    @Test
    public void anUnsentEntryOutlivesAnotherActivitysRefresh() throws Exception {
        login("liming", "parent123");
        com.qualatec.cloudcampus.module.feed.activities.AmusementDetailActivity detail = openClassDetail(501L, "陈曦的暑假：去了海边。");
        FeedPublishActivity publish = writeEntry(detail, R.id.publish_feed, "刘阳去爬山");
        int port = server.getPort();
        server.stop(); // the network is down while it is sent
        click(publish, "发布");
        waitFor(publish::isFinishing);
        // Waits for an isFake row whose fakeFeed has needRetry set, which means the send has
        // failed and been saved for resending, before the server comes back.
        waitFor(() -> {
            for (Object row : DatabaseHelper.getInstance().getDao(AmusementFeedBean.class).queryForEq("isFake", true)) {
                if (((AmusementFeedBean) row).fakeFeed.needRetry) {
                    return true;
                }
            }
            return false;
        });
        server.start(port);
        // Activity 500's detail loads its own page, which is stored in place of that activity's
        // cache.
        ClassAmusementDetailActivity other = open(ClassAmusementDetailActivity.class,
                intent(ClassAmusementDetailActivity.class).putExtra("amusementDetailID", 500L));
        waitForText(other, "陈曦的笑脸"); // its page is in, saved in place of its cache
        openClassDetail(501L, "刘阳去爬山"); // still there to be sent again
    }

    /** Opens a class activity's detail (module.feed.activities), as its list does, and waits for what it shows. */
    private static com.qualatec.cloudcampus.module.feed.activities.AmusementDetailActivity openClassDetail(long activityId, String shown) throws Exception {
        com.qualatec.cloudcampus.module.feed.activities.AmusementDetailActivity detail = open(
                com.qualatec.cloudcampus.module.feed.activities.AmusementDetailActivity.class,
                intent(com.qualatec.cloudcampus.module.feed.activities.AmusementDetailActivity.class).putExtra("amusementDetailID", activityId));
        waitForText(detail, shown);
        return detail;
    }

    /** liming, switched as on the role-switch screen to 刘月家长, whose class 102 has no activity. */
    private static void asParentOfClass102() throws Exception {
        login("liming", "parent123");
        // outcome stays null until either callback runs. An error message keeps the code and text,
        // so a failed assertion shows why the switch failed.
        final String[] outcome = new String[1];
        AccountManager.getInstance().switchUser(new LoginObserver() {
            @Override
            public void onLoginSuccess(boolean isFirst) {
                outcome[0] = "ok";
            }

            @Override
            public void onLoginError(String msg, int code) {
                outcome[0] = "error " + code + " " + msg;
            }
        }, 3003L);
        waitFor(() -> outcome[0] != null);
        assertEquals("ok", outcome[0]);
    }

    /**
     * The ClassAmusementDetailActivity screen, opened by amusementDetailID, must list activity
     * 501's entry from the server.
     */
    @Test
    public void classActivityDetailListsEntries() throws Exception {
        login("zhangli", "teacher123");
        ClassAmusementDetailActivity detail = open(ClassAmusementDetailActivity.class,
                intent(ClassAmusementDetailActivity.class).putExtra("amusementDetailID", 501L));
        waitForText(detail, "陈曦的暑假：去了海边。");
    }
}
