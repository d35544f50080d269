/*
 * Tests the homework screens: publishing as a teacher, a parent confirming homework done, feedback
 * by homework and by class, and the count screen with its chart. The homework 抄写第三课生字 is already
 * on the server when each test starts, and tests that switch users log out in between. The count
 * test drives the chart WebView by hand: it calls onPageFinished on its WebView client, idles the
 * main looper for 100 ms, then reads the last javascript URL loaded.
 */
package com.qualatec.cloudcampus.school;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.section.TimedKey;
import com.qualatec.cloudcampus.module.homework.HomeUnCheckedActivity;
import com.qualatec.cloudcampus.module.homework.HomeWorkClassInfoActivity;
import com.qualatec.cloudcampus.module.homework.HomeworkCountActiviy;
import com.qualatec.cloudcampus.module.homework.HomeworkFeedbackActivity;
import com.qualatec.cloudcampus.module.homework.HomeworkFeedbackByClassActivity;
import com.qualatec.cloudcampus.module.homework.HomeworkPublishActivity;
import com.qualatec.cloudcampus.ui.message.HomeworkActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeworkJobsTest extends SchoolHarness {

    @Test
    public void teacherPublishesHomeworkAndSeesIt() throws Exception {
        loginReady("zhangli", "teacher123");
        waitShows(open(HomeworkActivity.class), "抄写第三课生字"); // the list is kept
        HomeworkPublishActivity publish = open(HomeworkPublishActivity.class);
        type(publish, R.id.edit_publish_content, "背诵古诗两首。");
        // The title bar's right button publishes; the screen finishes once it is sent.
        publish.onRightClick(null);
        waitFor(publish::isFinishing);
        // The new homework shows in the list that publishing started.
        waitShows(open(HomeworkActivity.class, started(publish, HomeworkActivity.class)), "背诵古诗两首");
    }

    /** A parent confirms the homework done; the teacher's feedback shows it for the first class as it opens. */
    @Test
    public void oldHomeworkListOpensFeedback() throws Exception {
        loginReady("liming", "parent123");
        Activity unchecked = open(HomeUnCheckedActivity.class);
        waitShows(unchecked, "抄写第三课生字");
        click(unchecked, unchecked.getString(R.string.homework_comfirm_finished));
        // The confirm button's text turns to the finished text once the confirmation is saved.
        waitShows(unchecked, unchecked.getString(R.string.homework_finished));
        AccountManager.getInstance().logout();

        loginReady("zhangli", "teacher123");
        HomeworkActivity list = open(HomeworkActivity.class);
        waitShows(list, "抄写第三课生字");
        // The state view of the homework row opens its feedback.
        click(list.findViewById(R.id.tv_homework_state));
        Activity feedback = open(com.qualatec.cloudcampus.ui.message.HomeworkFeedbackActivity.class,
                started(list, com.qualatec.cloudcampus.ui.message.HomeworkFeedbackActivity.class));
        waitShows(feedback, "刘阳");
        // 1/2 counts liming's confirmation as one of two in the class.
        waitShows(feedback, "已完成1/2");
    }

    @Test
    public void parentSeesUncheckedHomework() throws Exception {
        loginReady("liming", "parent123");
        Activity unchecked = open(HomeUnCheckedActivity.class);
        waitShows(unchecked, "抄写第三课生字");
    }

    @Test
    public void feedbackByHomeworkAndClass() throws Exception {
        loginReady("zhangli", "teacher123");
        HomeworkActivity list = open(HomeworkActivity.class);
        // The list is refreshed so the tag read below belongs to a loaded row.
        list.refreshHomeworks();
        waitShows(list, "抄写第三课生字");
        // The state view's tag holds the homework id, used for both feedback screens.
        long homeworkId = (Long) list.findViewById(R.id.tv_homework_state).getTag();
        ArrayList<TimedKey> classes = new ArrayList<TimedKey>();
        // The class list holds class 101 under its name.
        classes.add(new TimedKey("一年级(1)班", 101));
        Activity feedback = open(HomeworkFeedbackActivity.class, intent(HomeworkFeedbackActivity.class)
                .putExtra("Id", homeworkId).putExtra("class", classes));
        waitShows(feedback, "刘阳");
        Activity byClass = open(HomeworkFeedbackByClassActivity.class, intent(HomeworkFeedbackByClassActivity.class)
                .putExtra("Id", homeworkId).putExtra("class", classes));
        waitShows(byClass, "刘阳");
    }

    @Test
    public void countOpensClassInfo() throws Exception {
        loginReady("zhangli", "teacher123");
        HomeworkCountActiviy count = open(HomeworkCountActiviy.class);
        waitShows(count, "发布作业1次");
        // Once the chart page has loaded, its updateChat gets the class chart: one bar a class of the school.
        WebView chart = count.findViewById(R.id.homework_count_webview);
        shadowOf(chart).getWebViewClient().onPageFinished(chart, "file:///android_asset/bar.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Two classes with one homework each give names and values in the same order.
        assertEquals("javascript:updateChat({\"names\":[\"一年级(1)班\",\"二年级(1)班\"],\"values\":[1,1]})",
                shadowOf(chart).getLastLoadedUrl());
        // The right button leads from the count to the per-class info.
        count.onRightClick(null);
        Activity classes = open(HomeWorkClassInfoActivity.class, started(count, HomeWorkClassInfoActivity.class));
        waitShows(classes, "一年级(1)班");
    }
}
