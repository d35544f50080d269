package com.qualatec.cloudcampus.module.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.util.Check;
import logging.core.Logger;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.MainEvent;
import com.qualatec.cloudcampus.module.behavior.page.PageFactory;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.DensityUtils;
import com.qualatec.cloudcampus.utils.ResUtils;
import com.qualatec.cloudcampus.view.badge.BadgeView;
import com.qualatec.cloudcampus.view.PagerTab;
import com.qualatec.cloudcampus.view.indicator.TabPageIndicator;
import com.qualatec.thrift.cloudcampus.NoticeFeed;
import com.qualatec.thrift.cloudcampus.PostNoticeFeedRsp;
import com.qualatec.thrift.cloudcampus.PostSchoolNoticeRsp;
import com.qualatec.thrift.cloudcampus.SchoolNoticeFeed;
import com.qualatec.thrift.cloudcampus.Tip;
import com.qualatec.thrift.cloudcampus.UserRole;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Notice screen with a school tab and a class tab. The user's role decides which tab comes first,
 * and the two tab indices below drive badges, new posts and result handling.
 */
public class NoticeActivity extends TitleActivity {
    private static final String TAG = NoticeActivity.class
            .getSimpleName();

    public static final String EXTRA_NOTICE_TYPE = "notice_type";
    public static final String SCHOOL_NOTICE = "schoolNotice";
    public static final String CLASS_NOTICE = "classNotice";
    public static final int REFRESH_RESULT_CODE = 4;

    @Bind(R.id.tabs_homework)
    PagerTab mPagerTab;

    @Bind(R.id.pager_homework)
    ViewPager mViewPager;

    private ArrayList<Class> pageClasses = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    private List<BadgeView> tabBadges = new ArrayList<>();
    private PageFactory<NoticeListPage> noticePages;

    private Tip tip;
    private UserRole userRole;
    private int currentTab;
    /**
     * These are defaults only. initData overwrites both so they always match the order of
     * tabTitles and pageClasses.
     */
    private int schoolNoticeTab = 0;
    private int classNoticeTab = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_notice;
    }

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleText(getResources().getString(R.string.notice));
        // Only teachers and staff get the publish action. This reads userRole, which initData
        // sets; while it is null no publish text is shown.
        if (UserRole.Teacher == userRole || UserRole.Staff == userRole) {
            setRightText(ResUtils.getString(R.string.publish_notice));
        }
    }

    @Override
    public void onRightClick(View v) {
        UmengEvent.PREVIEW_NOTICE_TEACHER.sendEvent();
        Intent intent = new Intent(this, NoticePublishActivity.class);
        intent.putExtra("type", 20);
        // The outcome of publishing comes back through onActivityResult.
        startActivityForResult(intent, 8);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);

        userRole = AccountManager.getInstance().getRole();
        // Staff see school notices first (school 0, class 1). Every other role sees class notices
        // first (class 0, school 1). tabTitles and pageClasses must be appended in the same order.
        if (UserRole.Staff.equals(userRole)) {
            tabTitles.add(ResUtils.getString(R.string.school_notice));
            pageClasses.add(SchoolNoticePage.class);
            schoolNoticeTab = 0;

            tabTitles.add(ResUtils.getString(R.string.class_notice));
            pageClasses.add(ClassNoticePage.class);
            classNoticeTab = 1;
        } else {
            tabTitles.add(ResUtils.getString(R.string.class_notice));
            pageClasses.add(ClassNoticePage.class);
            classNoticeTab = 0;

            tabTitles.add(ResUtils.getString(R.string.school_notice));
            pageClasses.add(SchoolNoticePage.class);
            schoolNoticeTab = 1;
        }

        // "main.schoolNotice" opens the school tab and any other non-null value opens the class
        // tab. A missing extra leaves currentTab at 0, the first tab.
        if (getIntent() != null) {
            String type = getIntent().getStringExtra(EXTRA_NOTICE_TYPE);
            if (Check.isNotNull(type)) {
                if (type.equals("main." + SCHOOL_NOTICE)) {
                    currentTab = schoolNoticeTab;
                } else {
                    currentTab = classNoticeTab;
                }
            }
        }

        // Built only after pageClasses is complete, since page positions follow that list.
        noticePages = new PageFactory<NoticeListPage>(this, pageClasses);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mViewPager.setAdapter(new TabPagerAdapter());
        mPagerTab.setViewPager(mViewPager);
        // The tab chosen in initData is shown first.
        mPagerTab.setCurrentTab(currentTab);
        mPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new page is shown and loaded before the old one is hidden. currentTab still
                // names the old page until the last line, so that line must stay last. A null page
                // at the new position is skipped, and currentTab still moves.
                if (Check.isNotNull(noticePages.getPage(position))) {
                    noticePages.getPage(position).onShow();
                    noticePages.getPage(position).loadData();
                    if (Check.isNotNull(noticePages.getPage(currentTab))) {
                        noticePages.getPage(currentTab).onHide();
                    }
                }
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(MainEvent event) {
        if (event != null) {
            if (event.tag.equals("main." + CLASS_NOTICE)) {
                // Tags are matched by full key, e.g. "main.classNotice". Each is routed to
                // whatever index that tab has for the current role.
                setBadgeVisible(classNoticeTab, CountBean.hasNewMsg(event.tag));
            } else if (event.tag.equals("main." + SCHOOL_NOTICE)) {
                setBadgeVisible(schoolNoticeTab, CountBean.hasNewMsg(event.tag));
            }
        }
    }

    @Subscribe
    public void onEventMainThread(PostNoticeFeedRsp response) {
        // A newly posted class notice is added to the class page, and that tab is brought to the
        // front.
        NoticeFeed feed = response.getNoticeFeed();
        if (Check.isNotNull(feed)) {
            NoticeBean bean = new NoticeBean(feed.noticeId, feed.createTime, feed);
            noticePages.getPage(classNoticeTab).addItem(bean);
            mViewPager.setCurrentItem(classNoticeTab);
        }
    }

    @Subscribe
    public void onEventMainThread(PostSchoolNoticeRsp response) {
        SchoolNoticeFeed feed = response.getNotice();
        // A school notice response without a feed is ignored.
        if (Check.isNotNull(feed)) {
            SchoolNoticeBean bean = new SchoolNoticeBean(feed.noticeId, feed.createTime, feed);
            noticePages.getPage(schoolNoticeTab).addItem(bean);
            mViewPager.setCurrentItem(schoolNoticeTab);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both badges are re-read from PushCountManager on every resume.
        setBadgeVisible(classNoticeTab, CountBean.hasNewMsg("main." + CLASS_NOTICE));
        setBadgeVisible(schoolNoticeTab, CountBean.hasNewMsg("main." + SCHOOL_NOTICE));
    }

    /**
     * 根据tab的索引显示或者消失Badge
     * @param tabIndex tab的索引
     * @param isShow badge是否显示
     */
    public void setBadgeVisible(int tabIndex, boolean isShow) {
        Logger.log(TAG, "showBadge:" + tabIndex + ",isShow:" + isShow);
        // tabIndex must already have a badge. tabBadges is filled by createTabView, one badge per
        // call, in call order.
        BadgeView badge = tabBadges.get(tabIndex);
        if (isShow) {
            badge.show();
        } else {
            badge.hide();
        }
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public Tip getTip() {
        return tip;
    }

    /**
     * ViewPager的Adapter实现类
     */
    private class TabPagerAdapter extends PagerAdapter implements PagerTab.TabAdapter {

        /**
         * One page per title, so this is always 2.
         */
        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's own view as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Only the view leaves the container. The page object stays in noticePages, and
            // instantiateItem adds its view again later.
            container.removeView(noticePages.getPage(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A null page yields a null key and adds no view.
            View view = null;
            if (Check.isNotNull(noticePages.getPage(position))) {
                view = noticePages.getPage(position).getView();
                container.addView(view);
            }
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public View createTabView(int position) {
            View view = View.inflate(NoticeActivity.this, R.layout.tab_notice, null);
            TextView tv_tabs_notice = (TextView) view.findViewById(R.id.tv_tabs_notice);
            tv_tabs_notice.setText(getPageTitle(position));

            View tabBadgeRef = view.findViewById(R.id.ll_tabs_notice);
            // The badge is attached to the tab's ll_tabs_notice layout with a 28dp and 0dp offset.
            // Appending here ties each badge's index to the order in which tabs are created.
            BadgeView badge = new BadgeView(NoticeActivity.this, tabBadgeRef);
            badge.setBadgeMargin(DensityUtils.dp2px(28), DensityUtils.dp2px(0));
            tabBadges.add(badge);

            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs a non-null current page. Result 100 means a notice was sent: the tip
        // is shown, the pager jumps without animation to the school tab for staff or the class tab
        // for others, and that list scrolls to the top.
        if (Check.isNotNull(noticePages.getPage(currentTab)) && (resultCode == 100)) {
            showIconDialogAutoDismiss(R.string.notice_send_success, R.drawable.dialog_success);
            //切换到Tab
            currentTab = userRole.equals(UserRole.Staff) ? schoolNoticeTab : classNoticeTab;
            mViewPager.setCurrentItem(currentTab, false);
            noticePages.getPage(currentTab).getListView().setSelection(0);
        } else if (Check.isNotNull(noticePages.getPage(currentTab)) && (resultCode == REFRESH_RESULT_CODE || resultCode == 3)) {
            noticePages.getPage(currentTab).getPullController().refresh();
        } else if (Check.isNotNull(noticePages.getPage(currentTab)) && requestCode == 4) {
            for (int i = 0; i < noticePages.getCount(); i++) {
                noticePages.getPage(i).resetState();
            }
        }
    }

    public boolean needButterKnife() {
        return true;
    }
}
