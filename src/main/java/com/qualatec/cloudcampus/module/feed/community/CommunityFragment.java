/*
 * Community news screen: loads the news category list and builds one pager tab per category.
 * Cached categories from preferences and a fresh network fetch are merged. Each non-null response
 * is saved back to the cache, turned into topic circles plus an optional headline category, and
 * used to rebuild the pages. A loading placeholder shows until a usable response arrives. If
 * neither source gives any category, or the merged stream fails, a failure message and a retry
 * button appear. Each tab shows a HeadLineFragment or a NewsColumnFragment, with the page's
 * categoryId and title passed as arguments.
 */
package com.qualatec.cloudcampus.module.feed.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import logging.core.Logger;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.data.bean.TopicCircleBean;
import com.qualatec.cloudcampus.event.ProfileRefreshEvent;
import com.qualatec.cloudcampus.event.ToggleEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.ui.base.BaseFragment;
import com.qualatec.cloudcampus.view.indicator.TabPageIndicator;
import com.qualatec.thrift.plugin.GetNewsCategoryListRsp;
import com.qualatec.thrift.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 校园圈Fragment
 */
public class CommunityFragment extends BaseFragment {
    /**
     * The key includes the current user id read when the fragment is created, so each account
     * keeps its own cached categories.
     */
    final private String cacheKey = "ParentCircleFragment" + AccountManager.getInstance().getCurrentUserId();
    @Bind(R.id.empty_view_fl)
    View mEmptyView;
    @Bind(R.id.circle_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.circle_tab)
    TabPageIndicator mPagerTab;
    private FragmentStatePagerAdapter pagerAdapter;
    private List<TopicCircleBean> topicCircles = new ArrayList<>();
    private Plugin headlineCategory;
    private List<PageInfo> pages = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_layout_parent_circle, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Results arrive through observeOn(mainThread), so the loading placeholder below is in
        // place before any response is handled.
        loadData();
        showLoadingEmptyView();
    }

    private void showLoadingEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        TextView tvFail = (TextView) mEmptyView.findViewById(R.id.empty_view_ico_tv);
        tvFail.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.null_news, 0, 0);
        tvFail.setText(R.string.loading);
    }

    private void loadData() {
        fetchCategories();
    }

    /**
     * 获取话题圈Plugin和新闻Plugin
     */
    private void fetchCategories() {
        // Both sources emit on the main thread; mergeDelayError lets the cached result render even
        // if the network call fails, and reports the error only after both finish.
        Observable.mergeDelayError(cachedCategories().observeOn(AndroidSchedulers.mainThread()),
                CloudRequestManager.getInstance().fetchNewsCategoryList(false).observeOn(AndroidSchedulers.mainThread()))
                .subscribe(new Action1<GetNewsCategoryListRsp>() {
                    @Override
                    public void call(GetNewsCategoryListRsp rspData) {
                        handleCategories(rspData);
                    }

                    private void handleCategories(GetNewsCategoryListRsp rspData) {
                        // A null response, such as a cache read that yields null, is skipped
                        // without changing the screen.
                        if (rspData != null) {
                            // Every response, including the one just read from the cache, is
                            // written back under cacheKey.
                            saveCategories(rspData);
                            headlineCategory = rspData.getHeadlineCategory();
                            List<TopicCircleBean> topicCircleBeans = TopicCircleBean.make(rspData.categoryList);
                            topicCircles.clear();
                            topicCircles.addAll(topicCircleBeans);

                            // Failure is shown only when there are no topic circles and no
                            // headline category; either one alone is enough to build pages.
                            if (!StringUtils.isNotEmpty(topicCircles) && headlineCategory == null) {
                                showLoadError();
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                                setupPages();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable error) {
                        // showLoadError does not change mEmptyView's visibility, so if cached
                        // pages already hid it, the message stays hidden.
                        showLoadError();
                    }
                });
    }

    private Observable<GetNewsCategoryListRsp> cachedCategories() {
        return Observable.just(PreferenceUtils.getObject(mContext, cacheKey, GetNewsCategoryListRsp.class));
    }

    private void saveCategories(GetNewsCategoryListRsp rspData) {
        PreferenceUtils.putObject(mContext, cacheKey, rspData);
    }

    private void setupPages() {
        // Pages are rebuilt from scratch on every response, so a network result replaces the
        // cached tabs.
        pages.clear();
        if (headlineCategory != null)
            pages.add(new PageInfo(headlineCategory.title, 0));
        for (TopicCircleBean topicCircleBean : topicCircles) {
            LinkUri linkUri = new LinkUri(topicCircleBean.topicPlugin.getJumpUrl());
            if (linkUri != null) {
                PageInfo pageInfo = new PageInfo();
                pageInfo.title = linkUri.getParam("title");
                // The jump URL must carry a numeric categoryId parameter; a missing or non-numeric
                // value makes Long.parseLong throw.
                pageInfo.categoryId = Long.parseLong(linkUri.getParam("categoryId"));
                pages.add(pageInfo);
            }
        }
        // A new adapter is set each time, so the pager drops fragments built from the previous
        // page list.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Bind the title indicator to the view pager
        mPagerTab.setViewPager(mViewPager);
        // The tabs are rebuilt only after the indicator is bound to the pager that holds the new
        // adapter.
        mPagerTab.populateTabs();
    }

    private void showLoadError() {
        TextView tvFail = (TextView) mEmptyView.findViewById(R.id.empty_view_ico_tv);
        tvFail.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.null_news, 0, 0);
        tvFail.setText("加载失败");
        // 重新加载
        Button button = (Button) mEmptyView.findViewById(R.id.empty_view_btn);
        button.setText("重新加载");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats both the cache read and the network fetch.
                loadData();
            }
        });
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * tab切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleEvent toggleEvent) {

        // When the toggle is disabled and the "newNews" counter has unread items, a profile
        // refresh for "sns" is posted.
        if (toggleEvent != null && toggleEvent.enabled == false) {
            if (CountBean.hasNewMsg("newNews")) {
                EventBus.getDefault().post(new ProfileRefreshEvent("sns", true));
            }
        }
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isHappenedInSetHint) {
        super.onVisibilityChangedToUser(isVisibleToUser, isHappenedInSetHint);

        Logger.debug("onVisibilityChangedToUser=" + isVisibleToUser);
    }

    /**
     * One pager tab: the title shown on the tab and the category id passed to its fragment.
     */
    class PageInfo {
        public String title;
        long categoryId;

        PageInfo() {
        }

        PageInfo(String title, long categoryId) {
            this.title = title;
            this.categoryId = categoryId;
        }
    }

    /**
     * 分类选项的Adapter
     */
    class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            // Position 0 is the headline page only when a headline category exists, matching the
            // order used in setupPages.
            if (headlineCategory != null && position == 0) {
                fragment = new HeadLineFragment();
            } else {
                fragment = new NewsColumnFragment();
            }

            Bundle args = new Bundle();
            args.putLong("categoryId", pages.get(position).categoryId);
            args.putString("newsTitle", pages.get(position).title);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // The count comes from pages, so it changes only after setupPages rebuilds the list.
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).title;
        }
    }
}
