/*
 * Loads pages into a PullRecyclerView whose adapter is a BaseRecyclerAdapter. The first load(true)
 * of each loader fills an empty list from the DAO cache. load then subscribes to the source's
 * network Observable, tied to the host's lifecycle when the host is an Rx activity or fragment.
 * Each emitted list is applied to the adapter's own data list and mirrored to the database,
 * replacing on refresh and appending otherwise. Completion or error then ends the pull or
 * load-more state and notifies the listener. The page context is kept in memory and saved per
 * source type through CommonPageContextBean.
 */
package com.qualatec.cloudcampus.view.recycler;

import android.support.v7.widget.RecyclerView;

import com.j256.ormlite.table.DatabaseTable;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.thrift.common.CommonPageContext;

import org.apache.thrift.TBase;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 分页加载：首次加载先显示本地缓存，再向 PageSource 要网络数据；刷新时替换列表和缓存，
 * 加载更多时追加。分页上下文按 PageSource 的类型保存在数据库中。
 *
 * @param <T> 条目数据
 */
public class PageLoader<T> {

    /**
     * 数据来源：网络请求、分页上下文的类型和缓存的实体类
     */
    public interface PageSource<T> {
        /**
         * The Observable may emit more than one list; each is applied as its own page before
         * completion.
         */
        Observable<List<T>> getNetObservable(boolean refresh);

        String getPageContextType();

        Class getDaoClass();
    }

    /**
     * 加载结果回调，按需覆盖
     */
    public static abstract class PageLoadListener<T> {
        /** 一页数据已放入列表，refresh 为 true 表示替换了列表 */
        public void onPageLoaded(List<T> list, boolean refresh) {
        }

        /** 一次加载结束 */
        public void onLoadFinished(boolean isSuccess, boolean refresh) {
        }

        /** 一次加载结束（参数顺序：是否刷新，是否成功） */
        public void onPageStateChanged(boolean refresh, boolean isSuccess) {
        }
    }

    /**
     * 缓存实体的 DAO
     */
    public static class PageDao<T> extends BaseDao<T, Object> {
        /**
         * Unchecked conversion of the raw Class from PageSource.
         */
        public PageDao(Class<T> clazz) {
            super(clazz);
        }

        /**
         * Returns whatever BaseDao.create returns.
         */
        public int insert(T t) {
            return create(t);
        }
    }

    // 显示列表的 Activity 或 Fragment，网络请求随其生命周期结束而取消
    private final Object host;
    private final PageSource<T> source;
    private final PullRecyclerView recyclerView;
    private final PageDao<T> dao;
    private PageLoadListener<T> listener;
    /**
     * Stored as a raw TBase and cast to the caller's type on read.
     */
    private TBase pageContext;
    /**
     * false blocks only load(false); refreshes still run.
     */
    private boolean hasMore = true;
    /**
     * Makes the cache show at most once per loader, even across later refreshes.
     */
    private boolean cacheShown;

    public PageLoader(Object host, PageSource<T> source, PullRecyclerView recyclerView) {
        this.host = host;
        this.source = source;
        this.recyclerView = recyclerView;
        Class daoClass = source.getDaoClass();
        // A null dao turns off both reading and writing of the cache.
        this.dao = daoClass != null && daoClass.isAnnotationPresent(DatabaseTable.class) ? new PageDao<T>(daoClass) : null;
    }

    public void setListener(PageLoadListener<T> listener) {
        this.listener = listener;
    }

    public PageDao<T> getDao() {
        return dao;
    }

    /**
     * Also switches the list's own load-more trigger, so the scroll callback stops as well.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        recyclerView.setLoadMoreEnabled(hasMore);
    }

    /**
     * Saved to the database right away under the source's type, so getPageContext can restore it
     * in a later session.
     */
    public void setPageContext(TBase pageContext) {
        this.pageContext = pageContext;
        CommonPageContextBean.savePageContext(source.getPageContextType(), pageContext);
    }

    /**
     * 当前分页上下文，内存中没有时读取上次保存的
     */
    public <C extends TBase> C getPageContext() {
        // Lazy restore. When nothing was saved the field stays null, and the next call reads the
        // database again.
        if (pageContext == null) {
            String type = source.getPageContextType();
            CommonPageContextBean saved = CommonPageContextBean.restorePageContext(type);
            if (saved != null) {
                pageContext = saved.getPageContext(type);
            }
        }
        // Unchecked cast; a wrong C throws ClassCastException where the caller assigns the result.
        return (C) pageContext;
    }

    public CommonPageContext getCommonPageContext() {
        return getPageContext();
    }

    private List<T> getItems() {
        // Returns the adapter's own data list, so adding to it changes what the adapter shows. For
        // any other adapter it returns null and list updates are skipped.
        RecyclerView.Adapter adapter = recyclerView.getRecyclerView().getAdapter();
        return adapter instanceof BaseRecyclerAdapter ? ((BaseRecyclerAdapter<T>) adapter).getData() : null;
    }

    private void notifyChanged() {
        RecyclerView.Adapter adapter = recyclerView.getRecyclerView().getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * @param refresh true 加载第一页并替换列表，false 加载下一页
     */
    public void load(final boolean refresh) {
        // Even when nothing is requested, the list's loading flag is cleared so it can trigger
        // again.
        if (!refresh && !hasMore) {
            recyclerView.loadMoreComplete();
            return;
        }
        if (refresh && !cacheShown) {
            cacheShown = true;
            showCache();
        }
        Observable<List<T>> observable = source.getNetObservable(refresh);
        // bindToLifecycle ends the subscription when the host's lifecycle ends. Hosts of other
        // types get no binding.
        if (host instanceof RxAppCompatActivity) {
            observable = observable.compose(((RxAppCompatActivity) host).<List<T>>bindToLifecycle());
        } else if (host instanceof RxFragment) {
            observable = observable.compose(((RxFragment) host).<List<T>>bindToLifecycle());
        }
        // Results are delivered on the main thread, so the adapter list and its notifications
        // change on the UI thread. The subscribing thread is left to the source.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<T>>() {
                    @Override
                    public void onNext(List<T> list) {
                        onPage(list, refresh);
                    }

                    @Override
                    public void onCompleted() {
                        finish(true, refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls either onCompleted or onError, so finish runs once per
                        // load.
                        finish(false, refresh);
                    }
                });
    }

    private void showCache() {
        List<T> items = getItems();
        // Runs only while the list is empty, so cached rows never duplicate rows already shown.
        if (dao == null || items == null || !items.isEmpty()) {
            return;
        }
        List<T> cached = dao.queryAll();
        if (cached != null && !cached.isEmpty()) {
            items.addAll(cached);
            notifyChanged();
            if (listener != null) {
                listener.onPageLoaded(cached, true);
            }
        }
    }

    /**
     * The listener gets the list even when it is null, though the list and database are then left
     * alone.
     */
    private void onPage(List<T> list, boolean refresh) {
        List<T> items = getItems();
        if (items != null && list != null) {
            if (refresh) {
                items.clear();
            }
            items.addAll(list);
            notifyChanged();
        }
        if (dao != null && list != null) {
            if (refresh) {
                // A refresh clears the whole cache first. Example: 45 cached rows and a first page
                // of 20 leave 20.
                dao.deleteAll();
            }
            dao.createAll(list);
        }
        if (listener != null) {
            listener.onPageLoaded(list, refresh);
        }
    }

    private void finish(boolean success, boolean refresh) {
        // The kind of load decides which list state to end, whether it succeeded or failed.
        if (refresh) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (listener != null) {
            // Both callbacks get the same two values, in opposite argument order.
            listener.onLoadFinished(success, refresh);
            listener.onPageStateChanged(refresh, success);
        }
    }
}
