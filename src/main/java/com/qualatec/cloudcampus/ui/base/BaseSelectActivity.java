/*
 * Single-choice list screen. onInitView prepares the RecyclerView and then calls the subclass's
 * requestData, which is expected to hand items and a listener to setList. setList copies the items
 * into mItems and installs a new adapter over them. Tapping a row marks it through the shared
 * SingleSelector and reports that item to the listener. Items only need a label, which is the text
 * each row shows.
 */
package com.qualatec.cloudcampus.ui.base;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SingleSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.recycler.DividerItemDecoration;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectActivity<T extends BaseSelectActivity.SelectableItem> extends TitleActivity {
    public static final String TAG = BaseSelectActivity.class.getSimpleName();
    @Bind(R.id.recycler_view_switch)
    RecyclerView mRecyclerView;
    protected RecyclerView.Adapter mAdapter;
    /**
     * A SingleSelector, so tapping a row replaces any earlier selection instead of adding to it;
     * setSelectable(true) in onInitView turns selection on.
     */
    private MultiSelector mMultiSelector = new SingleSelector();

    private OnItemSelectListener<T> mSelectListener;

    /**
     * Filled by setList and shared by reference with the adapter, so a row's adapter position
     * indexes the same item when clicking and when binding.
     */
    private List<T> mItems = new ArrayList<>();

    public interface SelectableItem {
        String getLabel();
    }

    public interface OnItemSelectListener<T> {
        void onItemSelected(T t);
    }

    @Override
    public void onInitTitle() {
        setBackBtn();
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mMultiSelector.setSelectable(true);
        mRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(
                this, 1, 1, R.color.grey);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Called last, once the layout manager and divider are in place, so a subclass may call
        // setList right away.
        requestData();
    }

    public void setList(List<T> list, OnItemSelectListener<T> listener) {
        mItems.clear();
        mItems.addAll(list);
        // Each call builds a fresh adapter rather than notifying the old one.
        mAdapter = new SelectAdapter(mItems);
        mRecyclerView.setAdapter(mAdapter);

        // Replaces any earlier listener; with null, clicks only change the selection.
        mSelectListener = listener;
    }

    public abstract void requestData();

    private class SelectViewHolder extends SwappingHolder implements View.OnClickListener {

        private TextView mTextView;

        SelectViewHolder(View view) {
            super(view, mMultiSelector);
            view.setOnClickListener(this);
            mTextView = (TextView) view.findViewById(R.id.text1);
        }

        @Override
        public void setSelectionModeBackgroundDrawable(Drawable selectedStateDrawable) {
            // Both overrides pass null to the library, so no background drawable is swapped in for
            // either the selected or the default state.
            super.setSelectionModeBackgroundDrawable((Drawable) null);
        }

        @Override
        public void setDefaultModeBackgroundDrawable(Drawable activatedStateDrawable) {
            super.setDefaultModeBackgroundDrawable((Drawable) null);

        }


        @Override
        public void onClick(View v) {
            // The selection is updated before the listener runs, so the listener sees the tapped
            // row already selected.
            mMultiSelector.tapSelection(this);
            if (mSelectListener != null) {
                mSelectListener.onItemSelected(mItems.get(getAdapterPosition()));
            }
        }
    }

    private class SelectAdapter extends RecyclerView.Adapter<SelectViewHolder> {
        private List<T> mItems;

        SelectAdapter(List<T> items) {
            mItems = items;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        public SelectViewHolder createHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_base_select_item, parent, false);
            SelectViewHolder selectViewHolder = new SelectViewHolder(layout);
            return selectViewHolder;
        }

        @Override
        public void onBindViewHolder(SelectViewHolder holder, int pos) {
            bindHolder(holder , pos);
        }

        public void bindHolder(SelectViewHolder holder , int pos){
            holder.mTextView.setText(mItems.get(pos).getLabel());
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_base_select;
    }

}
