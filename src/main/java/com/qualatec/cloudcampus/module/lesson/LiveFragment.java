/*
 * Shows course categories as swipeable tabs, with search and study-centre buttons in the toolbar.
 * loadData creates the pager adapter and links it to the tab indicator. initViews then fetches
 * home data, which is cached per user and posted on the event bus, and merges the cached category
 * list with a fresh network one. Each new category response rebuilds categoryTabs from the jump
 * URLs of its entries and refreshes the pager and indicator, or shows a failure view when no tabs
 * exist. refreshTabs touches the pager only once pagerAdapter has been created.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.TopicCircleBean;
import com.qualatec.cloudcampus.event.LiveHomeEvent;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.ui.base.BaseToolbarFragment;
import com.qualatec.cloudcampus.view.indicator.TabPageIndicator;
import com.qualatec.thrift.cloudcampus.GetLiveHomeRsp;
import com.qualatec.thrift.plugin.GetYKCategoryListRsp;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 课程主页：分类Tab及对应页面
 */

public class LiveFragment extends BaseToolbarFragment {
    //课程缓存主键
    public static final String LIVE_HOME_CACHE_KEY = "LiveHome"+ AccountManager.getInstance().getCurrentUserId();

    /**
     * Read from the isActivity argument; it shows a back button and is passed on to each category
     * page.
     */
    private boolean isActivity = false;
    @Bind(R.id.circle_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.circle_tab)
    TabPageIndicator mTabPageIndicator;
    @Bind(R.id.empty_view_fl)
    View mEmptyView;

    /**
     * Last category response applied; a response equal to it is skipped, for example when cache
     * and network return the same list.
     */
    private GetYKCategoryListRsp categoryRsp = null;
    /**
     * Tabs in display order; the pager adapter reads its count, titles and pages from here, and
     * each new category response rebuilds it.
     */
    private List<CategoryTab> categoryTabs = new ArrayList<CategoryTab>();

    private PagerAdapter pagerAdapter;

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            isActivity = args.getBoolean("isActivity");
        }
    }

    @Override
    protected View createBodyView(LayoutInflater inflater) {
        readArguments();
        return inflater.inflate(R.layout.activity_course, null);
    }

    @Override
    public void loadData() {
        UmengEvent.LIVELESSON.sendEvent();
        setTitle(getString(R.string.cloud_course_title));
        if(isActivity){
            showBackButton();
        }
        setRightTextButton(R.string.cloud_course_center_title);
        setSpareButton(R.drawable.search_icon);

        //填充
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        // The adapter starts with zero pages, since categoryTabs stays empty until a category
        // response arrives.
        mViewPager.setAdapter(pagerAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        mTabPageIndicator.setTabStyle(TabPageIndicator.TabStyle.create()
                .setBackgroundRes(R.drawable.pager_tab_background));
    }

    @Override
    public void onLeftClick(View clickView){
        getActivity().finish();
    }

    @Override
    public void onRightClick(View clickView){
        startActivity(new Intent(getActivity(), StudyCenterActivity.class));
    }

    @Override
    public void onRightBtnTwoClick(View clickView) {
        startActivity(new Intent(getActivity(), CourseSearchActivity.class));
    }


    class CategoryTab {
        public String title;
        public long categoryId;

        CategoryTab(String title, long categoryId) {
            this.title = title;
            this.categoryId = categoryId;
        }
    }

    class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 titled "首页" gets the home page built from the cached home data; every
            // other tab becomes a course page for its category id.
            if(position==0 && "首页".equals(categoryTabs.get(position).title)){
                return LiveHomeFragment.newInstance(readLiveHomeCache());//首页Tab pager
            }
            return CloudCoursePageFragment.newInstance(categoryTabs.get(position).title, categoryTabs.get(position).categoryId, isActivity);
        }

        @Override
        public int getCount() {
            return categoryTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryTabs.get(position).title;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a new
            // tab list never keeps pages from the old one.
            return POSITION_NONE;
        }
    }

    @Override
    public void initAdapter(Bundle saveInstanceState) {
    }

    @Override
    public void initViews() {
        ((TextView)mEmptyView.findViewById(R.id.empty_view_ico_tv)).setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.none_message,0,0);
        ((TextView)mEmptyView.findViewById(R.id.empty_view_ico_tv)).setText(R.string.loading);

        // Home data is cached per user and broadcast as a LiveHomeEvent; a null reply is ignored
        // and a failure is only logged.
        CloudRequestManager.getInstance().fetchLiveHome().subscribe(new Action1<GetLiveHomeRsp>() {
            @Override
            public void call(GetLiveHomeRsp getLiveHomeRsp) {
                handleLiveHome(getLiveHomeRsp);
            }

            public void handleLiveHome(GetLiveHomeRsp getLiveHomeRsp) {
                if(getLiveHomeRsp!=null){
                    //缓存
                    cacheLiveHome(getLiveHomeRsp);
                    //发送消息
                    EventBus.getDefault().post(new LiveHomeEvent(getLiveHomeRsp));
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                Timber.e(throwable);
            }
        });

        // mergeDelayError emits the cached list and the network list as each arrives and holds any
        // error until both finish, so cached tabs still appear when the network fails; both are
        // moved to the main thread because the handler updates views.
        Observable.<GetYKCategoryListRsp>mergeDelayError(
                readCategoryCache().observeOn(AndroidSchedulers.mainThread()),
                CloudRequestManager.getInstance().fetchYKCategoryList().observeOn(AndroidSchedulers.mainThread()))
                .subscribe(new Action1<GetYKCategoryListRsp>(){

                    @Override
                    public void call(GetYKCategoryListRsp getYKCategoryListRsp) {
                        handleCategories(getYKCategoryListRsp);
                    }

                    public void handleCategories(GetYKCategoryListRsp rsp) {
                        // Ignores a missing cache and any response equal to the one already shown,
                        // so the same list never rebuilds the tabs twice.
                        if(rsp==null || rsp.equals(categoryRsp)){
                            return;
                        }
                        categoryRsp = rsp;
                        // Caches every new response, so the next start can show these tabs before
                        // the network answers.
                        cacheCategories(rsp);
                        List<TopicCircleBean> beans = TopicCircleBean.make(rsp);
                        categoryTabs.clear();
                        for(TopicCircleBean bean : beans) {
                            LinkUri linkUri = new LinkUri(bean.topicPlugin.getJumpUrl());
                            if(linkUri != null) {
                                String categoryIdStr = linkUri.getParam("categoryId");
                                // Parses the categoryId query parameter of the jump URL, so "12"
                                // gives 12; a missing or empty parameter gives 0.
                                long categoryId = StringUtils.isEmpty(categoryIdStr) ? 0L : Long.parseLong(categoryIdStr);
                                CategoryTab tab = new CategoryTab(bean.topicPlugin.title, categoryId);
                                categoryTabs.add(tab);
                            }
                        }
                        refreshTabs();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleCategoryError(throwable);
                    }

                    public void handleCategoryError(Throwable throwable) {
                        Timber.e(throwable);
                        // The tabs are still refreshed after an error, so an empty list shows the
                        // failure view.
                        refreshTabs();
                    }
                });
    }

    private GetLiveHomeRsp readLiveHomeCache(){
        // The key is built from the current user id on each call, so each account reads only its
        // own cached home data.
        return PreferenceUtils.readObject(getContext(), "LiveHome" + AccountManager.getInstance().getCurrentUserId(), GetLiveHomeRsp.class);
    }

    private void cacheLiveHome(GetLiveHomeRsp liveHomeRsp){
        PreferenceUtils.saveObject(getContext(), "LiveHome" + AccountManager.getInstance().getCurrentUserId(), liveHomeRsp);
    }

    private Observable<GetYKCategoryListRsp> readCategoryCache() {
        // just evaluates the read at once, when initViews builds the stream, and emits the stored
        // value or null; the handler's null check skips a missing cache.
        return Observable.just(PreferenceUtils.readObject(getContext(), "cloud_course_activity" + AccountManager.getInstance().getCurrentUserId(), GetYKCategoryListRsp.class));
    }

    private void cacheCategories(GetYKCategoryListRsp rsp) {
        PreferenceUtils.saveObject(mContext, "cloud_course_activity" + AccountManager.getInstance().getCurrentUserId(), rsp);
    }

    private void refreshTabs() {
        // Skips the pager update while the list is empty or the adapter has not been created yet;
        // the empty view is still checked on every call.
        if (StringUtils.isNotEmpty(categoryTabs) && pagerAdapter!=null) {
            pagerAdapter.notifyDataSetChanged();
            mTabPageIndicator.populateTabs();
        }
        //根据数据显示或隐藏错误提示
        if (mEmptyView != null){
            showLoadError();
        }
    }

    private void showLoadError(){
        // With no tabs, shows a toast and a failure message; the retry button gets its text and
        // listener but is then hidden.
        if (StringUtils.isEmpty(categoryTabs)) {
            ToastUtils.show("网络错误");
            ((TextView)mEmptyView.findViewById(R.id.empty_view_ico_tv)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.null_news,0,0);
            ((TextView)mEmptyView.findViewById(R.id.empty_view_ico_tv)).setText("加载失败");
            Button retryBtn = (Button)mEmptyView.findViewById(R.id.empty_view_btn);
            retryBtn.setText("重新加载");
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            retryBtn.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

}
