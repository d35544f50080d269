/*
 * Lists learning analyses page by page on top of BaseHomeworkPaidStatesActivity. onInitData builds
 * the adapter over analysisList. loadPage fetches a page, updates paging and the indicators, and
 * chooses which flipper child to show. Tapping a row fetches that analysis and opens its URL in
 * WebActivity. All responses are observed on the main thread, so the list, the adapter and the
 * flipper are only touched there.
 */
package com.qualatec.cloudcampus.module.homeworkCheck;

import android.os.Bundle;
import android.view.View;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisListRsp;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisRsp;
import com.qualatec.thrift.homeworkcheck.LearningAnalysis;
import com.qualatec.thrift.homeworkcheck.PageData;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 学情分析列表，属于作业检查服务：未开通时显示服务状态。点一条分析打开它的报告页面。
 */
public class LearnAnalysisListActivity extends BaseHomeworkPaidStatesActivity {
    /**
     * The adapter's backing list. It is changed in place and never replaced, so mAdapter keeps
     * seeing its contents.
     */
    private final List<LearningAnalysis> analysisList = new ArrayList<>();

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.learn_analysis_title);
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // mAdapter is assigned here so that the base class can attach it to the recycler in
        // onInitView.
        super.onInitData(savedInstanceState);
        mAdapter = new BaseRecyclerAdapter<LearningAnalysis>(this, android.R.layout.simple_list_item_1, analysisList) {
            @Override
            protected void convert(CommonViewHolder holder, final LearningAnalysis analysis) {
                holder.setText(android.R.id.text1, analysis.title);
                // The listener is reset on every convert, so a recycled row opens the analysis it
                // currently shows.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAnalysis(analysis.analysisId);
                    }
                });
            }
        };
    }

    @Override
    protected void loadPage(PageData currentPager) {
        CloudRequestManager.getInstance().fetchLearningAnalysisList(currentPager)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetLearningAnalysisListRsp>() {
                    @Override
                    public void call(GetLearningAnalysisListRsp rsp) {
                        // Page, load-more flag and indicators are updated before the empty check,
                        // so they also apply when the page has no items.
                        setPageData(rsp.page);
                        setLoadMoreEnable(rsp.hasMore);
                        stopRefreshAndEnable();
                        if (rsp.analysisList == null || rsp.analysisList.isEmpty()) {
                            // An empty load-more page changes nothing. Only an empty refresh
                            // clears the rows and shows either the unpaid child or the no-data
                            // child.
                            if (isRefresh()) {
                                analysisList.clear();
                                mAdapter.notifyDataSetChanged();
                                showEmptyState(rsp);
                            }
                            return;
                        }
                        // Any non-empty page brings the list child back, for example after an
                        // earlier empty refresh had shown child 2.
                        mViewFlipper.setDisplayedChild(0);
                        showServiceStatus(rsp.serviceStatus);
                        // Refresh replaces the rows and load-more appends them: a first page of 10
                        // followed by a second of 10 leaves 20 rows.
                        if (isRefresh()) {
                            analysisList.clear();
                        }
                        analysisList.addAll(rsp.analysisList);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        stopRefreshAndEnable();
                        // A failed refresh, or a failure while no rows are shown, switches to the
                        // load-failure child, whose click retries. A failed load-more over
                        // existing rows keeps them and shows a toast.
                        if (isRefresh() || analysisList.isEmpty()) {
                            mViewFlipper.setDisplayedChild(3);
                        } else {
                            ToastUtils.showError(throwable.getMessage());
                        }
                    }
                });
    }

    /** 没有分析时：服务未开通、过期或试用（0、1、3）显示服务状态，否则显示暂无数据 */
    private void showEmptyState(GetLearningAnalysisListRsp rsp) {
        // A missing status counts as state 2, which is not one of 0, 1 and 3, so the no-data child
        // is shown and setUI never gets null.
        int state = rsp.serviceStatus != null ? rsp.serviceStatus.state : 2;
        if (state == 0 || state == 1 || state == 3) {
            mViewFlipper.setDisplayedChild(1);
            mUnpaidLayout.setUI(rsp.serviceStatus);
        } else {
            mViewFlipper.setDisplayedChild(2);
        }
    }

    private void openAnalysis(long analysisId) {
        // The report URL is not kept with the list item; it is fetched fresh on every tap.
        CloudRequestManager.getInstance().fetchLearningAnalysis(analysisId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetLearningAnalysisRsp>() {
                    @Override
                    public void call(GetLearningAnalysisRsp rsp) {
                        WebActivity.startWebActivity(LearnAnalysisListActivity.this, rsp.url);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mPullRecycler.setLoadMoreEnabled(loadMoreEnable);
    }

    @Override
    public void stopRefreshAndEnable() {
        // Both indicators are stopped because the same loadPage path serves refresh and load-more.
        mPullRecycler.stopRefresh();
        mPullRecycler.stopLoadMore();
    }
}
