/*
 * A SwipeRefreshLayout around its own RecyclerView, which lays out as a vertical linear list by
 * default. A swipe or autoRefresh calls onPullRefresh, and a forward scroll that reveals the last
 * adapter item calls onLoadMore. The loadingMore flag and the refreshing state stop load-more from
 * firing during another load or a refresh; callers clear them with refreshComplete and
 * loadMoreComplete. Header views and the empty view go to a BaseRecyclerAdapter, and headers wait
 * in a queue until one is set.
 */
package com.qualatec.cloudcampus.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Toast;

import com.qualatec.cloudcampus.view.recycler.layoutmanager.BaseLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、滑到底部加载更多的列表。下拉时回调 onPullRefresh，滑到最后一项时回调 onLoadMore，
 * 数据回来后由调用方调用 refreshComplete / loadMoreComplete 结束状态。
 */
public class PullRecyclerView extends SwipeRefreshLayout {

    public interface OnRecyclerRefreshListener {
        void onPullRefresh();

        void onLoadMore();
    }

    /**
     * Created in the constructor and added as the layout's only child, the scrolling target.
     */
    private final RecyclerView recyclerView;
    private OnRecyclerRefreshListener listener;
    private boolean loadMoreEnabled = true;
    /**
     * true from the onLoadMore call until loadMoreComplete or the next refresh.
     */
    private boolean loadingMore;
    /**
     * Headers added before a BaseRecyclerAdapter was set; they are added to it in the same order.
     */
    private final List<View> pendingHeaders = new ArrayList<>();
    private boolean showDoneTip;
    private int doneTipRes;
    /**
     * Reset when load-more is enabled again, so the tip can show again after the next disable.
     */
    private boolean doneTipShown;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 未另行设置时按纵向列表排列
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyPullRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only positive deltas trigger a check. Layout passes report 0,0, so a list that
                // fits on screen never loads more.
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnRecyclerRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    public void setLayoutManager(BaseLayoutManager layoutManager) {
        // The cast needs the implementation to be a RecyclerView.LayoutManager, or it throws
        // ClassCastException.
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // For other adapter types the queue is kept until a BaseRecyclerAdapter is set.
        if (adapter instanceof BaseRecyclerAdapter) {
            for (View header : pendingHeaders) {
                ((BaseRecyclerAdapter) adapter).addHeaderView(header);
            }
            pendingHeaders.clear();
        }
    }

    /**
     * 头部视图加在 BaseRecyclerAdapter 上；适配器未设置时先记下，设置后再加。
     */
    public void addHeaderView(View header) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).addHeaderView(header);
        } else {
            pendingHeaders.add(header);
        }
    }

    /**
     * 只保留 header 一个头部视图
     */
    public void setHeaderView(View header) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).removeHeaderViews();
        }
        // Clears the queue as well as the adapter's headers, so header ends up the only one either
        // way.
        pendingHeaders.clear();
        addHeaderView(header);
    }

    public void removeHeaderViews() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).removeHeaderViews();
        }
        pendingHeaders.clear();
    }

    /**
     * 数据为空时显示 layoutRes 的视图，交给已设置的 BaseRecyclerAdapter
     */
    public void setEmptyView(int layoutRes) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Does nothing unless a BaseRecyclerAdapter is already set, so call it after setAdapter.
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).setEmptyView(true, LayoutInflater.from(getContext()).inflate(layoutRes, recyclerView, false));
        }
    }

    /**
     * 没有更多数据（加载更多已关闭）时，滑到底部是否提示 tipRes
     */
    public void setLoadDoneTip(boolean show, int tipRes) {
        this.showDoneTip = show;
        this.doneTipRes = tipRes;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * 显示刷新动画并开始刷新
     */
    public void autoRefresh() {
        // A programmatic setRefreshing(true) does not call the OnRefreshListener, so the callback
        // is made directly.
        setRefreshing(true);
        notifyPullRefresh();
    }

    public void refresh() {
        autoRefresh();
    }

    public void startRefresh() {
        autoRefresh();
    }

    private void notifyPullRefresh() {
        // A refresh clears loadingMore, so load-more works again even if an earlier load never
        // completed.
        loadingMore = false;
        if (listener != null) {
            listener.onPullRefresh();
        }
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void stopRefresh() {
        refreshComplete();
    }

    public void loadMoreComplete() {
        // Only the flag is cleared; loadMoreEnabled decides whether the next check loads or shows
        // the tip.
        loadingMore = false;
    }

    public void stopLoadMore() {
        loadMoreComplete();
    }

    public void stopLoading() {
        refreshComplete();
        loadMoreComplete();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        // Turning load-more off keeps doneTipShown, so the tip appears once per period of being
        // disabled.
        if (enabled) {
            doneTipShown = false;
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setPullEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void moveToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void setSelection(int position) {
        // Negative positions, such as NO_POSITION, are ignored here, unlike in moveToPosition.
        if (position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    private void checkLoadMore() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Nothing fires while a load or a refresh is running, or while there is no listener or
        // adapter.
        if (loadingMore || isRefreshing() || listener == null || adapter == null) {
            return;
        }
        int last = lastVisiblePosition(recyclerView.getLayoutManager());
        // Example: with 30 items, last visible 29 goes on and 28 returns.
        if (last < 0 || last < adapter.getItemCount() - 1) {
            return;
        }
        if (loadMoreEnabled) {
            // The flag is set before the callback, so scrolls during the load cannot fire it
            // again.
            loadingMore = true;
            listener.onLoadMore();
        } else if (showDoneTip && !doneTipShown) {
            doneTipShown = true;
            Toast.makeText(getContext(), doneTipRes, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * BaseLayoutManager is checked first, so a manager that is also a LinearLayoutManager reports
     * through its own method. Any other manager gives NO_POSITION, which stops the caller.
     */
    static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof BaseLayoutManager) {
            return ((BaseLayoutManager) layoutManager).getLastVisiblePosition();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }
}
