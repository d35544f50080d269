/*
 * Every test logs in first and then drives the older publish, grow-record, feed-detail, message
 * and class-activity screens through the FeedTestBase helpers. Posts travel from a publish screen
 * to the server and back into list screens. Those lists fetch the server's page only when pulled,
 * so each list is pulled before the test waits for text on it. Confirm dialogs are fragments, so
 * the main looper is idled before their buttons are clicked.
 */
package com.qualatec.cloudcampus.feed;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.module.feed.classfeed.ClassFeedActivity;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.activities.ClassAmusementActivity;
import com.qualatec.cloudcampus.ui.activities.ClassAmusementDetailActivity;
import com.qualatec.cloudcampus.ui.classfeed.FeedPublishActivity;
import com.qualatec.cloudcampus.ui.classfeed.GrowRecordActivity;
import com.qualatec.cloudcampus.ui.classfeed.MineMessageActivity;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.listview.XListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/** The older generation of the class feed and activity screens (ui.classfeed, ui.activities). */
public class OldFeedScreensTest extends FeedTestBase {

    /** These lists show their cache and load from the server when the user pulls them down. */
    static void pull(android.app.Activity screen, int list) {
        ((XListView) screen.findViewById(list)).autoRefresh();
    }

    /**
     * Publishes from the old screen and then reads the grow record of user 1001. Once the server's
     * page is in, the post must appear exactly once, not once for each place it was loaded from.
     */
    @Test
    public void publishedFeedShowsInGrowRecord() throws Exception {
        login("zhangli", "teacher123");
        FeedPublishActivity publish = open(FeedPublishActivity.class, intent(FeedPublishActivity.class));
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("旧版发的动态");
        // Sends through the title bar's right action directly, not through a text click.
        publish.onRightClick(null);
        // The publish screen closes only after its send succeeds (the failed-send test checks the
        // opposite), so the record is opened after the post exists.
        waitFor(publish::isFinishing);
        GrowRecordActivity record = open(GrowRecordActivity.class, intent(GrowRecordActivity.class)
                .putExtra(ActivityNavigator.EXTRA_USER_ID, 1001L));
        pull(record, R.id.list);
        scrollToText(record, "旧版发的动态"); // below the cover
        scrollToText(record, "今天的升旗仪式，同学们站得真整齐！"); // the server's page is in
        // Counts whole text matches across the screen's views; a duplicated row would give 2.
        assertEquals(1, Collections.frequency(texts(root(record)), "旧版发的动态"));
    }

    /**
     * Checks across generations: the post is made on the old publish screen and read in the newer
     * module.feed ClassFeedActivity.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the upload scales the photo down
    public void aPhotoPostedHereShowsInTheClassFeed() throws Exception {
        login("zhangli", "teacher123");
        FeedPublishActivity publish = open(FeedPublishActivity.class, intent(FeedPublishActivity.class));
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("旧版发的照片");
        // Attaches a photo, so the post carries an image that the feed row must show.
        pickPhoto(publish);
        click(publish, "发布");
        waitFor(publish::isFinishing);
        ClassFeedActivity feed = open(ClassFeedActivity.class, intent(ClassFeedActivity.class));
        waitForText(feed, "旧版发的照片");
        // Narrows from the row that holds the post text to its image grid, then to the first
        // ImageView inside it.
        ImageView picture = find(find(row(root(feed), "旧版发的照片"), ImageGridViewLinearLayout.class), ImageView.class);
        // The row is laid out before the picture arrives, so the test waits for a decoded bitmap
        // rather than any drawable.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable); // loaded from where the server keeps it
    }

    @Test
    public void aFailedSendClosesTheLoadingDialog() throws Exception {
        login("zhangli", "teacher123");
        FeedPublishActivity publish = open(FeedPublishActivity.class, intent(FeedPublishActivity.class));
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("没发出去的动态");
        // Stopping the server before the click makes the send itself fail, not the screen's setup.
        server.stop(); // the network is down while the feed is sent
        click(publish, "发布");
        // The latest dialog is the loading one opened by the send, and the test passes only once
        // it is dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing()); // the draft stays, to be sent again
    }

    @Test
    public void backWithADraftAsksBeforeLeaving() throws Exception {
        login("zhangli", "teacher123");
        FeedPublishActivity publish = open(FeedPublishActivity.class, intent(FeedPublishActivity.class));
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("还没写完的动态");
        // A full press, down and then up, is dispatched, as a device delivers it.
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle(); // the confirm dialog is a fragment
        // With text in the editor, back must not close the screen until the dialog is confirmed.
        assertFalse(publish.isFinishing());
        clickInDialog("确定");
        assertTrue(publish.isFinishing());
    }

    @Test
    public void feedDetailShowsTheFeed() throws Exception {
        login("zhangli", "teacher123");
        GrowRecordActivity record = open(GrowRecordActivity.class, intent(GrowRecordActivity.class)
                .putExtra(ActivityNavigator.EXTRA_USER_ID, 1002L));
        pull(record, R.id.list);
        waitForText(record, "二年级(1)班的数学兴趣小组成立了。");
        // The old grow record opens the newer module.feed detail screen.
        click(record, "二年级(1)班的数学兴趣小组成立了。");
        com.qualatec.cloudcampus.module.feed.classfeed.FeedDetailActivity detail = openStarted(record,
                com.qualatec.cloudcampus.module.feed.classfeed.FeedDetailActivity.class);
        waitForText(detail, "二年级(1)班的数学兴趣小组成立了。");
        // Opens the old detail screen with the same feedId that the new one received (0 if the
        // extra is absent), so both generations show the same post.
        com.qualatec.cloudcampus.ui.classfeed.FeedDetailActivity old = open(com.qualatec.cloudcampus.ui.classfeed.FeedDetailActivity.class,
                intent(com.qualatec.cloudcampus.ui.classfeed.FeedDetailActivity.class).putExtra("feedId", detail.getIntent().getLongExtra("feedId", 0)));
        waitForText(old, "二年级(1)班的数学兴趣小组成立了。");
    }

    @Test
    public void feedDetailLikesCommentsAndDeletes() throws Exception {
        login("zhangli", "teacher123");
        postFeed("旧版详情");
        long feedId = 0;
        // Searches only rows whose isFake column is false. content can be null, so it is checked
        // before getText. If nothing matches, feedId stays 0; if several match, the last one wins.
        for (FeedBean bean : DatabaseHelper.getInstance().getFeedBeanDao().queryForEq("isFake", false)) {
            if (bean.feed.content != null && "旧版详情".equals(bean.feed.content.getText())) {
                feedId = bean.feedId;
            }
        }
        com.qualatec.cloudcampus.ui.classfeed.FeedDetailActivity old = open(com.qualatec.cloudcampus.ui.classfeed.FeedDetailActivity.class,
                intent(com.qualatec.cloudcampus.ui.classfeed.FeedDetailActivity.class).putExtra("feedId", feedId));
        waitForText(old, "旧版详情");
        // The like label carries the count: it goes from "赞 0" to "取消赞 1" once the like is stored.
        click(old, "赞 0");
        waitForText(old, "取消赞 1");
        firstEdit(root(old)).setText("旧版评论");
        click(old, "评论");
        // The comment shows with a prefix before its text, so the test matches the joined text of
        // the screen.
        waitFor(() -> texts(root(old)).toString().contains("张丽：旧版评论"));
        click(old, "删除");
        shadowOf(Looper.getMainLooper()).idle(); // the confirm dialog is a fragment
        clickInDialog("确定");
        waitFor(old::isFinishing);
    }

    @Test
    public void mineMessagesListsComments() throws Exception {
        login("zhangli", "teacher123");
        commentOnNewFeed("旧版消息");
        switchTo("zhangli", "teacher123");
        MineMessageActivity messages = open(MineMessageActivity.class, intent(MineMessageActivity.class));
        pull(messages, R.id.xlv_mine_message);
        // Waits until any message text containing "收到" has loaded.
        waitFor(() -> texts(root(messages)).toString().contains("收到"));
        for (String text : texts(root(messages))) {
            if (text.contains("收到")) {
                // Clicks only the first matching message; the break keeps to one started detail
                // screen.
                click(messages, text);
                break;
            }
        }
        // The old message list opens the newer module.feed detail screen.
        waitForText(openStarted(messages, com.qualatec.cloudcampus.module.feed.classfeed.FeedDetailActivity.class), "旧版消息");
    }

    @Test
    public void classActivitiesOpenTheirEntries() throws Exception {
        login("zhangli", "teacher123");
        ClassAmusementActivity list = open(ClassAmusementActivity.class, intent(ClassAmusementActivity.class));
        waitForText(list, "我的暑假生活");
        click(list, "我的暑假生活");
        ClassAmusementDetailActivity detail = openStarted(list, ClassAmusementDetailActivity.class);
        // The entry's text can lie below the first screenful, hence the scroll.
        scrollToText(detail, "陈曦的暑假：去了海边。");
    }
}
