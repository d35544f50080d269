/*
 * Robolectric tests of the question-and-answer screens: topics and experts, the question list of a
 * topic, publishing, answering and collecting a question, discussing an answer, and a failed
 * pull-down refresh. openTopic and openQuestion reach a question the way a reader does, and each
 * returns only once the server's data has been drawn, so every test starts from a loaded screen.
 * Results between screens are handed over by hand through the shadows' receiveResult, because
 * Robolectric does not pass them on by itself. Tests that make the server fail replace a request's
 * handler with server.on, after the screen has loaded.
 */
package com.qualatec.cloudcampus.news;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.feed.FeedTestBase;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.module.news.MyCollectActivity;
import com.qualatec.cloudcampus.module.question.AllQuestionListActivity;
import com.qualatec.cloudcampus.module.question.AnswerListActivity;
import com.qualatec.cloudcampus.module.question.DiscussCommentActivity;
import com.qualatec.cloudcampus.module.question.QuestionListActivity;
import com.qualatec.cloudcampus.module.question.QuestionPublishActivity;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.thrift.common.ResultCode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

import campus.server.ServerError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionJobsTest extends NewsTestBase {

    /**
     * Waits for a text of the topic's loaded header, so the questions are in place before the
     * caller clicks.
     */
    private static QuestionListActivity openTopic(long topicId) throws Exception {
        QuestionListActivity topic = open(QuestionListActivity.class, new Intent().putExtra("topicId", topicId));
        waitForText(topic, "1问题");
        return topic;
    }

    /** Opens the first question of topic 1 by a tap on it, as a reader does. */
    private static AnswerListActivity openQuestion() throws Exception {
        QuestionListActivity topic = openTopic(1L);
        // A tap on the question's text climbs to its clickable row, which starts the answer list.
        click(topic, "孩子上一年级前需要先学拼音吗？");
        AnswerListActivity question = openStarted(AnswerListActivity.class);
        // The first answer being shown proves that the answer list has loaded, not just the
        // question header.
        waitForText(question, "不必提前学，入学后老师会系统地教。");
        return question;
    }

    @Test
    public void topicsListAndOpenTheirQuestions() throws Exception {
        login("liming", "parent123");
        AllQuestionListActivity all = open(AllQuestionListActivity.class, new Intent());
        waitForText(all, "学习习惯");
        assertTrue(shows(all, "幼小衔接"));
        assertTrue(shows(all, "专家团"));
        click(all, "张丽"); // an expert's page opens (a tap crashed without the expert's address)
        Intent expert = openStarted(WebActivity.class).getIntent();
        // WebActivity renders nothing under Robolectric, so the URL handed to it is fetched and
        // its HTML must name the expert.
        assertTrue(FeedTestBase.fetch(expert.getStringExtra(WebActivity.EXTRA_URL)).contains("<h3>张丽</h3>"));
        click(all, "学习习惯");
        QuestionListActivity topic = openStarted(QuestionListActivity.class);
        waitForText(topic, "好习惯是怎样养成的？");
        // The default order and the other order, chosen with the click below, show different
        // questions of this topic, so each check fails if the switch does nothing.
        assertFalse(shows(topic, "孩子写作业总是分心怎么办？"));
        click(topic, "最新");
        waitForText(topic, "孩子写作业总是分心怎么办？");
        assertFalse(shows(topic, "孩子上一年级前需要先学拼音吗？"));
    }

    @Test
    public void publishedQuestionShowsUnderNewest() throws Exception {
        login("liming", "parent123");
        QuestionListActivity topic = openTopic(1L);
        click(topic.findViewById(R.id.publish_question));
        // The publish button passes the topic's id on, and the same intent is used below to
        // deliver the result.
        Intent publishIntent = shadowOf(topic).getNextStartedActivity();
        assertEquals(1L, publishIntent.getLongExtra("topicId", 0));
        QuestionPublishActivity publish = open(QuestionPublishActivity.class, publishIntent);
        click(publish, "发布");
        waitForToast(publish.getString(R.string.confirm_no_content)); // the content view's own check, not a failed send
        assertFalse(publish.isFinishing());
        // findEdit returns the view itself if it is an EditText, or else the first EditText
        // beneath it.
        EditText content = NewsTestBase.findEdit(publish.findViewById(R.id.edit_publish_content));
        content.setText("一年级要准备哪些文具？");
        click(publish, "发布");
        waitFor(publish::isFinishing);
        // The publish screen finishes with the result code 1, and the topic reloads on that code.
        assertEquals(1, shadowOf(publish).getResultCode());
        // Hands the publish screen's result to the topic by hand, with the same intent, code 1 and
        // no data.
        shadowOf(topic).receiveResult(publishIntent, 1, null);
        waitForText(topic, "一年级要准备哪些文具？");
    }

    @Test
    public void answerAQuestionAndCollectIt() throws Exception {
        login("liming", "parent123");
        AnswerListActivity question = openQuestion();
        click(question.findViewById(R.id.layout_reply));
        // A single space must be refused as empty content.
        typeInDialog(" ", "发送");
        waitForToast("评论过内容不能为空");
        click(question.findViewById(R.id.layout_reply));
        typeInDialog("我家孩子没学，也跟得上。", "发送");
        waitForToast("发表成功");
        waitForText(question, "我家孩子没学，也跟得上。");

        // The collect count also acts as the collect button. Its text turns to the new count once
        // the server has accepted.
        click(question.findViewById(R.id.collect_count));
        waitForText(question, "1收藏");
        MyCollectActivity mine = open(MyCollectActivity.class, new Intent());
        // Switches the collection screen to its questions tab, where the collected question is
        // listed.
        click(mine, "有问必答");
        waitForText(mine, "孩子上一年级前需要先学拼音吗？");
        click(mine, "取消收藏");
        // Removing from the collection is confirmed through the dialog's positive button.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitFor(() -> !shows(mine, "孩子上一年级前需要先学拼音吗？"));
    }

    @Test
    public void discussAnAnswer() throws Exception {
        // A teacher account: the test needs an answer it can open and then comment on.
        login("zhangli", "teacher123");
        AnswerListActivity question = openQuestion();
        click(question, "不必提前学，入学后老师会系统地教。");
        DiscussCommentActivity discuss = openStarted(DiscussCommentActivity.class);
        // The empty-state text shows before the first comment and again once it is deleted.
        waitForText(discuss, "还没有任何评论~");
        click(discuss.findViewById(R.id.comment_view));
        typeInDialog("谢谢老师", "发送");
        waitForToast("发表成功");
        waitForText(discuss, "谢谢老师");
        click(discuss, "删除"); // one's own comment shows its delete button
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitForText(discuss, "还没有任何评论~");
    }

    /** A pull-down refresh that fails keeps the loaded answers shown, and its spinner stops. */
    @Test
    public void failedRefreshKeepsTheAnswers() throws Exception {
        login("liming", "parent123");
        AnswerListActivity question = openQuestion();
        waitForText(question, "孩子上一年级前需要先学拼音吗？"); // the server's first page has landed
        // A one-element array, so the handler's lambda can record that it ran.
        final boolean[] asked = new boolean[1];
        // From here on, each answer-list request fails, so the refresh below cannot replace the
        // loaded answers.
        server.on("GetAnswerListReq", call -> {
            asked[0] = true;
            throw new ServerError(ResultCode.RetCode_Error, "稍后再试");
        });
        View answer = find(root(question), "不必提前学，入学后老师会系统地教。");
        int[] at = new int[2];
        answer.getLocationInWindow(at);
        // The drag starts at the top edge of the answer, at half its width, and moves 300 pixels
        // down. At the list's top, that is a pull-down.
        drag(root(question), at[0] + answer.getWidth() / 2f, at[1], at[1] + 300); // down, the list at its top
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the spinner moves into place
        PullRecyclerView pull = question.findViewById(R.id.pull_recycler_view);
        Method ended = View.class.getDeclaredMethod("onAnimationEnd"); // which Robolectric never calls; there the layout asks for the page
        ended.setAccessible(true);
        // The pull view holds the list and the spinner. The expression 1 minus the list's index
        // gives the other child, so a list at 0 picks child 1 and a list at 1 picks child 0.
        ended.invoke(pull.getChildAt(1 - pull.indexOfChild(pull.getRecyclerView()))); // the spinner, beside the list
        // Both conditions are needed: the request must have been made, and the spinner must have
        // stopped after its failure, before the shown answers are checked.
        waitFor(() -> asked[0] && !pull.isRefreshing());
        assertTrue(shows(question, "不必提前学，入学后老师会系统地教。"));
    }
}
