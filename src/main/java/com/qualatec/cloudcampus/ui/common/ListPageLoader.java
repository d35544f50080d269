package com.qualatec.cloudcampus.ui.common;

import android.widget.BaseAdapter;

import com.qualatec.cloudcampus.view.listview.XListView;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.List;

/**
 * 分页列表加载：打开时显示本地数据，下拉刷新向服务端请求第一页（render 为 true）并替换本地数据，
 * 加载更多请求下一页并追加。服务端数据由页面放进 ListPage.replace，刷新结束由 onLoadSuccess / onLoadFailed 通知
 *
 * @param <T> 列表条目
 */
public class ListPageLoader<T> implements XListView.IXListViewListener {

    public static final int PAGE_SIZE = 20;

    public interface ListControllerCallback<T> {
        /** 本地记录数 */
        int getLocalCount();

        /** 读取本地一页 */
        List<T> loadLocal(long pageBefore, long pageSize);

        /** 向服务端请求一页，render 为 true 时是刷新第一页 */
        void loadRemote(ListPage<T> pageBeforePlaceHolder, boolean render);

        /** 用第一页替换本地数据 */
        void replaceLocal(List<T> objectList);

        /** 追加到本地数据 */
        void appendLocal(List<T> objectList);
    }

    /**
     * 一次请求的页，服务端数据放进来后显示到列表
     */
    public static class ListPage<T> {
        private final ListPageLoader<T> loader;
        private final boolean first;
        private CommonPageContext pageContext;

        ListPage(ListPageLoader<T> loader, boolean first) {
            this.loader = loader;
            this.first = first;
        }

        public CommonPageContext getPageContext() {
            return pageContext;
        }

        public void replace(List<T> objectList, CommonPageContext pageContext) {
            this.pageContext = pageContext;
            loader.showPage(this, objectList);
        }
    }

    private final ListControllerCallback<T> callback;
    private final XListView listView;
    private final BaseAdapter adapter;
    private final List<T> data;

    public ListPageLoader(ListControllerCallback<T> callback, XListView listView, BaseAdapter adapter, List<T> data) {
        this.callback = callback;
        this.listView = listView;
        this.adapter = adapter;
        this.data = data;
        listView.setXListViewListener(this);
        reload();
    }

    /**
     * 重新显示本地数据，本地为空时向服务端请求第一页
     */
    public void reload() {
        int count = Math.max(data.size(), PAGE_SIZE);
        data.clear();
        if (callback.getLocalCount() > 0) {
            List<T> local = callback.loadLocal(0, count);
            if (local != null) {
                data.addAll(local);
            }
        }
        adapter.notifyDataSetChanged();
        if (data.isEmpty()) {
            refresh();
        }
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        listView.autoRefresh();
    }

    @Override
    public void onRefresh() {
        callback.loadRemote(new ListPage<T>(this, true), true);
    }

    @Override
    public void onLoadMore() {
        if (callback.getLocalCount() > data.size()) {
            List<T> local = callback.loadLocal(data.size(), PAGE_SIZE);
            if (local != null && !local.isEmpty()) {
                data.addAll(local);
                adapter.notifyDataSetChanged();
                listView.stopLoadMore();
                return;
            }
        }
        callback.loadRemote(new ListPage<T>(this, false), false);
    }

    void showPage(ListPage<T> page, List<T> objectList) {
        if (objectList != null) {
            if (page.first) {
                callback.replaceLocal(objectList);
                data.clear();
            } else {
                callback.appendLocal(objectList);
            }
            data.addAll(objectList);
        }
        adapter.notifyDataSetChanged();
        if (!page.first) {
            listView.stopLoadMore();
            listView.setPullLoadEnable(page.pageContext != null && page.pageContext.isHasMore());
        }
    }

    public void onLoadSuccess(boolean hasMore) {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(hasMore);
    }

    public void onLoadFailed() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
