/*
 * Shows the leader's behavior statistics: a header with totals, a bar chart drawn in a WebView,
 * and a ranked teacher list below it. Data arrives as a cached response and then a remote one.
 * Each response goes through bindData, which fills the header, replaces the teacher list and
 * stores the class and teacher charts. updateChart pushes the chart for the selected tab into the
 * page as JSON. It runs after data binds, after a tab switch and after the page finishes loading,
 * so the chart appears whichever of data and page comes last.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.thrift.cloudcampus.BehaviorCount;
import com.qualatec.thrift.cloudcampus.BehaviorCountTeacherItem;
import com.qualatec.thrift.cloudcampus.Chart;
import com.qualatec.thrift.cloudcampus.GetBehaviorCountRsp;

import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @desc 校长版 习惯养成统计
 */
public class BehaviorLeaderViewActivity extends TitleActivity implements View.OnClickListener {
    private final static String TAG = BehaviorLeaderViewActivity.class.getSimpleName();
    @Bind(R.id.behavior_leader_list)
    ListView mListView;
    @Bind(R.id.empty_view_leader)
    FrameLayout empty_view;
    private View emptyLayout;
    private TextView headTitle;
    private ImageView rightArrow;
    private ImageView leftArrow;
    private LinearLayout leftBtn;
    private LinearLayout rightBtn;
    private TextView classCountView;
    private TextView teacherCountView;
    private TextView topTitleView;
    private BaseListAdapter2 adapter;
    private List<BehaviorCountTeacherItem> teacherItems;
    private Chart classChart;
    private Chart teacherChart;

    /**
     * Built at construction from the current user id, so cached statistics of one account are
     * never read for another.
     */
    private final String cacheKey = AccountManager.getInstance().getCurrentUserId() + getClass().getSimpleName();

    private int selectedTab = 0;// 0: 班级， 1：老师
    private Chart currentChart = null;  // 当前的chart

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.behavior_leader_title);
        setRightText(R.string.homework_count_right_title);
    }

    /**
     * Uses the arrow and button views assigned in initHeaderView, so onInitData must have run
     * first or these calls find null fields.
     */
    @Override
    public void onInitView() {
        super.onInitView();
        leftArrow.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        leftBtn.setBackgroundResource(R.drawable.shape_react_selected_bg);
        rightBtn.setBackgroundResource(R.drawable.shape_react_normal_bg);
    }

    private void updateEmptyView() {
        // An empty teacher list hides the header's need_hidden_layout block, and a non-empty list
        // shows it.
        if (StringUtils.isEmpty(teacherItems)) {
            emptyLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        teacherItems = new ArrayList<BehaviorCountTeacherItem>();
        initHeaderView();
        loadData();
    }

    private void initHeaderView() {
        View view = View.inflate(this, R.layout.layout_behavior_leader_headview, null);
        webView = (WebView) view.findViewById(R.id.behavior_leader_webview);
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new ChartWebViewClient());
            // The range covers API levels 11 to 16 inclusive, between GINGERBREAD_MR1 (10) and
            // JELLY_BEAN_MR1 (17) exclusive.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                removeJsInterface();
            }
            // Loads the local bar.html page, which must define the updateChat function that
            // updateChart calls.
            webView.loadUrl("file:///android_asset/bar.html");
        }
        emptyLayout = view.findViewById(R.id.need_hidden_layout);
        headTitle = (TextView) view.findViewById(R.id.behavior_count_head_title);
        rightArrow = (ImageView) view.findViewById(R.id.behavior_count_right_arrow);
        leftArrow = (ImageView) view.findViewById(R.id.behavior_count_left_arrow);
        leftBtn = (LinearLayout) view.findViewById(R.id.behavior_left_btn);
        rightBtn = (LinearLayout) view.findViewById(R.id.behavior_right_btn);
        classCountView = (TextView) view.findViewById(R.id.behavior_class_count);
        teacherCountView = (TextView) view.findViewById(R.id.behavior_teacher_count);
        topTitleView = (TextView) view.findViewById(R.id.tv_top20);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // The header is inserted as a list header, so it scrolls with the teacher rows instead of
        // staying fixed above them.
        mListView.addHeaderView(view);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeJsInterface() {
        // drop the bridge object that WebView registers by default on these API levels
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    private WebView webView;

    private void loadData() {
        Observable<GetBehaviorCountRsp> cachedObservable = loadCachedRsp();
        Observable<GetBehaviorCountRsp> remoteObservable = CloudRequestManager.getInstance().fetchBehaviorCount().doOnNext(new Action1<GetBehaviorCountRsp>() {
            @Override
            public void call(GetBehaviorCountRsp rsp) {
                // Only a network response is written to the cache.
                if (rsp != null) {
                    cacheRsp(rsp);
                }
            }
        });
        // Like the class list screen, the cached and remote responses are merged with errors
        // delayed. Each non-null response rebinds the screen, and a failure is only logged.
        Observable.mergeDelayError(cachedObservable.observeOn(AndroidSchedulers.mainThread()), remoteObservable.observeOn(AndroidSchedulers.mainThread())).subscribe(new Action1<GetBehaviorCountRsp>() {
            @Override
            public void call(GetBehaviorCountRsp getBehaviorCountRsp) {
                // A null response is skipped.
                if (getBehaviorCountRsp != null) {
                    bindData(getBehaviorCountRsp);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.debug(throwable.getMessage());
            }
        });
    }


    private Observable<GetBehaviorCountRsp> loadCachedRsp() {
        return Observable.just(PreferenceUtils.getObject(this, cacheKey, GetBehaviorCountRsp.class));
    }

    private void cacheRsp(GetBehaviorCountRsp rsp) {
        PreferenceUtils.putObject(BehaviorLeaderViewActivity.this, cacheKey, rsp, 24 * 60 * 60);
    }

    /**
     * If behaviorCount is null the header, list and charts keep their old values, but the empty
     * view and adapter are still refreshed. A new adapter is built on every call, so the list is
     * rebuilt for both the cached and the remote response.
     */
    private void bindData(GetBehaviorCountRsp getBehaviorCountRsp) {
        BehaviorCount count = getBehaviorCountRsp.behaviorCount;
        if (count != null) {
            headTitle.setText(count.getTime());
            classCountView.setText(count.getClassCount());
            teacherCountView.setText(count.getTeacherCount());
            topTitleView.setText(count.getTopListTitle());
            teacherItems.clear();
            teacherItems.addAll(count.getTopList());
            classChart = count.getClassChart();
            teacherChart = count.getTeacherChart();
            updateChart();
        }
        updateEmptyView();
        adapter = new BaseListAdapter2<BehaviorCountTeacherItem>(this, R.layout.item_behavior_leader, teacherItems) {
            @Override
            protected void convert(ViewHolder holder, BehaviorCountTeacherItem item) {
                holder.setText(R.id.teacher_name, item.getTeacherName());
                // teacher_use_day is formatted with the teacher's homework count.
                holder.setText(R.id.use_count_day, BehaviorLeaderViewActivity.this.getResources().getString(R.string.teacher_use_day, item.getHomeworkCount()));
            }
        };
        mListView.setAdapter(adapter);
    }

    /**
     * selectedTab 0 picks classChart and 1 picks teacherChart. When the picked chart is null
     * nothing is sent and the page keeps the chart it last drew.
     */
    private void updateChart() {
        // 判断当前显示的 tab
        if (selectedTab == 0) {
            currentChart = classChart;
        } else if (selectedTab == 1) {
            currentChart = teacherChart;
        }

        if (currentChart != null) {
            // The 100 ms delay defers the JavaScript call. currentChart is read when the runnable
            // runs, so a tab switch made within the delay sends the newer chart.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Gson serializes the chart into a JSON literal that is spliced directly into
                    // the javascript: URL as the argument of updateChat.
                    webView.loadUrl("javascript:updateChat(" + new Gson().toJson(currentChart) + ")");
                }
            }, 100);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_behavior_leader;
    }

    /**
     * The selected and normal backgrounds are swapped together with the arrows, so exactly one
     * button looks active before the chart is redrawn.
     */
    private void selectClassTab() {
        leftArrow.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.GONE);
        leftBtn.setBackgroundResource(R.drawable.shape_react_selected_bg);
        rightBtn.setBackgroundResource(R.drawable.shape_react_normal_bg);

        selectedTab = 0;
        updateChart();
    }

    private void selectTeacherTab() {
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundResource(R.drawable.shape_react_selected_bg);
        leftBtn.setBackgroundResource(R.drawable.shape_react_normal_bg);

        selectedTab = 1;
        updateChart();
    }

    @Override
    public void onRightClick(View v) {
        UmengEvent.PERFORMANCESTATISTIC_DETAILBTNEVENT.sendEvent();
        // The intent carries no extras, so BehaviorClassInfoActivity relies on its own cached and
        // remote data.
        Intent intent = new Intent(this, BehaviorClassInfoActivity.class);

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left button selects the class tab and the right button selects the teacher tab.
            // Each click also sends its analytics event first.
            case R.id.behavior_left_btn: {
                UmengEvent.BEHAVIOUR_PAGE_MANAGER_TEACHERCOUNT_BTN.sendEvent();
                selectClassTab();
                break;
            }
            case R.id.behavior_right_btn: {
                UmengEvent.BEHAVIOUR_PAGE_MANAGER_CLASSCOUNT_BTN.sendEvent();
                selectTeacherTab();
                break;
            }
        }
    }

    private class ChartWebViewClient extends WebViewClient {

        /**
         * Every navigation is loaded in this same WebView instead of leaving the app. Returning
         * true marks the URL as handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Logger.debug("shouldOverrideUrlLoading:" + url);

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The page calls back when loaded so data that arrived before the page was ready still
            // gets drawn.
            updateChart();
        }

    }
}
