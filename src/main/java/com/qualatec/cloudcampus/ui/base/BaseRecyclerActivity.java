/*
 * Base for pull-to-refresh recycler screens. onInitData builds the adapter through getAdapter, by
 * default an ItemAdapter over dataList that passes binding to convertItem. It also routes item
 * click and long-click to hooks that subclasses can override. onInitView then finds the
 * PullRecyclerView in the root view and sets its refresh listener, layout manager, optional
 * decoration and adapter. BaseActivity calls onInitData before onInitView, so the adapter exists
 * when it is attached.
 */
package com.qualatec.cloudcampus.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.LayoutManager;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerActivity<T> extends TitleActivity implements PullRecyclerView.OnRecyclerRefreshListener {
    private final static String logTag = BaseRecyclerActivity.class.getSimpleName();

    protected PullRecyclerView recyclerView;

    /**
     * The same list instance is handed to the default adapter in getAdapter.
     */
    protected List<T> dataList = new ArrayList<>();

    protected BaseRecyclerAdapter adapter;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // getAdapter builds a new adapter on each call, so it is called once here and the result
        // kept in the field.
        adapter = getAdapter();
        adapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BaseRecyclerActivity.this.onItemClick(view, position);
            }
        });
        adapter.setOnRecyclerItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onLongClick(View view, int position) {
                return onItemLongClick(view, position);
            }
        });
    }

    protected void onItemClick(View v, int position) {
    }

    protected boolean onItemLongClick(View v, int position) {
        // The default returns false and reports the long click as unhandled.
        return false;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        recyclerView = (PullRecyclerView) mRootView.findViewById(R.id.pull_recycler_view);
        // This activity handles the refresh and load-more callbacks; subclasses such as
        // BaseDataRecyclerActivity implement them.
        recyclerView.setOnRecyclerRefreshListener(this);
        recyclerView.setColorSchemeResources(R.color.primary);
        recyclerView.setLayoutManager(createLayoutManager());
        if (getItemDecoration() != null) {
            recyclerView.addItemDecoration(getItemDecoration());
        }
        recyclerView.setAdapter(adapter);

    }

    /**
     * Defaults to a vertical linear layout; override this for grids or other layouts.
     */
    protected LayoutManager createLayoutManager() {
        return new XLinearLayoutManager(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_base_recycler;
    }

    public BaseRecyclerAdapter getAdapter() {
        return new ItemAdapter(this, getRecyclerItemLayoutResId(), dataList);
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Being an inner class, ItemAdapter can call the enclosing activity's convertItem for every
     * row it binds.
     */
    class ItemAdapter extends BaseRecyclerAdapter<T> {

        public ItemAdapter(Context context, int layoutResId, List<T> dataList) {
            super(context, layoutResId, dataList);
        }

        @Override
        protected void convert(CommonViewHolder holder, T item) {
            convertItem(holder, item);
        }
    }

    protected abstract void convertItem(CommonViewHolder holder, T item);

    protected abstract int getRecyclerItemLayoutResId();
}
