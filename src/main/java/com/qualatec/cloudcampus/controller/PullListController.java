/*
 * Drives a pull-to-refresh list backed by a local cache. start fills the shared items list with
 * the first cached page, then triggers the view's auto refresh, which calls back into onRefresh.
 * Each network request gets a PageLoadCallback that remembers whether it was a refresh. On success
 * the page either replaces the cache and the list or is appended to both, then the adapter is
 * notified and the loading indicators stop. On failure only the indicators stop, and items stay
 * unchanged.
 */
package com.qualatec.cloudcampus.controller;

import android.widget.BaseAdapter;

import com.qualatec.cloudcampus.view.listview.XListView;

import java.util.List;

/**
 * 下拉刷新/加载更多列表的控制：先显示本地缓存的第一页，再从网络刷新；
 * 刷新结果替换本地缓存，加载更多的结果追加到缓存
 */
public class PullListController<T> implements XListView.IXListViewListener {

    /**
     * Size of the first cached page shown by start; the network page size is left to the callback.
     */
    public static final int PAGE_SIZE = 20;

    private final PullListCallback<T> callback;
    private final XListView listView;
    private final BaseAdapter adapter;
    private final List<T> items;

    public PullListController(PullListCallback<T> callback, XListView listView, BaseAdapter adapter, List<T> items) {
        this.callback = callback;
        this.listView = listView;
        this.adapter = adapter;
        this.items = items;
        // Registering in the constructor routes the view's pull and load-more gestures to
        // onRefresh and onLoadMore as soon as the controller exists.
        listView.setXListViewListener(this);
    }

    /**
     * 显示缓存后立即刷新
     */
    public void start() {
        // With an empty cache the list is left untouched, and only the network refresh fills it.
        if (callback.getDbCount() > 0) {
            items.clear();
            items.addAll(callback.queryDbItems(0, PAGE_SIZE));
            adapter.notifyDataSetChanged();
        }
        refresh();
    }

    public void refresh() {
        listView.autoRefresh();
    }

    @Override
    public void onRefresh() {
        callback.requestPage(new PageLoadCallback<T>(this, true), true);
    }

    @Override
    public void onLoadMore() {
        callback.requestPage(new PageLoadCallback<T>(this, false), false);
    }

    /**
     * On refresh, items is cleared before appending, so a 20-row cached page shown by start is
     * swapped for 20 new rows rather than grown to 40; hasMore then decides whether pull-up
     * loading stays enabled.
     */
    private void onPageLoaded(List<T> list, boolean hasMore, boolean refresh) {
        if (refresh) {
            items.clear();
            callback.replaceDbItems(list);
        } else {
            callback.addDbItems(list);
        }
        items.addAll(list);
        adapter.notifyDataSetChanged();
        // Both indicators are stopped, whichever request finished.
        stopLoading();
        listView.setPullLoadEnable(hasMore);
    }

    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * 列表页提供数据：网络分页请求和本地缓存读写
     */
    public interface PullListCallback<T> {
        void requestPage(PageLoadCallback<T> callback, boolean pullFresh);

        int getDbCount();

        List<T> queryDbItems(long offset, long limit);

        void replaceDbItems(List<T> items);

        void addDbItems(List<T> items);
    }

    /**
     * 一页数据的请求结果
     */
    public static class PageLoadCallback<T> {
        private final PullListController<T> controller;
        private final boolean refresh;

        PageLoadCallback(PullListController<T> controller, boolean refresh) {
            this.controller = controller;
            this.refresh = refresh;
        }

        public void onLoaded(List<T> list, boolean hasMore) {
            controller.onPageLoaded(list, hasMore, refresh);
        }

        public void onFailed() {
            // A failed request leaves both items and the cache as they were.
            controller.stopLoading();
        }

        public void onError() {
            // Errors are handled exactly like failures.
            onFailed();
        }
    }
}
