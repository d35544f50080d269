/*
 * Base fragment that drives a paged recycler list through a PageLoader. initViews creates the
 * loader with this fragment as its page source, then forwards the loader's page and state
 * callbacks to the overridable onDataLoaded and onLoadStateChanged hooks. Pull-to-refresh and
 * load-more both call the loader's load method. Item edits go to the loader's DAO, when it has
 * one, and to the adapter.
 */
package com.qualatec.cloudcampus.ui.base;

import android.view.View;
import android.widget.FrameLayout;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.recycler.PageLoader;
import com.qualatec.thrift.common.CommonPageContext;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.apache.thrift.TBase;

public abstract class BaseRecyclerFragment<T> extends BaseRecyclerFragment2<T> implements PageLoader.PageSource{
    protected PageLoader<T> mPresenter;

    private FrameLayout mOtherViewContainer;

    @Override
    public void initViews() {
        // Runs first so the base class has set mRootView and recyclerView, which the lookups below
        // use.
        super.initViews();
        // The container field is only assigned when a subclass returns a nonzero layout here, and
        // getOtherView, showOtherView and hideOtherView rely on it.
        if (getExtraLayoutResId() != 0) {
            mOtherViewContainer = (FrameLayout) mRootView.findViewById(R.id.other_view_container);
            mContext.getLayoutInflater().inflate(getExtraLayoutResId(), mOtherViewContainer);
        }
        mPresenter = new PageLoader<>(this, this, recyclerView);
        mPresenter.setListener(new PageLoader.PageLoadListener<T>() {
            @Override
            public void onPageLoaded(List<T> list, boolean hasMore) {
                BaseRecyclerFragment.this.onDataLoaded(list, hasMore);
            }

            @Override
            public void onPageStateChanged(boolean isLoading, boolean isRefreshing) {
                BaseRecyclerFragment.this.onLoadStateChanged(isLoading, isRefreshing);
            }
        });
    }

    @Override
    public void onPullRefresh() {
        timber.log.Timber.d("onPullRefresh");
        // Same loader call as onLoadMore; only the flag differs, true here and false there.
        mPresenter.load(true);
    }

    @Override
    public void onLoadMore() {
        timber.log.Timber.d("onLoadMore");
        mPresenter.load(false);
    }

    public int getExtraLayoutResId() {
        return 0;
    }

    public View getOtherView() {
        return mOtherViewContainer;
    }

    // 显示 另一个 视图
    public void showOtherView() {
        mOtherViewContainer.setVisibility(View.VISIBLE);
    }

    // 隐藏 另一个 视图
    public void hideOtherView() {
        mOtherViewContainer.setVisibility(View.GONE);
    }

    protected void onDataLoaded(List<T> list, boolean hasMore) {}

    protected void onLoadStateChanged(boolean  isLoading, boolean refresh){}

    @Override
    public Class getDaoClass(){
        // Requires the concrete subclass to extend this class directly with a concrete type
        // argument, e.g. a fragment declared as extending BaseRecyclerFragment<News> yields
        // News.class.
        ParameterizedType pType = (ParameterizedType)getClass().getGenericSuperclass();
        Class<?> cls = (Class<?>) pType.getActualTypeArguments()[0];
        return cls;
    }

    /**
     * 必须在initViews后调用
     */
    public void removeItem(T t){
        // Without a DAO only the adapter changes.
        if (mPresenter.getDao() != null) {
            mPresenter.getDao().delete(t);
        }
        adapter.remove(t);
    }

    public void insertItem(T t){
        // New items go to the top of the list, at index 0.
        adapter.add(0, t);
        if (mPresenter.getDao() != null) {
            mPresenter.getDao().insert(t);
        }
    }

    public void updateItem(T t){
        // Only the DAO is written; the adapter is not refreshed here.
        if(mPresenter.getDao() != null){
            mPresenter.getDao().update(t);
        }
    }

    public CommonPageContext getPageContext() {
        return mPresenter.getCommonPageContext();
    }

    public void sendRequest(TBase request) {
        mPresenter.setPageContext(request);
    }

    public void loadPage(boolean readLocalFirst) {
        mPresenter.setHasMore(readLocalFirst);
    }
}
