package com.qualatec.cloudcampus.news;

import android.content.Intent;

import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class CommunityJobsTest extends NewsTestBase {

    @Test
    public void communityTabShowsHeadlinesAndColumns() throws Exception {
        login("liming", "parent123");
        MainActivity main = open(MainActivity.class, new Intent().putExtra(ActivityNavigator.EXTRA_INDEX, MainActivity.TAB_CIRCLE));
        waitForText(main, "家庭教育");
        waitForText(main, "我校合唱团获市一等奖");
        click(main, "校园新闻");
        waitForText(main, "荣誉");
        waitForText(main, "我校举行秋季运动会");
        click(main, "荣誉");
        waitForText(main, "我校合唱团获市一等奖");
    }
}
