/*
 * Shows homework statistics as a header of totals, a chart drawn by a local HTML page in a
 * WebView, and a list of top teachers. onInitView merges a cached response with a fresh network
 * response, and each non-null one is passed to bindData; only the network response is written back
 * to the cache. bindData stores three charts, and the three header buttons set currentTab, which
 * decides which chart updateChart sends to the page as JSON. The page's own load-finished callback
 * also calls updateChart, so a chart stored before the page is ready is still drawn. The Rx
 * subscription is held so onDestroy can cancel it.
 */
package com.qualatec.cloudcampus.module.homework;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import logging.core.Logger;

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
import com.qualatec.thrift.cloudcampus.Chart;
import com.qualatec.thrift.cloudcampus.GetHomeworkCountRsp;
import com.qualatec.thrift.cloudcampus.HomeworkCount;
import com.qualatec.thrift.cloudcampus.HomeworkCountTeacherItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeworkCountActiviy extends TitleActivity implements View.OnClickListener {
    private static final String TAG = HomeworkCountActiviy.class.getSimpleName();

    private TextView headTitleView;
    private TextView classCountView;
    private TextView teacherCountView;
    private TextView homeworkCountView;
    private View hiddenLayout;

    private ImageView leftArrow;
    private ImageView centerArrow;
    private ImageView rightArrow;

    private LinearLayout leftBtn;
    private LinearLayout centerBtn;
    private LinearLayout rightBtn;
    private TextView tvTop20;
    private WebView webView;
    /**
     * 0 selects the class chart, 1 the teacher chart and 2 the homework chart; updateChart reads
     * it to pick currentChart.
     */
    private int currentTab = 0;
    private Chart currentChart;
    private Chart classChart;
    private Chart teacherChart;
    private Chart homeworkChart;
    /**
     * Evaluated when the activity object is constructed, so the current user id must already be
     * known then; prefixing the class name gives each user a separate cached response.
     */
    private final String cacheKey = AccountManager.getInstance().getCurrentUserId() + getClass().getSimpleName();

    @Bind(R.id.homework_count_list)
    ListView mListView;

    /**
     * One list instance shared with the adapter for the whole life of the activity; bindData
     * refills it in place.
     */
    private List<HomeworkCountTeacherItem> teacherItems;

    private Subscription subscription;

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.homework_count_title);
        setRightText(R.string.homework_count_right_title);
    }

    @Override
    public void onInitData(Bundle saveInstanceState) {
        super.onInitData(saveInstanceState);
        teacherItems = new ArrayList<>();
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The header is added before any adapter is set, which older ListView versions require,
        // and it creates the views that leftBtnClick and bindData use, so it must come first.
        mListView.addHeaderView(createHeaderView());
        // Selects the class tab at startup; the charts are still null here, so no chart is sent
        // yet.
        leftBtnClick();

        // mergeDelayError passes on the cache and network results as each arrives and holds back
        // any error until both sources end, so a failed request still lets the cached data be
        // shown before the error handler runs.
        subscription = Observable.mergeDelayError(
                loadCache().observeOn(AndroidSchedulers.mainThread()),
                CloudRequestManager.getInstance().fetchHomeworkCount().observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<GetHomeworkCountRsp>() {
                            @Override
                            public void call(GetHomeworkCountRsp rsp) {
                                if (rsp != null) {
                                    // Only the network branch passes through doOnNext, so the
                                    // cached value is never re-saved.
                                    saveCache(rsp);
                                }
                            }
                        })
        ).subscribe(new Action1<GetHomeworkCountRsp>() {
            @Override
            public void call(GetHomeworkCountRsp rsp) {
                if (rsp != null) {
                    bindData(rsp);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.log(throwable.getMessage());
                // With null, bindData skips the data part but still sets the hidden layout and
                // adapter from whatever teacherItems already holds, such as items from the cache.
                bindData(null);
            }
        });
    }

    private View createHeaderView() {
        View headerView = View.inflate(this, R.layout.layout_home_work_top_twenty, null);
        headTitleView = (TextView) headerView.findViewById(R.id.homework_count_head_title);
        classCountView = (TextView) headerView.findViewById(R.id.home_work_class_count);
        teacherCountView = (TextView) headerView.findViewById(R.id.home_work_teacher_count);
        homeworkCountView = (TextView) headerView.findViewById(R.id.home_work_class_task_count);
        hiddenLayout = headerView.findViewById(R.id.need_hidden_layout);
        leftArrow = (ImageView) headerView.findViewById(R.id.homework_count_left_arrow);
        centerArrow = (ImageView) headerView.findViewById(R.id.homework_count_center_arrow);
        rightArrow = (ImageView) headerView.findViewById(R.id.homework_count_right_arrow);
        leftBtn = (LinearLayout) headerView.findViewById(R.id.home_work_left_btn);
        centerBtn = (LinearLayout) headerView.findViewById(R.id.home_work_center_btn);
        rightBtn = (LinearLayout) headerView.findViewById(R.id.home_work_right_btn);
        tvTop20 = (TextView) headerView.findViewById(R.id.tv_top20);

        leftBtn.setOnClickListener(this);
        centerBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        webView = (WebView) headerView.findViewById(R.id.homework_count_webview);
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new HomeworkWebViewClient());
            // Runs only on API 11 to 16; removeJavascriptInterface needs API 11, matching the
            // lower bound and the @TargetApi annotation.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                removeSearchBoxInterface();
            }
            // The asset page must define the updateChat JavaScript function that updateChart
            // calls.
            webView.loadUrl("file:///android_asset/bar.html");
        }
        return headerView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeSearchBoxInterface() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    private Observable<GetHomeworkCountRsp> loadCache() {
        // Observable.just emits the value as is; a null result is dropped by the null check in the
        // subscriber.
        GetHomeworkCountRsp rsp = PreferenceUtils.getObject(this, cacheKey, GetHomeworkCountRsp.class);
        return Observable.just(rsp);
    }

    private void saveCache(GetHomeworkCountRsp rsp) {
        // cached for one day (seconds)
        PreferenceUtils.putObject(this, cacheKey, rsp, 86400);
    }

    private void bindData(GetHomeworkCountRsp rsp) {
        if (rsp != null) {
            HomeworkCount homeworkCount = rsp.getHomeworkCount();
            // The header title is the response's time field followed by a colon.
            headTitleView.setText(homeworkCount.time + ":");
            classCountView.setText(homeworkCount.classCount);
            teacherCountView.setText(homeworkCount.teacherCount);
            homeworkCountView.setText(homeworkCount.homeworkCount);
            tvTop20.setText(homeworkCount.getTopListTitle());
            // Clearing before adding means a later response replaces the earlier one's rows
            // instead of appending to them.
            teacherItems.clear();
            teacherItems.addAll(homeworkCount.getTopList());
            classChart = homeworkCount.getClassChart();
            teacherChart = homeworkCount.getTeacherChart();
            homeworkChart = homeworkCount.getHomeworkChart();
            // Redraws the chart for whichever tab is already selected, using the charts just
            // stored.
            updateChart();
        }

        // INVISIBLE hides the layout but keeps its space, so the header keeps the same height.
        if (StringUtils.isEmpty(teacherItems)) {
            hiddenLayout.setVisibility(View.INVISIBLE);
        } else {
            hiddenLayout.setVisibility(View.VISIBLE);
        }
        // A new adapter is set on each bind, wrapping the same teacherItems list.
        mListView.setAdapter(new BaseListAdapter2<HomeworkCountTeacherItem>(this, R.layout.item_leader_home_work, teacherItems) {
            @Override
            protected void convert(ViewHolder h, HomeworkCountTeacherItem item) {
                h.setText(R.id.item_home_work_leader_nick_name, item.getTeacherName());
                // Fills the row's count text from a format string resource with the teacher's
                // homework count.
                h.setText(R.id.item_home_work_leader_number, String.format(HomeworkCountActiviy.this.getResources()
                        .getString(R.string.item_home_work_leader_nick_name_text), item.getHomeworkCount()));
            }
        });
    }

    /**
     * Each tab method shows only its own arrow, highlights only its own button, stores its tab
     * index and redraws; the three differ only in which index and views they pick.
     */
    public void leftBtnClick() {
        currentTab = 0;
        leftArrow.setVisibility(View.VISIBLE);
        centerArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        setButtonSelected(leftBtn, true);
        setButtonSelected(centerBtn, false);
        setButtonSelected(rightBtn, false);
        updateChart();
    }

    public void centerBtnClick() {
        leftArrow.setVisibility(View.INVISIBLE);
        centerArrow.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        setButtonSelected(leftBtn, false);
        setButtonSelected(centerBtn, true);
        setButtonSelected(rightBtn, false);
        currentTab = 1;
        updateChart();
    }

    public void rightBtnClick() {
        leftArrow.setVisibility(View.INVISIBLE);
        centerArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.VISIBLE);
        setButtonSelected(leftBtn, false);
        setButtonSelected(centerBtn, false);
        setButtonSelected(rightBtn, true);
        currentTab = 2;
        updateChart();
    }

    private void updateChart() {
        if (currentTab == 0) {
            currentChart = classChart;
        } else if (currentTab == 1) {
            currentChart = teacherChart;
        } else if (currentTab == 2) {
            currentChart = homeworkChart;
        }
        if (currentChart != null) {
            // The Runnable reads currentChart when it runs, not when posted, so after quick tab
            // switches every delayed call sends the latest selection; when the chosen chart is
            // null nothing is sent and the page keeps its previous chart.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The chart is serialised to JSON and placed directly as the argument of the
                    // page's updateChat function.
                    webView.loadUrl("javascript:updateChat(" + new Gson().toJson(currentChart) + ")");
                }
            }, 100);
        }
    }

    private class HomeworkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("shouldOverrideUrlLoading:" + url);
            // Loads every link in this same WebView and returns true, so navigation stays inside
            // the page instead of leaving the app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Sends the current chart once the page has loaded, covering data that was bound
            // before the page's script was ready.
            updateChart();
        }
    }

    private void setButtonSelected(LinearLayout layout, boolean isSelected) {
        layout.setBackgroundResource(isSelected ? R.drawable.shape_react_selected_bg : R.drawable.shape_react_normal_bg);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_homework_count;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops late cache or network results from calling bindData on a destroyed
        // activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        UmengEvent.HOMEWORKSTATISTIC_DETAILBTNEVENT.sendEvent();
        startActivity(new Intent(this, HomeWorkClassInfoActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Each button sends its analytics event first and then switches to its tab; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.home_work_left_btn:
                UmengEvent.HOMEWORK_PAGE_MANAGER_CLASSCOUNT_BTN.sendEvent();
                leftBtnClick();
                break;
            case R.id.home_work_center_btn:
                UmengEvent.HOMEWORK_PAGE_MANAGER_TEACHERCOUNT_BTN.sendEvent();
                centerBtnClick();
                break;
            case R.id.home_work_right_btn:
                UmengEvent.HOMEWORK_PAGE_MANAGER_HOMEWORKCOUNT_BTN.sendEvent();
                rightBtnClick();
                break;
            default:
                break;
        }
    }
}
