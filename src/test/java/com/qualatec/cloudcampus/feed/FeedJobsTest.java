/*
 * Robolectric tests that drive the class feed, growth record, message, report and topic screens
 * the way a user would, using the find, click, scroll and wait helpers of FeedTestBase. Each test
 * signs in, opens activities from intents, and waits on the main looper until the expected text or
 * state appears. Several tests stop the harness's server and start it again on the same port, or
 * register per-request handlers with server.on, to make the app fail and then recover. Unsent
 * local posts live in the feed and growth record tables with isFake set, and the tests poll those
 * tables to learn when a post has been sent or marked for retry.
 */
package com.qualatec.cloudcampus.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.manger.AppConfigManager;
import com.qualatec.cloudcampus.module.feed.ReportActivity;
import com.qualatec.cloudcampus.module.feed.activities.TopicAllActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.ClassFeedActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedDetailActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedPublishActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.GrowRecordActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.MyGrowRecordActivity;
import com.qualatec.cloudcampus.module.message.MineMessageActivity;
import com.qualatec.cloudcampus.module.message.systemMessageFragment;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.thrift.cloudcampus.GetFeedRsp;
import com.qualatec.thrift.common.ResultCode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import campus.server.ServerError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class feed jobs: publish, list, detail, like, comment, delete, growth records. */
public class FeedJobsTest extends FeedTestBase {

    @Test
    public void publishedFeedShowsInClassFeed() throws Exception {
        login("zhangli", "teacher123");
        // postFeed returns only when no isFake row carries this text, so the list opened next
        // loads the server's copy of the post rather than the local one.
        postFeed("春游照片");
        ClassFeedActivity feed = open(ClassFeedActivity.class, intent(ClassFeedActivity.class));
        waitForText(feed, "春游照片");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the upload scales the photo down
    public void aPostShowsItsPhotoAndAFailedOneIsSentAgainWithItsRetry() throws Exception {
        login("zhangli", "teacher123");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "spring.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG written to the cache directory; only its path is handed to the
            // publish screen.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The port is kept so that start(port) later listens on the same address the app has been
        // using.
        int port = server.getPort();
        server.stop(); // the network is down while the post is sent
        FeedPublishActivity publish = open(FeedPublishActivity.class, intent(FeedPublishActivity.class).putExtra("type", 30));
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("春游合影");
        AppHarness.click(publish.findViewById(R.id.imgView_publish_photo));
        // The publish screen starts a picker for a result; the test answers that request with
        // RESULT_OK and a "selected_pic" list holding the one path, as a picker would.
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_pic", new ArrayList<>(Arrays.asList(photo.getPath()))));
        click(publish, "发布");
        // Finishing the screen only means the post was handed off; the second wait lasts until a
        // local isFake copy has needRetry set, which is how a failed send is recorded.
        waitFor(publish::isFinishing);
        waitFor(() -> {
            for (FeedBean bean : DatabaseHelper.getInstance().getFeedBeanDao().queryForEq("isFake", true)) {
                if (bean.fakeFeed.needRetry) {
                    return true;
                }
            }
            return false;
        });
        // The server comes back only after the failure is recorded, so the request that reaches it
        // is the retry and not the first send.
        server.start(port);
        ClassFeedActivity feed = open(ClassFeedActivity.class, intent(ClassFeedActivity.class));
        waitForText(feed, "重发");
        assertTrue(find(row(root(feed), "春游合影"), ImageGridViewLinearLayout.class).isShown());
        click(row(root(feed), "春游合影"), "重发");
        // The wait ends only when the resend label is gone and the row shows the like count of "赞
        // 0", meaning the list now holds the server's copy in place of the local one.
        waitFor(() -> texts(root(feed)).contains("春游合影") && !texts(root(feed)).contains("重发")
                && texts(row(root(feed), "春游合影")).contains("赞 0")); // the server's copy
        assertTrue(find(row(root(feed), "春游合影"), ImageGridViewLinearLayout.class).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the upload scales the photo down
    public void aLongPressOnAPostsPhotoOffersToDeleteIt() throws Exception {
        login("zhangli", "teacher123");
        FeedPublishActivity publish = open(FeedPublishActivity.class, intent(FeedPublishActivity.class).putExtra("type", 30));
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("春游合影");
        pickPhoto(publish);
        click(publish, "发布");
        waitFor(publish::isFinishing);
        // An empty result means no local copy is left unsent.
        waitFor(() -> DatabaseHelper.getInstance().getFeedBeanDao().queryForEq("isFake", true).isEmpty()); // sent
        ClassFeedActivity feed = open(ClassFeedActivity.class, intent(ClassFeedActivity.class));
        waitForText(feed, "春游合影");
        // Waiting for the server's page keeps the row from being rebuilt between finding the photo
        // and pressing it.
        waitLoaded(feed);
        // The long press goes to the first ImageView inside the row's photo grid.
        longPress(find(find(row(root(feed), "春游合影"), ImageGridViewLinearLayout.class), ImageView.class));
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu != null && menu.isShowing() && texts(menu.getWindow().getDecorView()).contains("删除"));
    }

    /** Holds a finger on the view until it counts as a long press, then lifts it. */
    private static void longPress(View view) {
        // A view that is not shown has no useful window position, so pressing it would hit
        // something else.
        assertTrue(view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The press lands at the view's center in window coordinates; for example, a view at x 20
        // with width 200 is pressed at x 120.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The event is sent to the root view so the normal touch dispatch routes it to whichever
        // view lies under the point.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper is paused under Robolectric, so the clock is advanced past the tap
        // timeout plus the long-press timeout to let the pending long-press callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
        // The up event keeps the down event's start time so both belong to one gesture, and a
        // later event time.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs anything the release posted, such as the dialog being shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailLikesCommentsAndDeletes() throws Exception {
        login("zhangli", "teacher123");
        postFeed("运动会");
        ClassFeedActivity list = open(ClassFeedActivity.class, intent(ClassFeedActivity.class));
        waitForText(list, "运动会");
        FeedDetailActivity detail = openFeedDetail(list, "运动会");
        click(detail, "赞 0");
        // After the like, the label switches to the unlike action and the count rises from 0 to 1.
        waitForText(detail, "取消赞 1");
        comment(detail, "真棒");
        click(detail, "删除");
        waitFor(detail::isFinishing);
        ClassFeedActivity after = open(ClassFeedActivity.class, intent(ClassFeedActivity.class));
        // Waiting for a post from the server's page, then for loading to end, makes the absence
        // check run on the server's list and not on the cached one.
        waitForText(after, "二年级(1)班的数学兴趣小组成立了。");
        waitLoaded(after);
        assertFalse(texts(root(after)).contains("运动会"));
    }

    @Test
    public void aCommentPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        login("zhangli", "teacher123");
        postFeed("运动会");
        ClassFeedActivity list = open(ClassFeedActivity.class, intent(ClassFeedActivity.class));
        waitForText(list, "运动会");
        FeedDetailActivity first = openFeedDetail(list, "运动会");
        for (int i = 1; i <= 11; i++) { // more than the detail's first page of comments
            comment(first, "加油" + i);
        }
        // A fresh detail screen is opened so that it has to load its comments again page by page.
        FeedDetailActivity detail = openFeedDetail(list, "运动会");
        AtomicInteger asked = new AtomicInteger();
        // From here on, every comment page request is counted and answered with an error.
        server.on("GetCommentListReq", call -> {
            asked.incrementAndGet();
            throw new ServerError(ResultCode.RetCode_Error, "稍后再试");
        });
        Rect shown = new Rect();
        // The list's visible bounds in screen coordinates; the drags run 10 pixels inside its top
        // and bottom edges.
        detail.findViewById(R.id.list).getGlobalVisibleRect(shown);
        // Dragging upward from near the bottom scrolls the list toward its end, which asks for the
        // next page.
        drag(root(detail), shown.centerX(), shown.bottom - 10, shown.top + 10);
        waitFor(() -> asked.get() == 1);
        // Each pass scrolls back up and then down again; the test passes once a second request is
        // counted, which shows the failed page is asked for again.
        waitFor(() -> { // the user scrolls back up and down again, until the page is asked for once more
            drag(root(detail), shown.centerX(), shown.top + 10, shown.bottom - 10);
            drag(root(detail), shown.centerX(), shown.bottom - 10, shown.top + 10);
            return asked.get() > 1;
        });
    }

    @Test
    public void aDetailOpenedWithoutAFeedIdCloses() throws Exception {
        login("zhangli", "teacher123");
        // The activity is already finishing when open returns, because no feedId extra was given.
        assertTrue(open(FeedDetailActivity.class, intent(FeedDetailActivity.class)).isFinishing());
    }

    @Test
    public void anEmptyDetailClosesItsLoadingDialog() throws Exception {
        login("zhangli", "teacher123");
        // An empty GetFeedRsp; the loading dialog still has to close.
        server.on("GetFeedReq", call -> new GetFeedRsp()); // the server answers without a feed
        open(FeedDetailActivity.class, intent(FeedDetailActivity.class).putExtra("feedId", 1L));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void classFeedDeletesOwnFeedAfterConfirm() throws Exception {
        login("zhangli", "teacher123");
        postFeed("作业展示");
        ClassFeedActivity list = open(ClassFeedActivity.class, intent(ClassFeedActivity.class));
        waitForText(list, "作业展示");
        waitLoaded(list); // a feed deleted before the server's page lands comes back with that page
        click(list, "删除");
        // The delete asks for confirmation in a dialog before anything is removed.
        clickInDialog("确定");
        // The row leaves the open list without the screen being reopened.
        waitFor(() -> !texts(root(list)).contains("作业展示"));
        ClassFeedActivity after = open(ClassFeedActivity.class, intent(ClassFeedActivity.class));
        waitForText(after, "二年级(1)班的数学兴趣小组成立了。");
        waitLoaded(after);
        assertFalse(texts(root(after)).contains("作业展示"));
    }

    @Test
    public void growRecordShowsOnlyThatUsersFeeds() throws Exception {
        login("zhangli", "teacher123");
        GrowRecordActivity record = open(GrowRecordActivity.class, intent(GrowRecordActivity.class)
                .putExtra(ActivityNavigator.EXTRA_USER_ID, 1002L).putExtra(ActivityNavigator.EXTRA_USER_NICKNAME, "王强"));
        waitForText(record, "二年级(1)班的数学兴趣小组成立了。");
        assertTrue(texts(root(record)).contains("王强的成长记录")); // the title says whose
        assertFalse(texts(root(record)).contains("今天的升旗仪式，同学们站得真整齐！"));
        click(record, "二年级(1)班的数学兴趣小组成立了。");
        waitForText(openStarted(record, FeedDetailActivity.class), "二年级(1)班的数学兴趣小组成立了。");
    }

    @Test
    @Config(qualifiers = "h1600dp") // a tall screen, so that both posts show below the cover
    public void growRecordShowsTheNewestUnsentPostFirst() throws Exception {
        login("zhangli", "teacher123");
        int port = server.getPort();
        server.stop(); // the network is down while both posts are sent
        // Both posts are published while the server is down, in this order, so both stay local and
        // unsent.
        for (String text : new String[]{"先写的动态", "后写的动态"}) {
            FeedPublishActivity publish = open(FeedPublishActivity.class, intent(FeedPublishActivity.class).putExtra("type", 30));
            ((EditText) publish.findViewById(R.id.edit_publish_content)).setText(text);
            // onRightClick with a null view triggers publishing, as the title bar's right button
            // does.
            publish.onRightClick(null);
            waitFor(publish::isFinishing);
        }
        server.start(port);
        GrowRecordActivity record = open(GrowRecordActivity.class, intent(GrowRecordActivity.class)
                .putExtra(ActivityNavigator.EXTRA_USER_ID, 1001L));
        waitForText(record, "今天的升旗仪式，同学们站得真整齐！"); // the server's page is in
        java.util.List<String> shown = texts(root(record));
        // The post written later must come before the one written earlier; on failure the message
        // lists every text shown.
        assertTrue(shown.toString(), shown.contains("先写的动态") && shown.indexOf("后写的动态") < shown.indexOf("先写的动态"));
        // no unsent post stays for later tests
        DatabaseHelper.getInstance().getFeedBeanDao().delete(DatabaseHelper.getInstance().getFeedBeanDao().queryForEq("isFake", true));
        // Unsent posts sit in both tables, so both are cleared.
        DatabaseHelper.getInstance().getGrowRecordDao().delete(DatabaseHelper.getInstance().getGrowRecordDao().queryForEq("isFake", true));
    }

    @Test
    public void myGrowRecordShowsWhatIPosted() throws Exception {
        login("zhangli", "teacher123");
        MyGrowRecordActivity record = open(MyGrowRecordActivity.class, intent(MyGrowRecordActivity.class));
        AppHarness.click(record.findViewById(R.id.grow_record_cover_camera)); // the record's post button
        FeedPublishActivity publish = openStarted(record, FeedPublishActivity.class);
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("我的成长");
        publish.onRightClick(null);
        waitFor(publish::isFinishing);
        // The record shows the new post once the publish screen has closed.
        waitForText(record, "我的成长");
        // The server's post sits further down, below the new one, so the list is scrolled until it
        // appears.
        scrollToText(record, "今天的升旗仪式，同学们站得真整齐！");
    }

    @Test
    public void mineMessagesShowCommentsOnMyFeeds() throws Exception {
        login("zhangli", "teacher123");
        // commentOnNewFeed leaves the commenting teacher signed in, so the poster signs in again
        // to read her own messages.
        commentOnNewFeed("家长会通知");
        switchTo("zhangli", "teacher123");
        MineMessageActivity messages = open(MineMessageActivity.class, intent(MineMessageActivity.class));
        // Matching on the joined text finds the comment even when it is part of a longer string.
        waitFor(() -> texts(root(messages)).toString().contains("收到"));
        click(messages, "评论了你：收到");
        waitForText(openStarted(messages, FeedDetailActivity.class), "家长会通知");
    }

    @Test
    public void systemTabLoadsTheServersMessagePage() throws Exception {
        login("zhangli", "teacher123");
        // Marks the app as launched before, so the splash's first-launch steps do not apply.
        com.qualatec.appframework.util.PreferenceUtils.put(RuntimeEnvironment.getApplication(),
                com.qualatec.cloudcampus.module.splash.SplashScreenActivity.Share_Params_is_First_Launch, false); // started before: the splash has run
        AppConfigManager.getInstance().refreshAppConfig(); // as the app does when it starts
        waitFor(() -> String.valueOf(AppConfigManager.getInstance().getConfigString(AppConfigManager.CONFIG_SYSTEM_MESSAGE_URL_KEY))
                .startsWith(server.getUrl())); // this stand-in's config, not one kept from an earlier test
        MineMessageActivity messages = open(MineMessageActivity.class, intent(MineMessageActivity.class));
        click(messages, "系统通知");
        // A one-element array lets the lambda hand the found WebView back out.
        WebView[] page = new WebView[1];
        waitFor(() -> {
            for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
                if (f instanceof systemMessageFragment && ((systemMessageFragment) f).mWebView != null) {
                    // mWebView is treated as a container whose first child is the WebView that
                    // loads the page.
                    page[0] = (WebView) ((ViewGroup) ((systemMessageFragment) f).mWebView).getChildAt(0);
                }
            }
            return page[0] != null && shadowOf(page[0]).getLastLoadedUrl() != null;
        });
        // The page is fetched over HTTP, since the shadow WebView only records the URL and does
        // not load it.
        assertTrue(fetch(shadowOf(page[0]).getLastLoadedUrl()).contains("欢迎使用云校园"));
        assertFalse(messages.findViewById(R.id.input_bar_comment_in_web_page).isShown()); // the page takes no comments
    }

    @Test
    public void reportIsSubmitted() throws Exception {
        login("zhangli", "teacher123");
        ReportActivity report = open(ReportActivity.class, intent(ReportActivity.class)
                .putExtra("feedId", 1L).putExtra(ReportActivity.TARGET_TYPE, "feed"));
        // Submitting without a reason shows a toast and leaves the screen open.
        report.onRightClick(null);
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        click(report, "色情低俗");
        // With a reason chosen, submitting sends the report and closes the screen.
        report.onRightClick(null);
        waitFor(report::isFinishing);
    }

    @Test
    public void allTopicsListTheNewsColumnsAndOpenOne() throws Exception {
        login("zhangli", "teacher123");
        TopicAllActivity topics = open(TopicAllActivity.class, intent(TopicAllActivity.class));
        // The column name appearing shows the server's list has loaded; clicking another column
        // should start a screen.
        waitForText(topics, "家庭教育");
        click(topics, "校园新闻");
        assertNotNull(shadowOf(topics).getNextStartedActivity());
    }
}
