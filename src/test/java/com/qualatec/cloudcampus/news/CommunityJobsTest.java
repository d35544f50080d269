package com.qualatec.cloudcampus.news;

import android.content.Intent;
import android.view.View;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.AppConstants;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

/** A tall screen, so that a column's list shows below its banner and labels without scrolling the header away. */
@Config(qualifiers = "h1600dp")
public class CommunityJobsTest extends NewsTestBase {

    @Test
    public void communityTabShowsHeadlinesAndColumns() throws Exception {
        login("liming", "parent123");
        // a school whose login answer offers the community tab
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), AppConstants.HAS_CIRCLE_TAB_KEY, true);
        MainActivity main = open(MainActivity.class, new Intent().putExtra(ActivityNavigator.EXTRA_INDEX, MainActivity.TAB_CIRCLE));
        waitForText(main, "家庭教育");
        waitForText(main, "家长最爱看");
        // the hot news of each column shows in the header
        View hot = main.findViewById(R.id.topic_frame_layout);
        assertNotNull(find(hot, "我校举行秋季运动会"));
        assertNotNull(find(hot, "如何陪孩子读书"));
        scrollToEnd(root(main));
        waitForText(main, "阅读  如何陪孩子读书");
        click(main, "校园新闻");
        waitForText(main, "荣誉");
        waitForText(main, "我校举行秋季运动会");
        click(main, "荣誉");
        waitForText(main, "我校合唱团获市一等奖");
    }
}
