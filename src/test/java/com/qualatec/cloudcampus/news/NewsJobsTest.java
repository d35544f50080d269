/*
 * Robolectric tests that drive the news screens against the test server: the category list, the
 * ranking, comments, collecting, the details screen and feedback. Each test logs in first, opens a
 * screen by intent or by clicking a shown text, and lets the main looper run through the
 * NewsTestBase helpers until the server's answer is drawn. A screen reached by a click is opened
 * from the intent that the click started, through openStarted, so the route a reader takes is what
 * gets tested. Where a screen holds a web view, the tests call finishPage before touching its
 * comment or collect controls.
 */
package com.qualatec.cloudcampus.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.qualatec.cloudcampus.feed.FeedTestBase;
import com.qualatec.cloudcampus.module.news.ContributeActivity;
import com.qualatec.cloudcampus.module.news.MyCollectActivity;
import com.qualatec.cloudcampus.module.news.NewsCollectActivity;
import com.qualatec.cloudcampus.module.news.NewsCommentListActivity;
import com.qualatec.cloudcampus.module.news.NewsDetailsActivity;
import com.qualatec.cloudcampus.module.news.NewsFeedBackActivity;
import com.qualatec.cloudcampus.module.news.NewsHomeActivity;
import com.qualatec.cloudcampus.module.news.TopNewsRankingActivity;
import com.qualatec.thrift.common.ResultCode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import campus.server.ServerError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsJobsTest extends NewsTestBase {

    /**
     * Both extras go in as strings. The tests that check the publish button pass "1" for
     * isPublish, while openNews passes "0".
     */
    private static Intent newsList(String categoryId, String isPublish) {
        return new Intent(RuntimeEnvironment.getApplication(), NewsHomeActivity.class)
                .putExtra("categoryId", categoryId).putExtra("title", "校园新闻").putExtra("isPublish", isPublish);
    }

    /** Opens a news of the list the way a reader does: a tap on the row goes through the app's router. */
    private NewsCommentListActivity openNews(String title) throws Exception {
        // Category "1" is the one whose list holds the news titles that the tests open.
        NewsHomeActivity list = open(NewsHomeActivity.class, newsList("1", "0"));
        waitForText(list, title);
        click(list, title);
        // openStarted skips any other intent started on the way. The test therefore fails unless a
        // tap on a row starts NewsCommentListActivity.
        return openStarted(NewsCommentListActivity.class);
    }

    @Test
    public void newsListShowsItsCategoryAndLetsTeachersContribute() throws Exception {
        // A teacher account, the case in which the contribute entry shows.
        login("zhangli", "teacher123");
        NewsHomeActivity list = open(NewsHomeActivity.class, newsList("1", "1"));
        waitForText(list, "我校举行秋季运动会");
        assertTrue(shows(list, "我校合唱团获市一等奖"));
        // This title belongs to another category, so its absence shows that the list is filtered
        // by categoryId.
        assertFalse(shows(list, "孩子作业拖拉怎么办"));
        // click climbs from the label to the nearest ancestor with a click listener, which here
        // starts ContributeActivity.
        click(list, "发表");
        ContributeActivity contribute = openStarted(ContributeActivity.class);
        finishPage(contribute);
        // Robolectric's web view renders nothing, so the page's URL is fetched over HTTP and its
        // HTML is checked for a form with title and content fields.
        String page = FeedTestBase.fetch(shadowOf(webView(root(contribute))).getLastLoadedUrl());
        assertTrue(page, page.contains("<form") && page.contains("name=\"title\"") && page.contains("name=\"content\""));
    }

    @Test
    public void parentsGetNoPublishButton() throws Exception {
        login("liming", "parent123");
        NewsHomeActivity list = open(NewsHomeActivity.class, newsList("1", "1"));
        waitForText(list, "我校举行秋季运动会");
        // This is the same intent, with isPublish "1", that shows the button to a teacher, so only
        // the account differs.
        assertFalse(shows(list, "发表"));
    }

    @Test
    public void rankingListsTheMostReadFirst() throws Exception {
        login("liming", "parent123");
        TopNewsRankingActivity ranking = open(TopNewsRankingActivity.class,
                new Intent().putExtra("title", "点击排行"));
        waitForText(ranking, "我校举行秋季运动会");
        List<String> shown = texts(root(ranking));
        // Each ranking row is one text, with the tag before the title and separated by spaces, so
        // whole row strings are compared. The order in the list of texts stands for the order on
        // screen.
        assertTrue(shown.indexOf(" 合唱  我校合唱团获市一等奖") < shown.indexOf(" 运动会  我校举行秋季运动会"));
    }

    @Test
    public void rankingShowsWhyItFailed() throws Exception {
        login("liming", "parent123");
        // With the server down, the ranking's request fails. The screen must then swap its list
        // for the empty layout.
        server.stop();
        TopNewsRankingActivity ranking = open(TopNewsRankingActivity.class,
                new Intent().putExtra("title", "点击排行"));
        waitFor(() -> ranking.findViewById(com.qualatec.cloudcampus.R.id.news_empty_layout).isShown());
        assertFalse(ranking.findViewById(com.qualatec.cloudcampus.R.id.news_list).isShown());
        waitForText(ranking, "网络不可用"); // the request's error is the tip
    }

    @Test
    public void commentOnANewsShowsInItsCommentList() throws Exception {
        login("liming", "parent123");
        NewsCommentListActivity news = openNews("我校举行秋季运动会");
        finishPage(news);
        // The comment bar opens a dialog with an input, and typeInDialog then fills the latest
        // dialog.
        click(news.findViewById(com.qualatec.cloudcampus.R.id.comment_view));
        // Input made only of spaces must be refused as empty.
        typeInDialog("   ", "发送");
        waitForToast("评论过内容不能为空");
        click(news.findViewById(com.qualatec.cloudcampus.R.id.comment_view));
        typeInDialog("运动会办得真好", "发送");
        waitForToast("发表成功");
        waitForText(news, "运动会办得真好");
        // The delete button appears only once the new comment has landed, so it is clicked after
        // the text is seen.
        click(news, "删除"); // one's own comment shows its delete button
        // The delete asks for confirmation first, and only the dialog's positive button sends it.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitForToast("删除成功");
    }

    /** The banner's comment button jumps from the news to its comments, here more than the screen holds. */
    @Test
    public void theCommentButtonJumpsToTheComments() throws Exception {
        login("liming", "parent123");
        NewsCommentListActivity news = openNews("我校举行秋季运动会");
        finishPage(news);
        // Six comments make the list taller than the screen, so the jump has somewhere to scroll.
        // Each one is awaited before the next dialog opens, so the next call to typeInDialog
        // cannot pick up a stale dialog.
        for (int i = 1; i <= 6; i++) {
            click(news.findViewById(com.qualatec.cloudcampus.R.id.comment_view));
            typeInDialog("评论" + i, "发送");
            waitForText(news, "评论" + i);
        }
        RecyclerView list = (RecyclerView) news.findViewById(com.qualatec.cloudcampus.R.id.amusement_feed_list);
        // Before the jump, the list is at its top.
        assertEquals(0, list.computeVerticalScrollOffset());
        click(news.findViewById(com.qualatec.cloudcampus.R.id.show_comment_view));
        assertTrue(list.computeVerticalScrollOffset() > 0);
    }

    @Test
    public void collectedNewsShowsInMyCollection() throws Exception {
        login("liming", "parent123");
        NewsCommentListActivity news = openNews("我校合唱团获市一等奖");
        finishPage(news);
        click(news.findViewById(com.qualatec.cloudcampus.R.id.collect_view));
        waitForToast("已收藏");
        // The collected news must show on both collection screens, each time as the same
        // tag-and-title row.
        MyCollectActivity mine = open(MyCollectActivity.class, new Intent());
        waitForText(mine, " 合唱  我校合唱团获市一等奖");
        NewsCollectActivity collected = open(NewsCollectActivity.class, new Intent());
        waitForText(collected, " 合唱  我校合唱团获市一等奖");
    }

    @Test
    public void newsDetailsPostsACommentAndReportsADeletedNews() throws Exception {
        login("liming", "parent123");
        // The details screen takes a long news id, while the comment list below takes the same
        // news as the string extra "newsId".
        NewsDetailsActivity details = open(NewsDetailsActivity.class,
                new Intent().putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, 7001L));
        waitFor(() -> details.getCollectAction() == 4);
        assertTrue(shows(details, "同时分享")); // the comment bar's check box
        // onSend is called directly, as the comment bar's send would call it, so the post does not
        // depend on the bar's layout.
        details.onSend("为孩子们点赞");
        waitForToast("发表成功");
        NewsCommentListActivity comments = open(NewsCommentListActivity.class, new Intent().putExtra("newsId", "7001"));
        finishPage(comments);
        waitForText(comments, "为孩子们点赞");

        NewsDetailsActivity gone = open(NewsDetailsActivity.class,
                new Intent().putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, 99999L));
        waitForText(gone, "本文章已被删除");
    }

    @Test
    public void feedbackIsSentAndClosesTheScreen() throws Exception {
        login("liming", "parent123");
        NewsFeedBackActivity feedback = open(NewsFeedBackActivity.class, new Intent());
        // Writes straight into the feedback field, with no typing events.
        feedback.<android.widget.EditText>findViewById(com.qualatec.cloudcampus.R.id.news_feed_back_tv).setText("想看更多家庭教育的文章");
        click(feedback, "提交");
        waitForToast("提交成功");
        assertTrue(feedback.isFinishing());
    }

    /** A comment sent on a news whose details failed to load is still posted, and said so. */
    @Test
    public void newsDetailsPostsACommentWhenTheNewsFailedToLoad() throws Exception {
        login("liming", "parent123");
        // From here on, the details request fails with RetCode_Error, so the screen never holds
        // its news when the comment is sent.
        server.on("GetNewsDetailReq", call -> {
            throw new ServerError(ResultCode.RetCode_Error, "稍后再试");
        });
        NewsDetailsActivity details = open(NewsDetailsActivity.class,
                new Intent().putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, 7001L));
        // This test goes through the real input field and send button rather than onSend, because
        // the path under test starts at the comment bar.
        details.<EditText>findViewById(com.qualatec.cloudcampus.R.id.input_et).setText("为孩子们点赞");
        click(details.findViewById(com.qualatec.cloudcampus.R.id.input_send_btn));
        waitForToast("发表成功");
    }

    /** A news collected elsewhere reaches a news screen left open without its news (here a deleted one) without a fault. */
    @Test
    public void newsDetailsWithoutItsNewsTakesACollectMadeElsewhere() throws Exception {
        login("liming", "parent123");
        NewsDetailsActivity gone = open(NewsDetailsActivity.class,
                new Intent().putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, 99999L));
        // The deleted-news screen stays open behind the next one, so it is still registered when
        // the collect event is posted.
        waitForText(gone, "本文章已被删除");
        NewsCommentListActivity news = openNews("我校合唱团获市一等奖");
        finishPage(news);
        click(news.findViewById(com.qualatec.cloudcampus.R.id.collect_view));
        waitForToast("已收藏");
        // When a subscriber's handler throws, EventBus logs it under this tag. A log line that
        // names the details screen therefore means that its handler failed on the collect event.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(item.msg, item.msg.contains(NewsDetailsActivity.class.getName()));
        }
    }
}
