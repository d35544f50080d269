package com.qualatec.cloudcampus.news;

import android.app.Activity;
import android.content.Intent;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.module.lesson.*;
import com.qualatec.cloudcampus.module.news.*;
import com.qualatec.cloudcampus.module.question.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ExploreNewsTest extends AppHarness {
    private void show(Class<? extends Activity> c, Intent i) throws Exception {
        try {
            i.setClass(RuntimeEnvironment.getApplication(), c);
            Activity a = open(c, i);
            for (int k = 0; k < 100; k++) { waitFor(() -> true); Thread.sleep(20); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); }
            System.out.println("### " + c.getSimpleName() + " " + texts(a.getWindow().getDecorView()) + " TOAST=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } catch (Throwable t) {
            System.out.println("### " + c.getSimpleName() + " FAILED");
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void explore() throws Exception {
        login("zhangli", "teacher123");
        show(MyCollectActivity.class, new Intent());
        show(NewsCollectActivity.class, new Intent());
        show(NewsCommentListActivity.class, new Intent().putExtra("newsId", "7001"));
        show(NewsDetailsActivity.class, new Intent().putExtra("newsIdKey", 7001L));
        show(NewsFeedBackActivity.class, new Intent());
        show(NewsHomeActivity.class, new Intent().putExtra("categoryId", "1").putExtra("title", "校园新闻").putExtra("isPublish", "1"));
        show(TopNewsRankingActivity.class, new Intent().putExtra("title", "热门"));
        show(ContributeActivity.class, new Intent());
        show(AllQuestionListActivity.class, new Intent());
        show(QuestionListActivity.class, new Intent().putExtra("topicId", 1L));
        show(QuestionPublishActivity.class, new Intent().putExtra("topicId", 1L));
        show(AnswerListActivity.class, new Intent().putExtra("questionId", "1"));
        show(DiscussCommentActivity.class, new Intent().putExtra("answerId", "1"));
        show(CloudCourseActivity.class, new Intent());
        show(CourseSearchActivity.class, new Intent());
        show(MoreCourseActivity.class, new Intent().putExtra("categoryId", "1").putExtra("moduleId", "11").putExtra("courseTitle", "免费试听课"));
        show(StudyCenterActivity.class, new Intent());
    }
}
