/*
 * Connects a DataSource to PullListController. The anonymous PullListCallback forwards page
 * requests, cache counts, cache reads, replacements and appends to the data source, and Callback
 * passes each page result back to the controller. The constructor calls start() itself, so
 * creating a loader begins loading at once.
 */
package com.qualatec.cloudcampus.loader;

import android.widget.BaseAdapter;

import com.qualatec.cloudcampus.controller.PullListController;
import com.qualatec.cloudcampus.view.listview.XListView;

import java.util.List;

/**
 * 分页列表加载：由PullListController完成，创建后即显示本地数据并从网络刷新
 */
public class PagedListLoader<T> extends PullListController<T> {

    public PagedListLoader(final DataSource<T> dataSource, XListView listView, BaseAdapter adapter, List<T> items) {
        super(new PullListCallback<T>() {
            @Override
            public void requestPage(PageLoadCallback<T> callback, boolean pullFresh) {
                dataSource.loadPage(new Callback<T>(callback), pullFresh);
            }

            @Override
            public int getDbCount() {
                return dataSource.getItemCount();
            }

            @Override
            public List<T> queryDbItems(long offset, long limit) {
                // Turns offset and limit into start and end indexes, e.g. offset 20 and limit 10
                // become loadItems(20, 30).
                return dataSource.loadItems(offset, offset + limit);
            }

            @Override
            public void replaceDbItems(List<T> items) {
                dataSource.replaceItems(items);
            }

            @Override
            public void addDbItems(List<T> items) {
                dataSource.appendItems(items);
            }
        }, listView, adapter, items);
        // Runs after super has received the callback, list view, adapter and items, so the
        // controller is fully set up before loading starts.
        start();
    }

    /**
     * 列表数据：本地缓存的读写和网络分页请求
     */
    public interface DataSource<T> {
        int getItemCount();

        List<T> loadItems(long fromIndex, long toIndex);

        void loadPage(Callback<T> callback, boolean forceLoad);

        void replaceItems(List<T> items);

        void appendItems(List<T> items);
    }

    /**
     * 一页数据的网络请求结果
     */
    public static class Callback<T> {
        private final PullListController.PageLoadCallback<T> callback;

        /**
         * Package-private: data sources receive it through loadPage but cannot create one outside
         * this package.
         */
        Callback(PullListController.PageLoadCallback<T> callback) {
            this.callback = callback;
        }

        /**
         * Passes the page and the flag saying whether more pages follow straight to the
         * controller.
         */
        public void onSuccess(List<T> list, boolean hasMore) {
            callback.onLoaded(list, hasMore);
        }

        public void onError() {
            callback.onFailed();
        }
    }
}
