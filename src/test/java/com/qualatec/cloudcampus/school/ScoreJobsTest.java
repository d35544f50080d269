package com.qualatec.cloudcampus.school;

import android.content.Intent;
import android.webkit.WebView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.common.ScoreDetailActivity;
import com.qualatec.cloudcampus.ui.message.ScoreActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScoreJobsTest extends SchoolHarness {

    @Test
    public void parentSeesChildScoresAndOpensReport() throws Exception {
        loginReady("liming", "parent123");
        ScoreActivity scores = open(ScoreActivity.class);
        waitShows(scores, "期中考试");
        waitShows(scores, "98");
        click(scores.findViewById(R.id.tv_score_grid_check));
        // the list was built on the application context, which starts the report in a new task
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScoreDetailActivity.class.getName(), next.getComponent().getClassName());
        ScoreDetailActivity detail = open(ScoreDetailActivity.class, next);
        String url = shadowOf((WebView) detail.findViewById(R.id.score_detail)).getLastLoadedUrl();
        // a parent identity stands for its one child (AppSession: childId is the current user id)
        assertTrue(url, url.contains("examId=7001&userId=3001"));
    }
}
