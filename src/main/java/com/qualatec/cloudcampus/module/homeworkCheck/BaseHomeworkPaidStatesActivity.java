/*
 * Base screen for paged, pull-to-refresh lists that also show the homework-check service status.
 * onInitView wires the PullRecyclerView: a pull sets refresh and asks loadPage for the first page,
 * while load-more passes the PageData that a subclass stored through setPageData. mAdapter must
 * already be set when onInitView runs, because it is handed to the recycler there. Subclasses read
 * isRefresh in their callbacks to decide whether to replace or append rows. showServiceStatus and
 * UnpaidLayout turn a ServiceStatus state into text from a string array.
 */
package com.qualatec.cloudcampus.module.homeworkCheck;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.homeworkcheck.PageData;
import com.qualatec.thrift.homeworkcheck.ServiceStatus;

/**
 * 作业检查服务的分页列表页面。mViewFlipper的子视图依次是：列表、未开通服务、暂无数据、加载失败。
 * 下拉刷新从第一页加载，加载更多带上一页返回的PageData；服务状态由子类的结果决定显示哪个子视图。
 */
public abstract class BaseHomeworkPaidStatesActivity extends TitleActivity {
    protected ViewFlipper mViewFlipper;
    protected PullRecyclerView mPullRecycler;
    protected UnpaidLayout mUnpaidLayout;
    protected TextView mServiceTipView;
    protected BaseRecyclerAdapter mAdapter;
    /**
     * Paging cursor from the last response. It stays null until a subclass stores one, and a null
     * cursor means the first page.
     */
    private PageData pageData;
    /**
     * True while the pending load is a pull refresh and false for load-more. It starts true
     * because onInitView begins with a refresh.
     */
    private boolean refresh = true;

    @Override
    public int getContentView() {
        return R.layout.activity_homework_paid_states;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mViewFlipper = (ViewFlipper) findViewById(R.id.homework_paid_flipper);
        mPullRecycler = (PullRecyclerView) findViewById(R.id.pull_recycler_view);
        mUnpaidLayout = (UnpaidLayout) findViewById(R.id.homework_unpaid_layout);
        mServiceTipView = (TextView) findViewById(R.id.homework_service_tip);
        mPullRecycler.setLayoutManager(new XLinearLayoutManager(this));
        mPullRecycler.setAdapter(mAdapter);
        mPullRecycler.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                refresh = true;
                loadPage(null);
            }

            @Override
            public void onLoadMore() {
                refresh = false;
                loadPage(pageData);
            }
        });
        findViewById(R.id.homework_load_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry brings back the list child and then goes through the same first-page
                // path as a pull.
                mViewFlipper.setDisplayedChild(0);
                mPullRecycler.refresh();
            }
        });
        // Starts the initial load as soon as the views are wired.
        mPullRecycler.refresh();
    }

    /** 加载一页，currentPager为null时是第一页 */
    protected abstract void loadPage(PageData currentPager);

    /**
     * Called by subclasses after each response to allow or block further load-more requests.
     */
    public abstract void setLoadMoreEnable(boolean loadMoreEnable);

    /**
     * Called on both success and failure, so that neither the refresh nor the load-more indicator
     * is left running.
     */
    public abstract void stopRefreshAndEnable();

    /**
     * Must be called with every response's page, because onLoadMore sends exactly this value back.
     */
    protected void setPageData(PageData pageData) {
        this.pageData = pageData;
    }

    protected boolean isRefresh() {
        return refresh;
    }

    /** 有数据时，服务未开通、已过期或试用中（状态0、1、3）在列表上方提示 */
    protected void showServiceStatus(ServiceStatus serviceStatus) {
        // A null status hides the tip, just as a state outside 0, 1 and 3 does.
        if (serviceStatus != null && (serviceStatus.state == 0 || serviceStatus.state == 1 || serviceStatus.state == 3)) {
            mServiceTipView.setVisibility(View.VISIBLE);
            mServiceTipView.setText(UnpaidLayout.stateText(this, serviceStatus.state));
        } else {
            mServiceTipView.setVisibility(View.GONE);
        }
    }

    /**
     * 未开通作业检查服务时的提示
     */
    public static class UnpaidLayout extends LinearLayout {
        private TextView stateView;

        /**
         * The single TextView is built in code, so the layout file only declares this view itself.
         */
        public UnpaidLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            stateView = new TextView(context);
            addView(stateView);
        }

        /**
         * The state is used as an index into homework_service_states. An out-of-range state, such
         * as -1 or one past the array's end, gives an empty string instead of throwing.
         */
        static String stateText(Context context, int state) {
            String[] states = context.getResources().getStringArray(R.array.homework_service_states);
            return state >= 0 && state < states.length ? states[state] : "";
        }

        public void setUI(ServiceStatus serviceStatus) {
            // serviceStatus must not be null here. showEmptyState only calls this for states 0, 1
            // and 3, which a null status never reaches.
            stateView.setText(stateText(getContext(), serviceStatus.state));
        }
    }
}
