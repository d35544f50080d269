/*
 * Paged list screen built on BaseRecyclerActivity. After the parent sets up the recycler,
 * onInitView can inflate an extra overlay layout. It then creates a PageLoader that uses this
 * activity as its PageSource and passes page and finish events to onDataLoaded and
 * onLoadingStateChanged. Pull-to-refresh loads with force set to true and load-more with false.
 * Adding or deleting an item changes the adapter and also the loader's DAO when one exists.
 */
package com.qualatec.cloudcampus.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import logging.core.Logger;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.recycler.PageLoader;
import com.qualatec.thrift.common.CommonPageContext;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * 分页加载的，带数据查找的展示页面
 *
 * @param <T>
 */
public abstract class BaseDataRecyclerActivity<T> extends BaseRecyclerActivity<T> implements PageLoader.PageSource<T> {

	protected PageLoader recyclerHelper;

	private FrameLayout otherViewContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onInitView() {
		super.onInitView();
		// 初始化其他视图的容器
		if (getOtherViewLayout() != 0) {
			otherViewContainer = (FrameLayout) mRootView.findViewById(R.id.other_view_container);
			getLayoutInflater().inflate(getOtherViewLayout(), otherViewContainer);
		}

		// 初始化分页加载
		recyclerHelper = new PageLoader<>(this, this, recyclerView);
		recyclerHelper.setListener(new PageLoader.PageLoadListener<T>() {
			@Override
			public void onPageLoaded(List<T> t, boolean isForceRefresh) {
				onDataLoaded(t, isForceRefresh);
			}

			@Override
			public void onLoadFinished(boolean isSuccwess, boolean isFirst) {
				onLoadingStateChanged(isSuccwess, isFirst);
			}
		});
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullRefresh() {
		Logger.debug("onPullRefresh");
		recyclerHelper.load(true);
	}

	/**
	 * 上划加载更多
	 */
	@Override
	public void onLoadMore() {
		Logger.debug("onLoadMore");
		recyclerHelper.load(false);
	}

	public int getOtherViewLayout() {
		return 0;
	}

	public View getOtherView() {
		return otherViewContainer;
	}

	/**
	 * 显示其他视图
	 */
	public void showOtherView() {
		otherViewContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏其他视图
	 */
	public void hideOtherView() {
		otherViewContainer.setVisibility(View.GONE);
	}

	protected void onDataLoaded(List<T> receipts, boolean isForceRefresh) {
	}


	protected void onLoadingStateChanged(boolean isSuccess, boolean more) {
	}

	public void deleteItemFromList(T item) {
		if(recyclerHelper.getDao()!=null)
		 	recyclerHelper.getDao().delete(item);
		adapter.remove(item);
	}

	public void addItemToList(T item){
		// New items go to the top of the adapter; updateItem, by contrast, changes only the DAO
		// and not the adapter.
		adapter.add(0, item);
		if(recyclerHelper.getDao()!=null)
			recyclerHelper.getDao().insert(item);
	}

	public void updateItem(T item){
		if(recyclerHelper.getDao()!=null)
			recyclerHelper.getDao().update(item);
	}

	public CommonPageContext getPageContext() {
		return recyclerHelper.getCommonPageContext();
	}

	public void savePageContext(TBase newPc) {
		recyclerHelper.setPageContext(newPc);
	}
	public void setHasMore(boolean hasMore){
		recyclerHelper.setHasMore(hasMore);
	}

	public void refreshList(){
		recyclerView.refresh();
	}

	//此处需要子类指定泛型T的Class
	@Override
	public Class getDaoClass(){
		// Reads the first type argument of the direct generic superclass: class X extends
		// BaseDataRecyclerActivity<Note> yields Note.class, so subclasses must extend this class
		// directly with a concrete type.
		return (Class) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
