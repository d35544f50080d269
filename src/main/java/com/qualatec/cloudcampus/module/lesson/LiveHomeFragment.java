/*
 * Shows a live-lesson home page built from one GetLiveHomeRsp: a banner carousel, a three-column
 * grid of plugins, and a list of course modules. The response comes in through the fragment
 * arguments when it is created and can later be swapped by a LiveHomeEvent from the event bus. A
 * new event either carries a fresh response or falls back to the copy cached in preferences.
 * Either way, updateUI rebuilds all three sections, and each section is hidden when the response
 * does not set its list. Banner auto-scroll runs only while the fragment is visible to the user.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.LiveHomeEvent;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.data.bean.YKCourseInfoBean;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.view.BannerView;
import com.qualatec.cloudcampus.module.plugin.model.PluginItem;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.ui.base.BaseFragment;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.image.UrlImageView;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.cloudcampus.GetLiveHomeRsp;
import com.qualatec.thrift.cloudcampus.YKCourseModule;

import java.util.List;

import logging.core.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveHomeFragment extends BaseFragment {
    /**
     * Values of YKCourseModule.getStyle() that addModule knows how to draw; modules with any other
     * style are skipped.
     */
    public static final int STYLE_HORIZONTAL = 4;
    public static final int STYLE_VERTICAL = 5;
    public static final String LIVE_HOME_RSP_KEY = "LiveHomeRsp";
    @Bind(R.id.banner)
    BannerView mBannerView;
    @Bind(R.id.plugins)
    RecyclerView mPluginView;
    @Bind(R.id.modules)
    ViewGroup mModulesView;
    private GetLiveHomeRsp liveHomeRsp;

    /**
     * Stores the response as a Parcelable in the arguments Bundle under LIVE_HOME_RSP_KEY, so
     * readArguments can read it back once the view exists.
     */
    static LiveHomeFragment newInstance(GetLiveHomeRsp liveHomeRsp) {
        LiveHomeFragment liveHomeFragment = new LiveHomeFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(LIVE_HOME_RSP_KEY, liveHomeRsp);
        liveHomeFragment.setArguments(arguments);
        return liveHomeFragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_live_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initViews();
        updateUI();
    }

    private void readArguments() {
        liveHomeRsp = getArguments().getParcelable(LIVE_HOME_RSP_KEY);
    }

    private void initViews() {

    }

    /**
     * The work is posted to mModulesView, so it runs later on the UI thread. By then the fragment
     * may have been detached, or the response may be null (for example when the cache is empty),
     * and the run method returns early in both cases.
     */
    private void updateUI() {
        Logger.debug("updateUI");
        mModulesView.post(new Runnable() {
            @Override
            public void run() {
                // A missing response leaves whatever the views already show.
                if (!isAdded() || liveHomeRsp == null) {
                    return;
                }

                if (liveHomeRsp.isSetBannerList()) {
                    mBannerView.setVisibility(View.VISIBLE);
                    // The banner click listener is set again on every update and replaces the one
                    // set before.
                    mBannerView.setData(BannerBean.make(liveHomeRsp.getBannerList(), 5));
                    mBannerView.setBannerClickListener(new BannerView.BannerClickListener() {
                        @Override
                        public void onBannerClick(Banner banner) {
                            // The checks run in order: a banner that needs login sends a
                            // logged-out user to login, then one that needs a class sends a user
                            // with no class names to join a class. Only when neither applies does
                            // a non-empty jumpUrl get routed; an empty jumpUrl does nothing.
                            if(banner.isIsNeedLogin() && !AccountManager.getInstance().isLoggedIn()){
                                ActivityNavigator.startLoginActivity(mContext);
                            }else if(banner.isIsNeedClass() && !AccountManager.getInstance().hasClassNames()){
                                ActivityNavigator.startJoinClassActivity(mContext);
                            }else if (StringUtils.isNotEmpty(banner.jumpUrl)) {
                                LinkUri linkUri = new LinkUri(banner.jumpUrl);
                                UrlRouter.getInstance().openRoute(mContext, linkUri);
                            }
                        }
                    });
                } else {
                    mBannerView.setVisibility(View.GONE);
                }

                if (liveHomeRsp.isSetPluginList()) {
                    mPluginView.setVisibility(View.VISIBLE);
                    // Each update installs a new three-column layout manager and a new adapter
                    // built from the current plugin list.
                    mPluginView.setLayoutManager(new GridLayoutManager(mContext, 3));
                    mPluginView.setAdapter(new BaseRecyclerAdapter<PluginItem>(mContext, R.layout.fragment_live_home_plugin_item, PluginItem.fromPlugins(liveHomeRsp.getPluginList())) {
                        @Override
                        protected void convert(CommonViewHolder holder, final PluginItem item) {
                            bindPluginItem(holder, item);
                        }

                        /**
                         * 绑定插件数据
                         */
                        protected void bindPluginItem(CommonViewHolder holder, final PluginItem item) {
                            holder.setText(R.id.title, item.plugin.getTitle());
                            UrlImageView iconView = (UrlImageView) holder.getView(R.id.icon);
                            iconView.setPlaceholder(R.drawable.ic_lesson_sample).setUrl(item.plugin.getIconUrl());
                            holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Uses the fragment's mContext, not the adapter's, to open the
                                    // plugin.
                                    item.open(LiveHomeFragment.this.mContext);
                                }
                            });
                        }
                    });
                }else{
                    mPluginView.setVisibility(View.GONE);
                }

                if (liveHomeRsp.isSetModuleList()) {
                    mModulesView.setVisibility(View.VISIBLE);
                    // Clears the old module views first, so a second update (for example from an
                    // event) does not stack its modules under the ones already shown.
                    mModulesView.removeAllViews();
                    for (YKCourseModule module : liveHomeRsp.getModuleList()) {
                        addModule(module);
                    }
                }else{
                    mModulesView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Chooses the layout by style. A module with style 4 becomes a horizontal strip, one with
     * style 5 becomes a vertical list, and any other style adds nothing.
     */
    private void addModule(YKCourseModule module) {
        if (module.getStyle() == STYLE_HORIZONTAL) {
            addHorizontalModule(module);
        } else if (module.getStyle() == STYLE_VERTICAL) {
            addVerticalModule(module);
        }
    }

    private void addHorizontalModule(YKCourseModule module) {
        // Inflated with attachToRoot false so the layout params come from mModulesView. The view
        // is added only after its course items are filled in.
        View moduleView = mContext.getLayoutInflater().inflate(R.layout.fragment_live_home_module_horizontal, mModulesView, false);
        if (moduleView == null) {
            return;
        }
        ((TextView) moduleView.findViewById(R.id.title)).setText(module.getTitle());
        ViewGroup contentView = (ViewGroup) moduleView.findViewById(R.id.content);
        // 0L is passed as the second argument to the bean conversion.
        List<YKCourseInfoBean> beans = YKCourseInfoBean.makeBeanList(module.getYxCourseList(),0L);
        for (final YKCourseInfoBean course : beans) {
            // The loop ends once indexOf returns more than 2. For a list of five courses,
            // positions 0, 1 and 2 are added, and reaching position 3 ends the loop.
            if(beans.indexOf(course)>2)break;   //最多显示3个
            View courseView = mContext.getLayoutInflater().inflate(R.layout.fragment_live_home_module_horizontal_item, contentView, false);
            if (courseView == null) continue;
            ((TextView) courseView.findViewById(R.id.title)).setText(course.ykCourseInfo.getTitle());
            ((TextView) courseView.findViewById(R.id.total)).setText(String.format(getString(R.string.total_count), course.ykCourseInfo.getUserTotal()));
            ImageView coverView = (ImageView) courseView.findViewById(R.id.cover);
            ImageLoader2.display(course.ykCourseInfo.getCover_url(), coverView);
            courseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    course.click(mContext);
                }
            });
            contentView.addView(courseView);
        }
        // The module is appended after any modules added earlier, so modules appear in response
        // order.
        mModulesView.addView(moduleView);
    }

    private void addVerticalModule(YKCourseModule module) {
        View moduleView = mContext.getLayoutInflater().inflate(R.layout.fragment_live_home_module_vertical, mModulesView, false);
        if (moduleView == null) {
            return;
        }
        ((TextView) moduleView.findViewById(R.id.title)).setText(module.getTitle());
        ViewGroup contentView = (ViewGroup) moduleView.findViewById(R.id.content);
        List<YKCourseInfoBean> beans = YKCourseInfoBean.makeBeanList(module.getYxCourseList(),0L);
        for (final YKCourseInfoBean course : beans) {
            // Same rule as the horizontal strip but with a bound of 20. With 30 courses, positions
            // 0 to 20 are added and position 21 ends the loop.
            if(beans.indexOf(course)>20)break;   //最多显示21个
            View courseView = mContext.getLayoutInflater().inflate(R.layout.item_cloud_course, contentView, false);
            if (courseView != null) {
                ((TextView) courseView.findViewById(R.id.course_title)).setText(course.ykCourseInfo.getTitle());
                ((TextView) courseView.findViewById(R.id.course_class)).setText(course.ykCourseInfo.getCategory().getName());      //班级
                ((TextView) courseView.findViewById(R.id.course_subject)).setText(course.ykCourseInfo.getSubject().getName());      //科目
                ((TextView) courseView.findViewById(R.id.course_teacher)).setText(course.ykCourseInfo.getTeacher());
                ((TextView) courseView.findViewById(R.id.sign_count)).setText(mContext.getString(R.string.sign_count, course.ykCourseInfo.getUserTotal()));

                ImageView coverView = (ImageView) courseView.findViewById(R.id.cloud_course_image);
                ImageLoader2.display(course.ykCourseInfo.getCover_url(), coverView);
                // Only the layout_course child takes clicks, not the whole item view.
                courseView.findViewById(R.id.layout_course).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        course.click(mContext);
                    }
                });
                contentView.addView(courseView);
            }
        }
        mModulesView.addView(moduleView);
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveHomeEvent event) {
        Logger.debug("EventNewLiveHomeCache");
        if (event.response != null) {
            liveHomeRsp = event.response;
        } else {
            // A null response in the event means the new data is read from the preference cache;
            // if that is empty too, liveHomeRsp becomes null and updateUI does nothing.
            liveHomeRsp = loadCachedRsp();
        }
        updateUI();
    }

    private GetLiveHomeRsp loadCachedRsp() {
        // Reads the object stored under LiveFragment's cache key and rebuilds it as
        // GetLiveHomeRsp.
        return PreferenceUtils.getObject(getContext(), LiveFragment.LIVE_HOME_CACHE_KEY,GetLiveHomeRsp.class);
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isHappenedInSetUserVisibleHint) {
        super.onVisibilityChangedToUser(isVisibleToUser, isHappenedInSetUserVisibleHint);
        // Skips the work when there is no activity, or the banner is not bound yet or was already
        // unbound.
        if(getActivity()==null || mBannerView == null)  return;
        if (isVisibleToUser) {
            mBannerView.startAutoScroll();
        } else {
            mBannerView.stopAutoScroll();
        }
    }
}
