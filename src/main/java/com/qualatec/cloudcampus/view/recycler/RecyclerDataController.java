/*
 * Serves as the PullRecyclerView's refresh listener and pages items into a list it shares with the
 * adapter. When the list is empty, construction first reads it from the local store, then always
 * asks the network for page one. A pull refresh asks for page one and replaces both the list and
 * the store. Load-more reads the next PAGE_SIZE rows from the store while the store holds more
 * rows than are shown, and otherwise asks the network and appends. refreshCount lets a load-more
 * reply that began before a later refresh be dropped.
 */
package com.qualatec.cloudcampus.view.recycler;

import java.util.List;

/**
 * 列表分页控制：下拉刷新向数据源要第一页并替换本地缓存，滑到底部时先读本地缓存的下一页，
 * 本地没有更多时再向网络要下一页。列表数据 items 与适配器共用同一个 List。
 *
 * @param <T> 条目数据
 */
public class RecyclerDataController<T> implements PullRecyclerView.OnRecyclerRefreshListener {

    /** 每页条数 */
    public static final int PAGE_SIZE = 20;

    public interface DataSource<T> {
        /** 本地缓存条数 */
        int CountOfDB();

        /** 读本地缓存的一页 */
        List<T> getItemsFromDB(long offset, long size);

        /** 刷新时用网络第一页替换本地缓存 */
        void replaceItemsToDB(List<T> items);

        /** 加载更多时把网络的下一页追加到本地缓存 */
        void addItemsToDB(List<T> items);

        /** 向网络要数据，refresh 为 true 时要第一页 */
        void getItemsFromNet(LoadCallback<T> callback, boolean refresh);
    }

    public interface LoadCallback<T> {
        void onSuccess(List<T> items, boolean hasMore);

        void onError();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    private final DataSource<T> dataSource;
    private final PullRecyclerView recyclerView;
    private final BaseRecyclerAdapter adapter;
    /**
     * The same List instance the adapter renders, so changing it and calling notifyDataSetChanged
     * updates the view.
     */
    private final List<T> items;
    private RefreshListener refreshListener;
    /** 每次向网络要第一页时递增 */
    private int refreshCount;

    public RecyclerDataController(DataSource<T> dataSource, PullRecyclerView recyclerView,
                                  BaseRecyclerAdapter adapter, List<T> items) {
        this.dataSource = dataSource;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.items = items;
        // Registered before any load starts, so scroll and swipe callbacks reach this controller.
        recyclerView.setOnRecyclerRefreshListener(this);
        if (items.isEmpty()) {
            reload();
        }
        // 先显示缓存，再从网络刷新第一页（调用方创建后不再另行触发加载）
        dataSource.getItemsFromNet(new PageCallback(true), true);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 显示刷新动画并从网络刷新第一页
     */
    public void refresh() {
        recyclerView.autoRefresh();
    }

    /**
     * 从本地缓存重新读取，保留已显示的条数（至少一页）
     */
    public void reload() {
        // Example: with 35 rows shown it re-reads 35; with none shown it reads 20.
        int size = Math.max(items.size(), PAGE_SIZE);
        List<T> cached = dataSource.getItemsFromDB(0, size);
        items.clear();
        if (cached != null) {
            items.addAll(cached);
        }
        // Load-more is turned on again even if an earlier reply reported no more data.
        recyclerView.setLoadMoreEnabled(true);
        adapter.notifyDataSetChanged();
    }

    public void finishRefresh() {
        recyclerView.refreshComplete();
    }

    public void finishLoadMore() {
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onPullRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        dataSource.getItemsFromNet(new PageCallback(true), true);
    }

    @Override
    public void onLoadMore() {
        // Example: 50 rows stored and 40 shown reads from offset 40 and gets 10.
        if (dataSource.CountOfDB() > items.size()) {
            List<T> page = dataSource.getItemsFromDB(items.size(), PAGE_SIZE);
            if (page != null && !page.isEmpty()) {
                items.addAll(page);
                adapter.notifyDataSetChanged();
                // The store read is synchronous, so the flag is cleared at once.
                finishLoadMore();
                return;
            }
        }
        // Also reached when the store page comes back empty.
        dataSource.getItemsFromNet(new PageCallback(false), false);
    }

    private class PageCallback implements LoadCallback<T> {
        private final boolean refresh;
        private final int startRefreshCount;

        PageCallback(boolean refresh) {
            this.refresh = refresh;
            if (refresh) {
                // Refresh callbacks bump the counter first, so a load-more callback made earlier
                // keeps a smaller snapshot.
                refreshCount++;
            }
            this.startRefreshCount = refreshCount;
        }

        @Override
        public void onSuccess(List<T> result, boolean hasMore) {
            // Refresh replies skip the counter check, so when refreshes overlap the reply that
            // arrives last sets the list.
            if (refresh) {
                items.clear();
                if (result != null) {
                    items.addAll(result);
                    dataSource.replaceItemsToDB(result);
                }
                finishRefresh();
            } else {
                // Example: a load-more started at count 1 and a refresh raised it to 2, so the
                // page is dropped and only the loading flag is cleared.
                if (startRefreshCount != refreshCount) {
                    finishLoadMore();
                    return;
                }
                if (result != null) {
                    items.addAll(result);
                    dataSource.addItemsToDB(result);
                }
                finishLoadMore();
            }
            // hasMore from the reply turns load-more on or off; false lets the done tip show at
            // the bottom.
            recyclerView.setLoadMoreEnabled(hasMore);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError() {
            // A failure leaves the list, the store and the load-more setting as they were.
            if (refresh) {
                finishRefresh();
            } else {
                finishLoadMore();
            }
        }
    }
}
