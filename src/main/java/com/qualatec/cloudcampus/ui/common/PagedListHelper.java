package com.qualatec.cloudcampus.ui.common;

import android.widget.BaseAdapter;

import com.qualatec.cloudcampus.view.listview.XListView;

import java.util.List;

/**
 * 分页列表控制：打开时先显示本地缓存，下拉刷新请求第一页并替换缓存，加载更多请求下一页并追加缓存。
 * 页面实现 ListControllerCallback 给出缓存读写和网络请求，请求结果交回 ListPage。
 *
 * @param <T> 列表条目
 */
public class PagedListHelper<T> implements XListView.IXListViewListener {

    public static final int PAGE_SIZE = 20;

    public interface ListControllerCallback<T> {

        /** 请求一页数据，结果交给 page 的 onLoadSucceed / onLoadFailed */
        void requestPage(ListPage<T> page, boolean refresh);

        /** 本地缓存的记录数 */
        int getCacheCount();

        /** 从本地缓存读取一页 */
        List<T> loadCache(long currentCount, long pageSize);

        /** 刷新得到第一页后替换缓存 */
        void replaceCache(List<T> pagedContent);

        /** 加载更多后追加缓存 */
        void appendCache(List<T> pagedContent);
    }

    /**
     * 一次请求的页，index 从 0 开始
     */
    public static class ListPage<T> {
        private final PagedListHelper<T> helper;
        private final int index;

        ListPage(PagedListHelper<T> helper, int index) {
            this.helper = helper;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public boolean isFirstPage() {
            return index == 0;
        }

        public void onLoadSucceed(List<T> data, boolean hasMore) {
            helper.onPageLoaded(this, data, hasMore);
        }

        public void onLoadFailed() {
            helper.onLoadFailed();
        }
    }

    private final ListControllerCallback<T> callback;
    private final XListView listView;
    private final BaseAdapter adapter;
    private final List<T> data;
    private int curPageIndex = 0;
    private ListPage<T> pendingPage;

    public PagedListHelper(ListControllerCallback<T> callback, XListView listView, BaseAdapter adapter, List<T> data) {
        this.callback = callback;
        this.listView = listView;
        this.adapter = adapter;
        this.data = data;
        listView.setXListViewListener(this);
        reload();
    }

    /**
     * 重新从本地缓存读取已加载的页数，缓存为空时向服务端请求第一页
     */
    public void reload() {
        int count = Math.max(data.size(), PAGE_SIZE);
        data.clear();
        if (callback.getCacheCount() > 0) {
            List<T> cached = callback.loadCache(0, count);
            if (cached != null) {
                data.addAll(cached);
            }
        }
        adapter.notifyDataSetChanged();
        if (data.isEmpty()) {
            refresh();
        }
    }

    /**
     * 清空列表，回到第一页，重新显示缓存
     */
    public void reset() {
        curPageIndex = 0;
        pendingPage = null;
        data.clear();
        reload();
    }

    /**
     * 下拉刷新：请求第一页
     */
    public void refresh() {
        listView.autoRefresh();
    }

    public int getCurPageIndex() {
        return curPageIndex;
    }

    @Override
    public void onRefresh() {
        pendingPage = new ListPage<T>(this, 0);
        curPageIndex = 0;
        callback.requestPage(pendingPage, true);
    }

    @Override
    public void onLoadMore() {
        int index = curPageIndex + 1;
        // 缓存中还有未显示的记录时先从缓存读取
        if (callback.getCacheCount() > data.size()) {
            List<T> cached = callback.loadCache(data.size(), PAGE_SIZE);
            if (cached != null && !cached.isEmpty()) {
                curPageIndex = index;
                data.addAll(cached);
                adapter.notifyDataSetChanged();
                listView.stopLoadMore();
                listView.setPullLoadEnable(true);
                return;
            }
        }
        pendingPage = new ListPage<T>(this, index);
        curPageIndex = index;
        callback.requestPage(pendingPage, false);
    }

    /**
     * 当前页请求成功
     *
     * @param total 服务端记录总数，已显示的记录达到总数后不再加载更多
     */
    public void onLoadSucceed(List<T> pageData, long total, boolean hasMore) {
        ListPage<T> page = pendingPage != null ? pendingPage : new ListPage<T>(this, curPageIndex);
        int loaded = (page.isFirstPage() ? 0 : data.size()) + (pageData == null ? 0 : pageData.size());
        onPageLoaded(page, pageData, hasMore && loaded < total);
    }

    void onPageLoaded(ListPage<T> page, List<T> pageData, boolean hasMore) {
        if (pageData != null) {
            if (page.isFirstPage()) {
                callback.replaceCache(pageData);
                data.clear();
            } else {
                callback.appendCache(pageData);
            }
            data.addAll(pageData);
        }
        curPageIndex = page.getIndex();
        pendingPage = null;
        adapter.notifyDataSetChanged();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(hasMore);
    }

    public void onLoadFailed() {
        if (pendingPage != null && !pendingPage.isFirstPage()) {
            curPageIndex = pendingPage.getIndex() - 1;
        }
        pendingPage = null;
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
