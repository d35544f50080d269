package com.qualatec.cloudcampus.school;

import android.content.Intent;
import android.webkit.WebView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.net.request.MainPluginModuleTask;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.ui.common.ScoreDetailActivity;
import com.qualatec.cloudcampus.ui.message.ScoreActivity;
import com.qualatec.cloudcampus.utils.Router;
import com.qualatec.thrift.plugin.CourseModule;
import com.qualatec.thrift.plugin.GetMainPluginModuleListRsp;
import com.qualatec.thrift.plugin.Plugin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

        server.stop(); // a failed load: the kept scores show, without 暂无成绩 over them
        ScoreActivity again = open(ScoreActivity.class);
        waitFor(() -> ShadowToast.showedToast("网络不可用，请检查网络设置"));
        assertTrue(shows(again, "期中考试"));
        assertFalse(again.findViewById(R.id.ll_behavior_isEmpty).isShown());
    }

    /** A parent's score report is titled with the child's name, whose scores it shows. */
    @Test
    public void aParentsScoreReportNamesTheChild() throws Exception {
        loginReady("liming", "parent123");
        ScoreDetailActivity detail = open(ScoreDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreDetailActivity.class).putExtra("ExamId", 7001L));
        assertEquals("刘阳的成绩报告", title(detail));
    }

    /** The 成绩报告 plugin of the portal opens the school's score report, a page of the server. */
    @Test
    public void scoreReportPluginOpensItsPage() throws Exception {
        loginReady("liming", "parent123");
        final List<GetMainPluginModuleListRsp> answer = new ArrayList<>();
        new MainPluginModuleTask().toObservable().subscribe(rsp -> answer.add((GetMainPluginModuleListRsp) rsp));
        waitFor(() -> !answer.isEmpty());
        String link = null;
        for (CourseModule module : answer.get(0).getModuleList()) {
            for (Plugin plugin : module.getPluginList()) {
                link = "main.scoreReport".equals(plugin.getKey()) ? plugin.getJumpUrl() : link;
            }
        }
        ScoreActivity scores = open(ScoreActivity.class);
        Router.getInstance().open(scores, new LinkUri(link));
        Intent web = started(scores, WebActivity.class);
        HttpURLConnection page = (HttpURLConnection) new URL(web.getStringExtra(WebActivity.EXTRA_URL)).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("期中考试"));
    }
}
