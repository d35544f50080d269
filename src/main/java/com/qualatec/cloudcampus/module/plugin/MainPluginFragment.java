/*
 * The portal home tab of the app, shown as a pull-to-refresh list whose header holds a banner
 * carousel and a row of pinned plugins, with a web page, a no-network bar and a shortcut popup
 * around it. The pluginEnabled flag, set in initAdapter, decides in initViews whether any of this
 * is built; when it is false every content view is hidden and no presenter exists. A
 * MainPluginPresenter drives the screen through the MainPluginView callbacks, such as showBanners,
 * showPluginList, onModulesLoaded, loadWebUrl and showShortcutList, while pull-to-refresh, resume
 * and PortalUpdateEvent call back into it. The dataLoaded flag keeps refreshes starting on each
 * tab show until the first module list arrives, and popupShowing tracks whether the shortcut popup
 * is open.
 */
package com.qualatec.cloudcampus.module.plugin;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.NetworkUtils;
import com.qualatec.appframework.util.Check;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.data.bean.PluginModuleBean;
import com.qualatec.cloudcampus.data.bean.TopicCircleBean;
import com.qualatec.cloudcampus.data.section.SectionData;
import com.qualatec.cloudcampus.event.PayResultEvent;
import com.qualatec.cloudcampus.event.PortalUpdateEvent;
import com.qualatec.cloudcampus.event.TabRefreshEvent;
import com.qualatec.cloudcampus.jsbridge.BridgeWebView;
import com.qualatec.cloudcampus.jsbridge.YXYWebView;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.view.BannerView;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.view.TopicCircleView;
import com.qualatec.cloudcampus.module.plugin.adapter.PluginListAdapter;
import com.qualatec.cloudcampus.module.plugin.adapter.PluginShortcutAdapter;
import com.qualatec.cloudcampus.module.plugin.model.PluginItem;
import com.qualatec.cloudcampus.module.plugin.model.ShortcutItem;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.ui.base.BaseToolbarFragment;
import com.qualatec.cloudcampus.utils.DisplayUtils;
import com.qualatec.cloudcampus.utils.Router;
import com.qualatec.cloudcampus.utils.WebUtils;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.plugin.CourseModule;
import com.qualatec.thrift.plugin.Plugin;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门户首页。包含：
 * 2、添加快捷方式的弹出框
 * 3、普通应用的列表（动态的）。
 */
public class MainPluginFragment extends BaseToolbarFragment implements MainPluginView {

    /**
     * Loading placeholder, visible from initEmptyView until onModulesLoaded replaces it with
     * mainView.
     */
    @Bind(R.id.empty_view_fl)
    View emptyView;
    /**
     * Bar that updateNetStatus shows while the network is unavailable; tapping it opens the system
     * settings.
     */
    @Bind(R.id.uncheck_count_number_layout)
    View noNetView;
    @Bind(R.id.main_view)
    View mainView;
    @Bind(value = R.id.layout_plugin)
    FrameLayout containerView;
    @Bind(value = R.id.pull_recycler_view)
    PullRecyclerView pullRecyclerView;
    /**
     * The header views below are created in initHeader and initViews only when the workspace is
     * enabled, so they stay null otherwise.
     */
    FrameLayout bannerFrameLayout;
    FrameLayout topFrameLayout;
    BannerView bannerView;
    TopicCircleView topicCircleView;

    @Bind(R.id.yxy_webview)
    YXYWebView webView;

    /**
     * Created on the first showShortcutPopup call and reused on later opens.
     */
    private PopupWindow popupWindow;
    /**
     * Filled by showShortcutList; while it is null the title bar add button does nothing.
     */
    private View shortcutView;
    //是否打开了快捷navigation浮层
    private boolean popupShowing;
    private MainPluginPresenter presenter;

    /**
     * Holds a flat list where each module title row is followed by one row per plugin of that
     * module.
     */
    PluginListAdapter pluginAdapter;

    /**
     * 是否已经开启工作台
     */
    private boolean pluginEnabled = false;

    /**
     * Same text as the module type that showPluginList treats as the pinned plugins for the
     * header.
     */
    static final String TYPE_TOP = "top";

    /**
     * Only onModulesLoaded sets this, and nothing in this class clears it again.
     */
    private boolean dataLoaded = false;



    /**
     * 创建页面主体视图。
     *
     * @param inflater
     * @return
     */
    @Override
    public View createBodyView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_message, null);
    }

    /**
     * Staff and SchoolManager always get the add button, Teacher gets it only with shortcut
     * permission, and any other role gets none; for example, a student with shortcut permission
     * still has no button.
     */
    @Override
    public void loadData() {
        if (AccountManager.getInstance().getCurrentUserInfo() != null) {
            setTitle(AccountManager.getInstance().getCurrentUserInfo().getSchoolName());
        } else {
            setTitle(R.string.module_yxyuan);
        }
        if (UserRole.Staff == AccountManager.getInstance().getRole() || UserRole.SchoolManager == AccountManager.getInstance().getRole()) {
            setRightButton(R.drawable.ic_titlebar_add);
        } else if (AccountManager.getInstance().hasShortcutPermission()) {
            if (UserRole.Teacher == AccountManager.getInstance().getRole()) {
                setRightButton(R.drawable.ic_titlebar_add);
            }
        }
    }


    /**
     * 读取是否已经开启工作台
     */
    @Override
    public void initAdapter(Bundle savedInstanceState) {
        pluginEnabled = AccountManager.getInstance().isPluginEnabled();
    }



    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        noNetView.setVisibility(View.GONE);
        // With the workspace disabled, presenter is never created, so the later lifecycle methods
        // guard their presenter calls with null checks.
        if (pluginEnabled) {
            bannerView = new BannerView(getActivity());
            // A pull rechecks the network first, so the no-network bar is current before the
            // presenter reloads both the plugin data and the portal.
            pullRecyclerView.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
                @Override
                public void onPullRefresh() {
                    updateNetStatus();
                    presenter.refresh();
                    presenter.loadPortal();
                }

                @Override
                public void onLoadMore() {

                }
            });
            pullRecyclerView.setColorSchemeResources(R.color.primary);
            pullRecyclerView.setLayoutManager(new XLinearLayoutManager(getActivity()));
            // The adapter starts empty, and showPluginList fills it in place.
            pluginAdapter = new PluginListAdapter(getContext(), R.layout.fragment_message_item, new ArrayList<SectionData<PluginItem>>(), this);
            pullRecyclerView.setAdapter(pluginAdapter);
            initNoNetView();
            initEmptyView();
            // initHeader adds bannerView to its frame, so bannerView must already exist from the
            // earlier line.
            initHeader();
            // The presenter is created only after the adapter and header exist, because the view
            // callbacks it drives write into them.
            presenter = new MainPluginPresenter(this);
            presenter.start();
        } else {
            emptyView.setVisibility(View.GONE);
            mainView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化头部
     *
     */
    private void initHeader(){
        // Inflated against the list so it gets layout params, but not attached, because
        // addHeaderView attaches it below.
        View headerView=getActivity().getLayoutInflater().inflate(R.layout.fragment_main_plugin_header,pullRecyclerView,false);
        bannerFrameLayout=(FrameLayout)headerView.findViewById(R.id.banner_frame_layout);
        topFrameLayout=(FrameLayout)headerView.findViewById(R.id.top_frame_layout);
        topicCircleView=new TopicCircleView(getActivity());
        bannerFrameLayout.addView(bannerView);
        topFrameLayout.addView(topicCircleView);
        // Stays hidden until showPluginList finds pinned plugins.
        topFrameLayout.setVisibility(View.GONE);
        //横幅点击监听
        bannerView.setBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(Banner data) {
                // A click is ignored when the fragment has no activity or the banner has no jump
                // URL.
                if (Check.isNotEmpty(getActivity()) && Check.isNotEmpty(data.getJumpUrl())) {
                    LinkUri linkUri = new LinkUri(data.getJumpUrl());
                    Router.getInstance().open(getActivity(), linkUri);
                }
            }
        });
        pullRecyclerView.addHeaderView(headerView);
    }

    private void initEmptyView() {
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_view_ico_tv);
        emptyTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.none_message, 0, 0);
        emptyTv.setText(R.string.loading);
        // The loading state is shown until onModulesLoaded receives a module list.
        emptyView.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        // A native reload request from the page ends any running pull-to-refresh animation.
        webView.setOnReloadNativeListener(new YXYWebView.ReloadListener() {
            @Override
            public void onReloadRequested() {
                stopRefresh();
            }
        });
        webView.setWebViewCallback(new BridgeWebView.PageStateListener() {
            @Override
            public void onPageStarted() {

            }

            @Override
            public void onPageFinished() {
                updateBackButton();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
    }

    /**
     * Shows the back icon only when the web view is visible and has page history to go back to.
     */
    private void updateBackButton() {
        if (null != webView && webView.getVisibility() == View.VISIBLE) {
            if (webView.canGoBack()) {
                setBackIcon(R.drawable.ic_titlebar_back);
            }
        }
    }

    @Override
    public void onLeftClick(View v) {
        // The left title button steps back through the web page history and does nothing when
        // there is none.
        if (null != webView && webView.getVisibility() == View.VISIBLE) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePayResult(PayResultEvent payResultEvent) {
        // Forwards each payment result to the loaded web page.
        WebUtils.sendPayResult(webView, payResultEvent);
    }

    @Override
    public boolean hasEventBus() {
        // The two @Subscribe methods in this class get events only if the fragment is on the event
        // bus, which this flag requests from the base class.
        return true;
    }

    @Override
    public void onRightClick(View v) {
        // The popup's dismiss listener clears popupShowing on every close path, which keeps the
        // flag in step with whether the popup is on screen.
        if (shortcutView == null) {
            return;
        }
        // Flips the flag, so the first tap opens the popup and the next tap closes it.
        popupShowing = !popupShowing;
        if (popupShowing) {
            showShortcutPopup(v, 0, 0);
            UmengEvent.MESSAGE_PAGE_ADD.sendEvent();
        } else {
            popupWindow.dismiss();
        }
    }

    private void showShortcutPopup(View view, int xoff, int yoff) {
        if (popupWindow == null) {
            // Full-screen wrapper around the shortcut panel; a tap on the wrapper outside the
            // panel closes the popup.
            LinearLayout layout = new LinearLayout(BaseApplication.getContext());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupShowing = !popupShowing;
                    popupWindow.dismiss();
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(layoutParams);
            layout.addView(shortcutView);
            // The panel is half as tall as the screen is wide, so on a 1080 px wide screen it is
            // 540 px tall.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenWidth() / 2);
            shortcutView.setLayoutParams(linearLayoutParams);
            // The popup covers the whole screen, so the wrapper catches taps everywhere below the
            // panel.
            popupWindow = new PopupWindow(layout, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupShowing = false;
                }
            });
        }
        // A background drawable is set together with outside touch so that touches outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(createPopupBackground());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.message_popWindow_anim_alph);

        // Offsets are given in dp and turned into pixels; the only caller passes zero for both.
        popupWindow.showAsDropDown(view, DisplayUtils.dpToPx(xoff), DisplayUtils.dpToPx(yoff));
    }

    private Drawable createPopupBackground() {
        ColorDrawable bd = new ColorDrawable(getResources().getColor(R.color.pop_white));
        return bd;
    }

    @Override
    public void openPage(Class<? extends BaseActivity> clazz) {
        // A null page class is ignored.
        if (Check.isEmpty(clazz)) {
            return;
        }
        // The popup is closed before leaving, and the flag is cleared to match.
        popupWindow.dismiss();
        popupShowing = false;
        Intent intent = new Intent(getActivity(), clazz);
        // Tells the opened page that it was entered from a shortcut.
        intent.putExtra("enterType", "shortCut");
        startActivity(intent);
    }

    @Override
    public void onPluginClick(PluginItem item) {
        if (item != null){
            // The analytics title joins the plugin title and role tag, so "Attendance" with tag
            // "teacher" is sent as "Attendance(teacher)".
            UmengEvent.SESSIONLIST_ITEM_TOUCHED.setAttribute("title", item.title + "(" + AccountManager.getInstance().getRoleTag() + ")").sendComplexEvent();
            item.open(getActivity());
        }
    }

    @Override
    public void showBanners(List<BannerBean> beanList) {
        // An empty banner list hides the whole banner frame instead of showing an empty carousel.
        if (Check.isNotEmpty(beanList)) {
            bannerFrameLayout.setVisibility(View.VISIBLE);
            bannerView.setData(beanList);
            // Each new banner list starts again from its first page.
            bannerView.setCurrentItem(0);
        } else {
            bannerFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void postTabRefresh(boolean needLogin) {
        // The tab is identified by the key "main" in the posted event.
        EventBus.getDefault().post(new TabRefreshEvent("main", needLogin));
    }

    @Override
    public void updateNetStatus() {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
            noNetView.setVisibility(View.VISIBLE);
        } else {
            noNetView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadWebUrl(boolean needClassPage, String url) {
        // The URL is used only when the page is first shown; later calls while it is visible
        // reload the current page instead.
        if (needClassPage) {
            //如果已经初始化过了，就执行刷新操作。
            if (webView.getVisibility() == View.VISIBLE) {
                webView.reload();
            } else {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(WebUtils.buildUrl(url));
            }
        } else {
            // A false flag hides the web view and leaves its page as it is.
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateConversation(PluginItem item) {
        pluginAdapter.updateConversation(item);
    }

    @Override
    public void stopRefresh() {
        pullRecyclerView.stopRefresh();
    }

    @Override
    public void onModulesLoaded(List<PluginModuleBean> beanList) {
        {
            // Only the view state changes here; the module rows themselves are laid out in
            // showPluginList.
            emptyView.setVisibility(View.GONE);
            mainView.setVisibility(View.VISIBLE);
            // Any delivered result, empty or not, clears the loading view and marks the data as
            // loaded.
            dataLoaded = true;
        }
    }

    @Override
    public void showPluginList(List<PluginModuleBean> beanList) {
        List<Plugin> templates = new ArrayList<>();
        List<CourseModule> courseModules = new ArrayList<>();
        for (PluginModuleBean data : beanList) {
            // A module of type "top" supplies the header plugins, and a later one replaces an
            // earlier one; every other module becomes a section of the list, in order.
            if ("top".equals(data.pluginModule.getType())) {
                templates = data.pluginModule.getPluginList();
            } else {
                courseModules.add(data.pluginModule);
            }
        }
        //置顶插件
        if (Check.isNotEmpty(templates)) {
            topFrameLayout.setVisibility(View.VISIBLE);
            topicCircleView.setTopicCircles(TopicCircleBean.make(templates, "main"));
        } else {
            topFrameLayout.setVisibility(View.GONE);
        }

        // The list is rebuilt from scratch: two modules with 3 and 2 plugins give 2 title rows and
        // 5 plugin rows, 7 rows in all.
        pluginAdapter.getData().clear();
        for (CourseModule bean : courseModules) {
            pluginAdapter.getData().add(new SectionData<PluginItem>(bean.getTitle()));
            for (Plugin item : bean.getPluginList()) {
                pluginAdapter.getData().add(new SectionData<PluginItem>(new PluginItem(item)));
            }
        }
        pluginAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopLoadMore() {
        pullRecyclerView.stopLoadMore();
    }

    @Override
    public void notifyDataChanged() {
        pluginAdapter.notifyDataSetChanged();
    }

    @Override
    public void showShortcutList(List<ShortcutItem> shortCutViewBeen) {
        // A new panel is inflated on every call and replaces the one held before.
        shortcutView = View.inflate(mContext, R.layout.pop_shortcut, null);
        GridView gridView = (GridView) shortcutView.findViewById(R.id.gridView_shortCut);
        // One column per shortcut keeps every shortcut on a single row; 4 shortcuts give 4
        // columns.
        gridView.setNumColumns(shortCutViewBeen.size());
        gridView.setAdapter(new PluginShortcutAdapter(this, R.layout.item_grid_shortcut, shortCutViewBeen, gridView));
    }

    private void initNoNetView() {
        TextView netErrorTv = (TextView) noNetView.findViewById(R.id.uncheck_count_number_notice_bar);
        netErrorTv.setText("世界上最遥远的距离就是没网，请检查设置！");
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above API level 10 the general settings screen opens; on older systems the
                // wireless settings screen opens.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } else {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view is paused only on API level 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The web view is taken out of its container before it is destroyed, then the field is set
        // to null, which the null checks in updateBackButton and onLeftClick account for.
        if (webView != null) {
            // remove各view
            containerView.removeView(webView);
            // remove所有子view
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // presenter is null when the workspace is disabled.
        if (presenter != null) {
            presenter.resume();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
        }
        // The popup is closed here so that it does not outlive the fragment's view.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupShowing = false;
        }
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean invokeInResumeParent) {
        super.onVisibilityChangedToUser(isVisibleToUser, invokeInResumeParent);
        // Each time the tab becomes visible, a refresh starts until the first module list has
        // arrived.
        if (isVisibleToUser && !dataLoaded) {
            pullRecyclerView.startRefresh();
        }
    }

    /**
     * Each portal update event reloads the portal data, but only when a presenter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePortal(PortalUpdateEvent event) {
        if (presenter != null) {
            presenter.loadPortal();
        }
    }
}
