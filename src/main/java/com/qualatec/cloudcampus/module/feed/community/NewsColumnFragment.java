/*
 * Shows one news column: a banner header, a row of labels, and a child NewsListFragment holding
 * the news for the selected label, all inside a pull-to-refresh layout wrapped around a scrollable
 * header layout. The category comes from the fragment arguments. The child list reports back
 * through the callback methods: setLoadState toggles the empty view, onLabelsLoaded fills or
 * rebinds the label row, and setHeaderTip records whether a label loaded. loadedLabelIds holds
 * each label that has loaded successfully; label selection and becoming visible consult it to
 * decide whether a network load is needed. The label id, index, expand state and loaded ids are
 * saved and restored with the instance state.
 */
package com.qualatec.cloudcampus.module.feed.community;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.module.feed.activities.view.ScrollableLayout;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.repository.BannerRepository;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.view.BannerView;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.ui.base.BaseFragment;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.label.LabelLayout;
import com.qualatec.cloudcampus.view.topsnackbar.TSnackbar;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.cloudcampus.Label;

import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Description:   微讯
 */

public class NewsColumnFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,NewsListFragment.NewsListCallback{

    /**
     * Besides logging, logTag plus categoryId forms the child fragment tag, so each category's
     * list can be found again after a rotation.
     */
    private static final String logTag = NewsColumnFragment.class.getSimpleName();

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @Bind(R.id.news_column_header)
    LinearLayout headView;
    @Bind(R.id.news_label_layout)
    LabelLayout labelLayout;

    @Bind(R.id.news_empty_layout)
    RelativeLayout emptyLayout;
    @Bind(R.id.empty_tip)
    TextView emptyTipTv;
    @Bind(R.id.empty_view_btn) Button errorBtn;

    /**
     * Built in code and inserted at index 0 of headView, ahead of the views the layout already
     * contains.
     */
    private BannerView bannerView;
    /**
     * Replaced on every showNewsList call; refresh and retry always act on the latest instance.
     */
    private NewsListFragment listFragment;
    private String title;
    private BannerRepository bannerModel = new BannerRepository();
    private long categoryId;
    /**
     * labelId, labelIndex and labelExpand are written by the label listeners and onLabelsLoaded,
     * and survive recreation through onSaveInstanceState.
     */
    private long labelId;
    private int labelIndex;
    private boolean labelExpand;
    /**
     * 已加载过的标签id
     */
    private ArrayList<Long> loadedLabelIds= new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Arguments must be present; a missing "categoryId" reads as 0 and a missing "newsTitle"
        // reads as null.
        title = getArguments().getString("newsTitle");
        categoryId = getArguments().getLong("categoryId");
        return inflater.inflate(R.layout.fragment_news_column, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(savedInstanceState != null){
            loadedLabelIds = (ArrayList<Long>) savedInstanceState.getSerializable("community_cache_labels");
            labelId = savedInstanceState.getLong("label_id");
            labelIndex = savedInstanceState.getInt("label_index");
            labelExpand = savedInstanceState.getBoolean("label_expand");
        }
        // initViews must run first, because initData's banner display uses bannerView and its list
        // setup uses the scrollableLayout helper.
        initViews();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("community_cache_labels", loadedLabelIds);
        outState.putLong("label_id", labelId);
        outState.putInt("label_index", labelIndex);
        outState.putBoolean("label_expand", labelExpand);
    }

    /**
     * 初始化views
     */
    private void initViews(){
        bannerView = new BannerView(mContext);
        bannerView.setBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(Banner banner) {
                // Banners without a jump URL ignore clicks.
                if (StringUtils.isNotEmpty(banner.getJumpUrl())) {
                    UrlRouter.getInstance().openUrl(mContext, banner.getJumpUrl());
                }
            }
        });
        headView.addView(bannerView,0);
        labelLayout.setOnLabelSelectedListener(new LabelLayout.OnLabelSelectedListener() {
            @Override
            public void onLabelSelected(Label label,int position) {
                labelId = label.labelId;
                labelIndex = position;
                // The new list loads from the network only for labels not yet loaded; after label
                // 5 has succeeded, selecting it again passes loadNet false.
                showNewsList(labelId,!loadedLabelIds.contains(labelId));
            }
        });
        labelLayout.setOnExpandListener(new LabelLayout.OnExpandListener() {
            @Override
            public void onExpandChanged(boolean isExpand) {
                // Kept so onLabelsLoaded can restore the same expanded or collapsed state when it
                // rebinds labels.
                labelExpand = isExpand;
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.accent);
        swipeRefreshLayout.setOnRefreshListener(this);
        //解决SwipeRefreshLayout与ScrollableLayout的滑动冲突
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (currentY == 0) {    //ScrollableLayout的headerView完全展开时，允许刷新
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    // Once the header is scrolled away, any running spinner is stopped and pulling
                    // is disabled until currentY returns to 0.
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        //初始为空，不展示网络加载菊花
        showEmpty(true);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Cached banners are delivered on the main thread; a failure is only logged and leaves the
        // banner as it is.
        bannerModel.loadCachedBanners(3,categoryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BannerBean>>() {
                    @Override
                    public void call(List<BannerBean> bannerBeans) {
                        showBanners(bannerBeans);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.log(throwable.getMessage());
                    }
                });
        //用于旋转屏幕时，获取保留的fragment
        Fragment fragment = getChildFragmentManager().findFragmentByTag(logTag + categoryId);
        // A retained list is reused as is, with no new load; otherwise the list starts with label
        // id 0 and no network request.
        if (fragment != null) {
            listFragment = (NewsListFragment) fragment;
            scrollableLayout.getHelper().setScrollableContainer(listFragment);
        } else {
            showNewsList(0,false);
        }
    }

    /**
     * 加载轮播图
     */
    private void loadBanners(){
        // bindToLifecycle ties the request to the fragment lifecycle, distinct drops emissions
        // equal to earlier ones, and errors are ignored, so a failed request keeps the current
        // banners.
        bannerModel.getBannersById(categoryId)
                .compose(bindToLifecycle())
                .distinct()
                .subscribe(new Action1<List<BannerBean>>() {
                    @Override
                    public void call(List<BannerBean> bannerBeans) {
                        Logger.log("get banner success");
                        showBanners(bannerBeans);
                    }
                },  new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void showBanners(List<BannerBean> bannerBeans){
        // A non-empty list shows the banner; anything else hides it completely.
        if(StringUtils.isNotEmpty(bannerBeans)){
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setData(bannerBeans);
        }else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * 启动下拉刷新
     */
    public void startRefresh(){
        // post queues the spinner and the reload on the view's message queue, so they run after
        // the current call returns.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * 下拉刷新，同时刷新子fragment的列表
     */
    @Override
    public void onRefresh() {
        // The spinner started here is turned off later, when the list reports back through
        // setHeaderTip.
        loadBanners();
        if(listFragment != null){
            listFragment.loadNewsList(true);
        }
    }

    /**
     * 动态显示子fragment
     */
    private void showNewsList(long labelId,boolean loadNet){
        // A fresh fragment each time; the same tag as in initData lets a recreated parent find it,
        // and commitAllowingStateLoss lets the swap go through even after state has been saved.
        listFragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("categoryId",categoryId);
        bundle.putLong("label_id",labelId);
        bundle.putString("title",title);
        bundle.putBoolean("newslist_loadnet",loadNet);
        listFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.news_list_fragment_container, listFragment, logTag + categoryId).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
        // Points ScrollableLayout at the new list so scrolling hands over to it.
        scrollableLayout.getHelper().setScrollableContainer(listFragment);
    }

    @Override
    public void onDestroyView() {
        // Stops a running spinner before the views are released.
        if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(title+"destroy……");
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isHappenedInViewPager) {
        super.onVisibilityChangedToUser(isVisibleToUser,isHappenedInViewPager);
        if (isVisibleToUser) {
            UmengEvent.PARENTSCIRCLE_ITEMS.sendComplexEvent(title);
            //切换到此栏目，如果标签未加载过，则加载数据
            if(!loadedLabelIds.contains(labelId)){
                startRefresh();
            }
        }
        // Banner auto-scroll follows visibility, but only while attached to an activity and after
        // initViews has built the banner.
        if (getActivity() != null && bannerView != null) {
            if (isVisibleToUser) {
                bannerView.startAutoScroll();
            } else {
                bannerView.stopAutoScroll();
            }
        }
    }

    @Override
    public boolean isContentEmpty(){
        // Returns true when the banner has a picture or the label row has any labels.
        return bannerView.hasPicture()||StringUtils.isNotEmpty(labelLayout.getLabels());
    }

    /**
     * 设置header显示
     * @param success 加载数据是否成功
     * @param tip 加载成功时显示的提示语
     * @param labelId 加载成功的标签id
     */
    @Override
    public void setHeaderTip(boolean success,String tip,long labelId){
        // Success records the label id; failure removes one recorded entry for it, so becoming
        // visible or selecting it again triggers a fresh load.
        if(success){
            loadedLabelIds.add(labelId);
        }else if(loadedLabelIds.contains(labelId)){
            loadedLabelIds.remove(labelId);
        }
        swipeRefreshLayout.setRefreshing(false);
        // The snackbar appears only for a successful load with a non-empty tip while attached; in
        // every case the spinner is stopped first.
        if (getActivity() != null && success && StringUtils.isNotEmpty(tip)) {
            TSnackbar snackbar = TSnackbar.make(swipeRefreshLayout, tip, 0);
            snackbar.setIcon(R.drawable.pull_refresh_success, 13.0f);
            snackbar.setMessageTextColor(getResources().getColor(R.color.ninety_percent_white));
            snackbar.setMessageTextSize(13.0f);
            snackbar.setBackgroundColor(Color.RED);
            snackbar.setIconPadding(0);
            snackbar.show();
        }
    }

    @Override
    public void onLabelsLoaded(List<Label> labels,long id) {
        // The first labels are bound at the saved index. Later lists rebind only when
        // labelsChanged says so; an unchanged list does nothing.
        if(StringUtils.isEmpty(labelLayout.getLabels())) {
            labelLayout.setExpandStatus(labelExpand);
            labelLayout.bindLabels(labels,labelIndex);
        }else if(labelsChanged(labels)){
            labelLayout.setExpandStatus(labelExpand);
            for(int i=0;i<labels.size();i++){
                // When the current label still exists, only its index moves: cached [A:1, B:2] and
                // new [B:2, C:3] with id 2 gives labelIndex 1, and the current list is kept.
                if(labels.get(i).getLabelId() == id){
                    labelIndex = i;
                    labelLayout.bindLabels(labels,labelIndex);
                    return;
                }
            }
            // The current label is gone, so the first label is selected and its list is loaded
            // from the network.
            labelIndex = 0;
            labelLayout.bindLabels(labels, labelIndex);
            long newId  = Long.valueOf(labels.get(labelIndex).getLabelId());
            showNewsList(newId,true);
            return;
        }
    }

    /**
     * 缓存标签和刷新下来的标签是否有变化
     */
    private boolean labelsChanged(List<Label> labels){
        List<Label> cachedlabels = labelLayout.getLabels();
        boolean changed = false;
        // Lists of different sizes count as changed, and so do lists whose id or name differs at
        // any position; the same labels in a different order also count as changed.
        if(cachedlabels.size() == labels.size()){
            for(int i=0;i<cachedlabels.size();i++){
                if(cachedlabels.get(i).getLabelId()!=labels.get(i).getLabelId()||!cachedlabels.get(i).getLabelName().equals(labels.get(i).getLabelName())){
                    changed = true;
                    break;
                }
            }
        }else {
            changed = true;
        }
        return changed;
    }

    public void showEmpty(boolean show) {
        // A null message selects the default empty tip with no retry button.
        setLoadState(show,null);
    }

    @Override
    public void setLoadState(boolean show,String msg){
        // show true hides the swipe layout behind the empty layout; a non-null msg is shown as an
        // error with the retry button visible.
        if(show){
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            if(msg == null){
                emptyTipTv.setText(getString(R.string.community_empty_tip));
                errorBtn.setVisibility(View.GONE);
            }else {
                emptyTipTv.setText(msg);
                errorBtn.setVisibility(View.VISIBLE);
            }
        }else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.empty_view_btn)
    public void onRetry(){
        onRefresh();
    }

}
