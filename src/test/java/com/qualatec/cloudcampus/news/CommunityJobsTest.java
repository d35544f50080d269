package com.qualatec.cloudcampus.news;

import android.content.Intent;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.AppConstants;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommunityJobsTest extends NewsTestBase {

    @Test
    public void communityTabShowsHeadlinesAndColumns() throws Exception {
        login("liming", "parent123");
        // a school whose login answer offers the community tab
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), AppConstants.HAS_CIRCLE_TAB_KEY, true);
        MainActivity main = open(MainActivity.class, new Intent().putExtra(ActivityNavigator.EXTRA_INDEX, MainActivity.TAB_CIRCLE));
        waitForText(main, "家庭教育");
        for (int i = 0; i < 100; i++) { waitFor(() -> true); Thread.sleep(10); }
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("#### " + f);
            for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                System.out.println("####   " + c);
                if (c instanceof com.qualatec.cloudcampus.module.feed.community.HeadLineFragment) {
                    java.lang.reflect.Field fi = com.qualatec.cloudcampus.ui.base.BaseRecyclerFragment2.class.getDeclaredField("items");
                    fi.setAccessible(true);
                    System.out.println("####   items " + fi.get(c) + " " + c.getView().getHeight() + " " + texts(c.getView()));
                }
            }
        }
        waitForText(main, "我校合唱团获市一等奖");
        click(main, "校园新闻");
        waitForText(main, "荣誉");
        waitForText(main, "我校举行秋季运动会");
        click(main, "荣誉");
        waitForText(main, "我校合唱团获市一等奖");
    }
}
