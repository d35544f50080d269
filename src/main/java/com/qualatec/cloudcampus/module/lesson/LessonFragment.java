package com.qualatec.cloudcampus.module.lesson;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.data.bean.CourseModuleBean;
import com.qualatec.cloudcampus.event.LogoutEvent;
import com.qualatec.cloudcampus.event.ProfileRefreshEvent;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.repository.BannerRepository;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.view.BannerView;
import com.qualatec.cloudcampus.module.plugin.model.PluginItem;
import com.qualatec.cloudcampus.module.push.CountUtils;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.ui.base.BaseRecyclerFragment;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.StatefulFrameLayout;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.badge.BadgeHelper;
import com.qualatec.cloudcampus.view.badge.BadgeView;
import com.qualatec.cloudcampus.view.LineGridView;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.plugin.CountType;
import com.qualatec.thrift.plugin.CourseModule;
import com.qualatec.thrift.plugin.GetYKCoursePluginListRsp;

import logging.core.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 课程页：顶部横幅 + 课程模块列表
 */
public class LessonFragment extends BaseRecyclerFragment<CourseModuleBean> {
    @Override
    public void loadData() {
        // The title comes from the stored "isCZCS" flag, which defaults to false and then gives
        // the lesson title.
        boolean isCZCS = (boolean) PreferenceUtils.get(MainApplication.getContext(), "isCZCS", false);
        setTitle(isCZCS ? R.string.module_Group : R.string.module_lesson);
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Logout reloads both banners and modules.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        Logger.log("EventUpdateLesson");
        reload();
    }

    private void reload() {
        loadBanners();
        recyclerView.refresh();
    }

    @Override
    public void initAdapter(Bundle savedInstanceState) {
        super.initAdapter(savedInstanceState);

        // Created here so loadBanners, called from initViews-driven callbacks, has a repository.
        bannerRepository = new BannerRepository();
    }

    BannerRepository bannerRepository;

    BannerView bannerView;

    private boolean hasCourseModules = false;

    private void loadBanners() {
        bannerRepository.getClassBanners()
                .compose(bindToLifecycle())
                .distinct()
                .subscribe(new Action1<List<BannerBean>>() {
                    @Override
                    public void call(List<BannerBean> bannerBeans) {
                        bannerView.setData(bannerBeans);
                        // Refresh is disabled on every banner result, so the user cannot pull to
                        // refresh this page.
                        recyclerView.setRefreshEnabled(false);
                        recyclerView.refreshComplete();
                        // A non-empty list keeps the banner header. An empty or null list removes
                        // all header views, leaving only the module list.
                        if (StringUtils.isNotEmpty(bannerBeans)) {
                            recyclerView.addHeaderView(bannerView);
                            bannerShown = true;
                        } else {
                            recyclerView.removeHeaderViews();
                            bannerShown = false;
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        recyclerView.setRefreshEnabled(false);
                        recyclerView.refreshComplete();
                    }
                });
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        bannerView = new BannerView(getActivity());
        recyclerView.addHeaderView(bannerView);
        bannerView.setBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(Banner banner) {
                // The login check comes first. A banner that needs both login and a class sends a
                // logged-out user to login, not to the join-class prompt.
                if (banner.isIsNeedLogin() && !AccountManager.getInstance().isLoggedIn()) {
                    // Sets a pending default route to the main screen's lesson tab before leaving
                    // for login.
                    UrlRouter.getInstance().setPendingRouteDefault("yxy://main", "lesson");
                    ActivityNavigator.startLoginActivity(getActivity());
                } else if (banner.isIsNeedClass() && !AccountManager.getInstance().hasMobilePhone()) {
                    ActivityNavigator.showJoinClassPrompt(getActivity());
                } else {
                    // With an empty jumpUrl the click does nothing and no analytics event is sent.
                    if (StringUtils.isNotEmpty(banner.jumpUrl)) {
                        UmengEvent.LESSON_BANNER_CLICKED.setAttribute("bannerTitle", banner.bannerTitle).sendComplexEvent();
                        LinkUri linkUri = new LinkUri(banner.jumpUrl);
                        linkUri.appendParam("enter_type", "LessonBanner");
                        UrlRouter.getInstance().openRoute(getActivity(), linkUri);
                    }
                }
            }
        });
    }

    @Override
    protected void convertItem(CommonViewHolder holder, final CourseModuleBean item) {
        String courseModuleTitle = item.courseModule.getTitle();
        if (StringUtils.isNotEmpty(courseModuleTitle)) {
            // Visibility is set in both branches so a recycled holder does not keep a previous
            // title.
            holder.setVisible(R.id.course_module_title, true);
            holder.setText(R.id.course_module_title, courseModuleTitle);
        } else {
            holder.setVisible(R.id.course_module_title, false);
        }

        // The "more" link appears only when optString is non-empty. Clicking it opens the module's
        // optUrl.
        if (StringUtils.isNotEmpty(item.courseModule.optString)) {
            holder.setVisible(R.id.yk_more, true);
            holder.setText(R.id.yk_more, item.courseModule.optString);
            holder.getView(R.id.yk_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEvent.STUDY_PAGE_URL_ENTRIES.sendComplexEvent(item.courseModule.optString);
                    LinkUri linkUri = new LinkUri(item.courseModule.getOptUrl());
                    UrlRouter.getInstance().openRoute(getActivity(), linkUri);
                }
            });
        } else {
            holder.setVisible(R.id.yk_more, false);
        }

        LineGridView gridView = (LineGridView) holder.getView(R.id.course_module_line_gridView);
        RecyclerView horizontalView = (RecyclerView) holder.getView(R.id.horizontal_view);

        // Modules of type "top" show plugins in a horizontal list, and all other types in a grid.
        // A null type falls to the grid.
        if (item.courseModule.type != null && item.courseModule.type.equals("top")) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            List<PluginItem> plugins = PluginItem.fromPlugins(item.courseModule.getPluginList());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontalView.setLayoutManager(linearLayoutManager);
            horizontalView.setAdapter(new BaseRecyclerAdapter(mContext, R.layout.fragment_lesson_course, plugins) {
                @Override
                protected void convert(CommonViewHolder holder, Object item) {
                    bindPluginItem(holder, (PluginItem) item);
                }

                protected void bindPluginItem(CommonViewHolder holder, final PluginItem item) {
                    holder.setText(R.id.course_title, item.title);
                    ImageView courseImage = (ImageView) holder.getView(R.id.course_image);
                    ImageView stateImage = (ImageView) holder.getView(R.id.state_image);
                    ViewGroup.LayoutParams layoutParams = courseImage.getLayoutParams();
                    ImageLoader2.loadResized(item.iconUrl, layoutParams.width, layoutParams.height, courseImage);
                    if (StringUtils.isNotEmpty(item.plugin.indicatorIconUrl)) {
                        ImageLoader2.load(item.plugin.indicatorIconUrl, stateImage);
                        stateImage.setVisibility(View.VISIBLE);
                    } else {
                        stateImage.setVisibility(View.GONE);
                    }
                    holder.setOnClickListener(R.id.layout_course, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengEvent.STUDY_PAGE_YK_ENTRIES.sendComplexEvent(item.title);
                            UrlRouter.getInstance().setPendingRouteDefault("yxy://main", "lesson");
                            item.open(getActivity());
                        }
                    });
                }
            });
            // Both views are set in each branch because holders are recycled and may still show
            // the other layout.
            horizontalView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            List<PluginItem> pluginItems = PluginItem.fromPlugins(item.courseModule.getPluginList());
            // The grid adapter receives the application context rather than the activity.
            gridView.setAdapter(new LessonItemAdapter(BaseApplication.getContext(), R.layout.fragment_lesson_item, pluginItems));
            gridView.setVisibility(View.VISIBLE);
            horizontalView.setVisibility(View.GONE);
        }
    }

    /**
     * The tab badge state is posted for cached and network data alike.
     */
    @Override
    protected void onDataLoaded(List<CourseModuleBean> listData, boolean isCache) {
        //发送消息给tab
        boolean hasUnreadMsg = false;
        // Stops at the first module that has a plugin with a valid count. An empty list posts
        // false.
        for (CourseModuleBean item : listData) {
            List<PluginItem> plugins = PluginItem.fromPlugins(item.courseModule.getPluginList());
            hasUnreadMsg = hasUnread(plugins);
            if (hasUnreadMsg) {
                break;
            }
        }
        EventBus.getDefault().post(new ProfileRefreshEvent("lesson", hasUnreadMsg));
    }

    /**
     * True if any plugin's count passes CountUtils.hasValidCount. An empty list gives false.
     */
    private boolean hasUnread(List<PluginItem> plugins) {
        for (PluginItem item: plugins) {
            if (CountUtils.hasValidCount(item.plugin.getCount())) {
                return true;
            }
        }
        return false;
    }

    class LessonItemAdapter extends BaseListAdapter2<PluginItem> {
        LessonItemAdapter(Context context, int layoutId, List<PluginItem> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void bindView(ViewHolder holder, final PluginItem item) {
            ImageView lessonIcon = (ImageView) holder.getView(R.id.lesson_icon);
            ImageView stateImage = (ImageView) holder.getView(R.id.state_image);
            if (StringUtils.isNotEmpty(item.iconUrl)) {
                ImageLoader2.loadWithPlaceholder(item.iconUrl, lessonIcon, R.drawable.plugin_loading);
            } else {
                lessonIcon.setImageResource(item.iconRes);
            }

            if (StringUtils.isNotEmpty(item.plugin.indicatorIconUrl)) {
                stateImage.setVisibility(View.VISIBLE);
                ImageLoader2.load(item.plugin.indicatorIconUrl, stateImage);
            } else {
                stateImage.setVisibility(View.GONE);
            }

            holder.setText(R.id.lesson_title, item.title);
            if (StringUtils.isNotEmpty(item.content)) {
                holder.setText(R.id.lesson_content, item.content);
                holder.setVisibility(R.id.lesson_content, View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the content row's space, so items without
                // content keep the same height.
                holder.setVisibility(R.id.lesson_content, View.INVISIBLE);
            }

            holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEvent.LESSON_TEACHER_SOLVE_PERPLEX.sendComplexEvent(item.title);
                    UrlRouter.getInstance().setPendingRouteDefault("yxy://main", "lesson");
                    item.open(getActivity());
                }
            });

            BadgeHelper.showBadge(item.plugin.getCount(), getActivity(), holder.getView(R.id.text_layout), new BadgeHelper.BadgeConfigCallback() {
                @Override
                public void configure(BadgeView badgeView) {
                    badgeView.setBadgePosition(3);
                    badgeView.setBadgeMargin(DimenUtils.dpToPx(8.0F), DimenUtils.dpToPx(8.0F));
                    // A null count or a dot-type count gets 6 dip text, and every other count type
                    // gets 10 dip.
                    if (item.plugin.getCount() == null || item.plugin.getCount().getType() == CountType.CountType_Dot) {
                        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
                    } else {
                        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    }
                }
            });
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.course_module_item;
    }

    @Override
    protected void initEmptyView(StatefulFrameLayout emptyView) {
        super.initEmptyView(emptyView);
        emptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads banners as well as the list, since the banners load separately
                // from the list.
                loadBanners();
                recyclerView.refresh();
            }
        });
        emptyView.setErrorImageResource(R.drawable.ic_bird_failture);
        emptyView.setEmptyImageResource(R.drawable.ic_bird_failture);
    }

    @Override
    public String getPageContextType() {
        return null;
    }

    @Override
    public Observable<List<CourseModuleBean>> getNetObservable(boolean forceNet) {
        return CloudRequestManager.getInstance().fetchYKCoursePluginList()
                .map(new Func1<Object, List<CourseModuleBean>>() {
                    @Override
                    public List<CourseModuleBean> call(Object o) {
                        //将返回的 GetYKCoursePluginListRsp 转化为 List<CourseModuleBean>
                        GetYKCoursePluginListRsp rsp = (GetYKCoursePluginListRsp) o;
                        List<CourseModule> list = rsp.getCourseModules();
                        // Only a non-empty module list marks modules as present. A null or empty
                        // list still maps through makeBeanList.
                        if (StringUtils.isNotEmpty(list)) {
                            hasCourseModules = true;
                        }
                        return CourseModuleBean.makeBeanList(list);
                    }
                });
    }

    /**
     * Starts true because initViews adds the banner header before any banners arrive.
     */
    private boolean bannerShown = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the fragment is attached or before initViews creates
        // bannerView. Either case returns early.
        if (getActivity() == null || bannerView == null)
            return;
        if (isVisibleToUser)
            bannerView.startAutoScroll();
        else
            bannerView.stopAutoScroll();
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isHappenedInInitViewOrOnResume) {
        super.onVisibilityChangedToUser(isVisibleToUser, isHappenedInInitViewOrOnResume);

        // Refresh only while no response has yet brought course modules. hasCourseModules is set
        // in getNetObservable and never cleared here, so an empty or failed load triggers another
        // refresh the next time the page becomes visible.
        if (isVisibleToUser && !hasCourseModules) {
            // The work is posted 100 ms later rather than run inline from this visibility
            // callback.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBanners();
                    // Pull-to-refresh is enabled only around this programmatic refresh. The banner
                    // callbacks switch it off again on both success and error.
                    recyclerView.setRefreshEnabled(true);
                    recyclerView.startRefresh();
                }
            }, 100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // bannerView is null until initViews has run.
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll resumes only if the fragment's menu is visible, so a fragment that is
        // resumed but hidden stays still.
        if (bannerView != null && isMenuVisible()) {
            bannerView.startAutoScroll();
        }
    }
}
