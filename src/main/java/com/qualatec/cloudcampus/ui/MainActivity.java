/*
 * Hosts the bottom tab bar and swaps tab fragments in one container. onInitData fixes the tab list
 * from stored flags, and onInitView then builds one label per tab and selects the main tab before
 * handling the launch intent. Fragments are tagged with their tab name, created on first selection
 * and afterwards hidden or shown. refreshTab rebuilds one in place when login or class state
 * changes arrive over EventBus. Unread counts are synced on every resume while the user is logged
 * in.
 */
package com.qualatec.cloudcampus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.AppConstants;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.config.ConfigUpdateManager;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.event.MessageEvent;
import com.qualatec.cloudcampus.event.ResultEvent;
import com.qualatec.cloudcampus.event.TabRefreshEvent;
import com.qualatec.cloudcampus.event.UserInfoUpdatedEvent;
import com.qualatec.cloudcampus.manger.AppUpdateManager;
import com.qualatec.cloudcampus.module.feed.classfeed.ClassFeedFragment;
import com.qualatec.cloudcampus.module.feed.community.CommunityFragment;
import com.qualatec.cloudcampus.module.lesson.LessonFragment;
import com.qualatec.cloudcampus.module.lesson.LiveFragment;
import com.qualatec.cloudcampus.module.plugin.MainPluginFragment;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.ui.me.UserMainFragment;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.thrift.plugin.Count;
import com.qualatec.thrift.plugin.SyncCountRsp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;
import rx.functions.Action1;

/**
 * 主界面：底部标签切换云校园、班级圈、校园圈、课程和我的页面。
 * 启动参数 "index"（ActivityNavigator.startMainActivity）为标签名或跳转地址，
 * "uri"（闪屏）为进入主界面后要打开的地址。
 */
public class MainActivity extends BaseActivity {

    public static final String TAB_MAIN = "main";
    public static final String TAB_CLASS_FEED = "circle";
    public static final String TAB_CIRCLE = "sns";
    public static final String TAB_LESSON = "lesson";
    public static final String TAB_ME = "profile";

    /**
     * Tab names in display order. Index i matches index i in tabViews, which selectTab relies on
     * for highlighting.
     */
    private final List<String> tabs = new ArrayList<String>();
    private final List<TextView> tabViews = new ArrayList<TextView>();
    /**
     * Tag of the visible fragment, or null until the first selectTab.
     */
    private String currentTab;

    private LinearLayout tabBar;

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // The main, lesson and profile tabs are always present, while class feed and community
        // depend on stored flags. For example, with both flags false the tabs are main, lesson and
        // profile.
        tabs.clear();
        tabs.add(TAB_MAIN);
        // The cast unboxes the stored value, so that preference must hold a Boolean.
        if ((Boolean) PreferenceUtils.get(this, AppConstants.HAS_SNS_TAB_KEY, AppConstants.HAS_SNS_TAB_DEFAULT)) {
            tabs.add(TAB_CLASS_FEED);
        }
        if ((Boolean) PreferenceUtils.get(this, AppConstants.HAS_CIRCLE_TAB_KEY, AppConstants.HAS_CIRCLE_TAB_DEFAULT)) {
            tabs.add(TAB_CIRCLE);
        }
        tabs.add(TAB_LESSON);
        tabs.add(TAB_ME);
    }

    @Override
    public void onInitView() {
        tabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        // Clears earlier labels so that calling this again does not duplicate them.
        tabBar.removeAllViews();
        tabViews.clear();
        for (final String tab : tabs) {
            TextView tabView = new TextView(this);
            tabView.setGravity(Gravity.CENTER);
            tabView.setText(getTabTitle(tab));
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
            // A width of 0 with weight 1 splits the bar equally among the tabs.
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tabView);
        }
        // The main tab is selected first so that a jump in the intent can then switch away from
        // it.
        selectTab(TAB_MAIN);
        handleJump(getIntent());
        AppUpdateManager.getInstance().checkUpdate(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isLoggedIn()) {
            // Runs on every resume, so counts refresh after returning from other screens.
            syncCounts();
        }
    }

    /**
     * 同步各模块的未读数：存入 CountBean，通知页面更新红点，有配置更新时刷新配置
     */
    private void syncCounts() {
        CloudRequestManager.getInstance().syncCount().subscribe(new Action1<SyncCountRsp>() {
            @Override
            public void call(SyncCountRsp rsp) {
                // Each count is saved first. If it names a key, a MessageEvent for that key is
                // then posted so the matching page can update its dot.
                for (Count count : rsp.getCountList()) {
                    CountBean.savePushCountToDB(count);
                    if (StringUtils.isNotEmpty(count.getNewKey())) {
                        EventBus.getDefault().post(new MessageEvent(count.getNewKey()));
                    }
                }
                // 已清除的计数不再列出：空消息让页面按本地计数刷新全部红点
                EventBus.getDefault().post(new MessageEvent(""));
                // Called once per successful sync, after all the count events have been posted.
                ConfigUpdateManager.getInstance().refreshOnNewMessage();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Logger.error("sync count failed: " + e.getMessage());
                EventBus.getDefault().post(new MessageEvent("")); // the dots still follow the kept counts
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new extras.
        setIntent(intent);
        handleJump(intent);
    }

    /**
     * 处理启动参数：标签名切换标签，地址交给 UrlRouter 打开
     */
    private void handleJump(Intent intent) {
        if (intent == null) {
            return;
        }
        String index = intent.getStringExtra(ActivityNavigator.EXTRA_INDEX);
        if (StringUtils.isNotEmpty(index)) {
            // A known tab name switches tabs, and anything else is tried as a URL. For example,
            // "lesson" selects that tab, while an app-scheme link goes to the router.
            if (tabs.contains(index)) {
                selectTab(index);
            } else {
                openUrl(index);
            }
        }
        // The uri extra is handled after index, so a single intent can both switch tabs and open a
        // page.
        String uri = intent.getStringExtra("uri");
        if (StringUtils.isNotEmpty(uri)) {
            openUrl(uri);
        }
    }

    private void openUrl(String url) {
        // Only app-scheme, http and https addresses are routed. Other strings are ignored.
        if (UrlRouter.isAppSchemeUrl(url) || UrlRouter.isHttpUrl(url) || UrlRouter.isHttpsUrl(url)) {
            Logger.debug("main open url:" + url);
            UrlRouter.getInstance().openUrl(this, url);
        }
    }

    private String getTabTitle(String tab) {
        if (TAB_CLASS_FEED.equals(tab)) {
            return getString(R.string.main_tab_class_feed);
        } else if (TAB_CIRCLE.equals(tab)) {
            return getString(R.string.module_Group);
        } else if (TAB_LESSON.equals(tab)) {
            return getString(R.string.module_lesson);
        } else if (TAB_ME.equals(tab)) {
            return getString(R.string.module_me);
        }
        // The main tab and any unmatched name fall back to the main title.
        return getString(R.string.module_yxyuan);
    }

    /**
     * 按当前登录状态生成标签页
     */
    private Fragment createTabFragment(String tab) {
        AccountManager account = AccountManager.getInstance();
        // The main tab's page depends on state. A logged-out user gets NoLoginFragment, a
        // non-visitor without classes gets NoJoinClassFragment, and everyone else gets the plugin
        // page.
        if (TAB_MAIN.equals(tab)) {
            if (!account.isLoggedIn()) {
                return new NoLoginFragment();
            } else if (!account.isVisitor() && !account.hasClassNames()) {
                return new NoJoinClassFragment();
            }
            return new MainPluginFragment();
        } else if (TAB_CLASS_FEED.equals(tab)) {
            return account.isLoggedIn() ? new ClassFeedFragment() : new NoLoginFragment();
        } else if (TAB_CIRCLE.equals(tab)) {
            return new CommunityFragment();
        } else if (TAB_LESSON.equals(tab)) {
            // The live-tab flag is read each time the fragment is created, so a change only shows
            // once the lesson tab is rebuilt.
            boolean hasLiveTab = (Boolean) PreferenceUtils.get(this, AppConstants.HAS_LIVE_TAB_KEY, AppConstants.HAS_LIVE_TAB_DEFAULT);
            return hasLiveTab ? new LiveFragment() : new LessonFragment();
        }
        // Profile and any unknown name fall back to UserMainFragment.
        return new UserMainFragment();
    }

    public void selectTab(String tab) {
        // Names not in tabs, such as a tab disabled by its flag, are ignored.
        if (!tabs.contains(tab)) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentTab != null) {
            Fragment current = fm.findFragmentByTag(currentTab);
            if (current != null) {
                transaction.hide(current);
            }
        }
        // A fragment is created only on its first selection and is shown afterwards, so its state
        // survives tab switches.
        Fragment fragment = fm.findFragmentByTag(tab);
        if (fragment == null) {
            transaction.add(R.id.main_tab_content, createTabFragment(tab), tab);
        } else {
            transaction.show(fragment);
        }
        transaction.commitNowAllowingStateLoss(); // a second select before it ran would add the tab twice
        // currentTab is updated only after the commit. refreshTab later reads it to decide whether
        // a rebuilt fragment should be visible.
        currentTab = tab;
        for (int i = 0; i < tabViews.size(); i++) {
            // Highlights by position, which requires tabs and tabViews to share the same order.
            tabViews.get(i).setSelected(tabs.get(i).equals(tab));
            tabViews.get(i).setTextColor(getResources().getColor(tabs.get(i).equals(tab) ? R.color.primary : R.color.grey));
        }
    }

    /**
     * 重新生成一个标签页，如登录状态或班级变化后
     */
    private void refreshTab(String tab) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(tab);
        // A tab that was never opened has no fragment, so it is left for selectTab to create.
        if (old == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(old);
        Fragment fragment = createTabFragment(tab);
        transaction.add(R.id.main_tab_content, fragment, tab);
        // The new fragment stays hidden unless its tab is the current one, so a background refresh
        // never covers the visible page.
        if (!tab.equals(currentTab)) {
            transaction.hide(fragment);
        }
        // Unlike selectTab, this commit runs asynchronously, and it tolerates being issued after
        // the state has been saved.
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabRefreshEvent event) {
        // For a logged-out user, a refresh that requires login opens the login screen instead of
        // rebuilding the tab.
        if (event.needLogin && !AccountManager.getInstance().isLoggedIn()) {
            ActivityNavigator.startLoginActivity(this);
            return;
        }
        refreshTab(event.tag);
    }

    /**
     * 用户信息更新后（如加入了班级），首页按新的状态重新生成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUpdatedEvent event) {
        Fragment main = getSupportFragmentManager().findFragmentByTag(TAB_MAIN);
        // Creates a fresh fragment only to compare its class with the existing one. The main tab
        // is rebuilt only when the current state calls for a different page type.
        if (main != null && main.getClass() != createTabFragment(TAB_MAIN).getClass()) {
            refreshTab(TAB_MAIN);
        }
    }

    /**
     * 登录失效退出后关闭主界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event) {
        // Only a failed result closes the screen. A successful one is ignored here.
        if (!event.success) {
            finish();
        }
    }
}
