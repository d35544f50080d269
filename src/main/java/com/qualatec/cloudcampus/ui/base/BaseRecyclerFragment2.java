/*
 * Base for list fragments. By default it uses BaseToolbarFragment's layout, whose onCreateView
 * calls back into initAdapter, initViews and loadData. When isUseBaseLayout returns false, it
 * builds a bare StatefulFrameLayout root itself and runs the same setup without a toolbar and
 * without loadData. Each row is inflated from getItemLayoutId and bound through convertItem.
 */
package com.qualatec.cloudcampus.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.StatefulFrameLayout;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.BaseLayoutManager;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Fragment基类
 */
public abstract class BaseRecyclerFragment2<T> extends BaseToolbarFragment implements PullRecyclerView.OnRecyclerRefreshListener {

	// 列表视图
	protected PullRecyclerView recyclerView;
	protected BaseRecyclerAdapter adapter;

	// 列表数据
	protected List<T> items = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (isUseBaseLayout()) {
			return super.onCreateView(inflater, container, savedInstanceState);
		} else {
			mRootView = new StatefulFrameLayout(mContext);
			View bodyView = createBodyView(inflater);
			mRootView.addView(bodyView);
			ButterKnife.bind(this, mRootView);
			// The adapter must exist before initViews, which hands it to the recycler view.
			initAdapter(savedInstanceState);
			// In this branch the root itself is the stateful frame, so it is passed directly.
			initEmptyView((StatefulFrameLayout) mRootView);
			initViews();
			return mRootView;
		}

	}

	@Override
	public StatefulFrameLayout getStatefulFrameLayout() {
		// In toolbar mode the stateful frame is the content area below the toolbar; otherwise it
		// is the root itself.
		if (isUseBaseLayout())
			return super.getStatefulFrameLayout();
		else return (StatefulFrameLayout) mRootView;
	}

	@Override
	public void initAdapter(Bundle savedInstanceState) {
		adapter = createAdapter();
	}

	@Override
	public void initViews() {
		// The body layout must contain a PullRecyclerView with this id; a custom createBodyView
		// layout has to keep it.
		recyclerView = (PullRecyclerView) mRootView.findViewById(R.id.pull_recycler_view);
		// Pull-to-refresh events come back to this fragment as the OnRecyclerRefreshListener.
		recyclerView.setOnRecyclerRefreshListener(this);
		recyclerView.setColorSchemeResources(R.color.primary);
		recyclerView.setLayoutManager(createLayoutManager());
		// A null decoration means none is added.
		if (null != createItemDecoration())
			recyclerView.addItemDecoration(createItemDecoration());
		recyclerView.setAdapter(adapter);
	}

	protected BaseLayoutManager createLayoutManager() {
		return new XLinearLayoutManager(getActivity());
	}

	public BaseRecyclerAdapter createAdapter() {
		// The adapter gets the same items list instance this fragment holds, so subclasses fill
		// items and then refresh the adapter.
		return new RecyclerItemAdapter(getActivity(), getItemLayoutId(), items);
	}

	public RecyclerView.ItemDecoration createItemDecoration() {
		return null;
	}

	@Override
	public View createBodyView(LayoutInflater inflater) {
		// Inflated without a parent, so no container layout params are applied to the layout's
		// root.
		return inflater.inflate(R.layout.activity_base_recycler, null);
	}

	@Override
	public void loadData() {
	}

	public boolean isUseBaseLayout() {
		// Returning false switches onCreateView to the toolbar-free path.
		return true;
	}

	protected abstract void convertItem(CommonViewHolder holder, T item);

	protected abstract int getItemLayoutId();

	class RecyclerItemAdapter extends BaseRecyclerAdapter<T> {

		public RecyclerItemAdapter(Context context, int layoutResId, List<T> data) {
			super(context, layoutResId, data);
		}

		@Override
		protected void convert(CommonViewHolder holder, T item) {
			// Each row is bound by the fragment's convertItem with the item for that row.
			convertItem(holder, item);
		}
	}

}
