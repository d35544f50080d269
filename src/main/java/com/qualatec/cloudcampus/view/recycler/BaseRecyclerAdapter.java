/*
 * Shows any added header views first, then either one row per data item (all inflated from one
 * layout) or, when the data is empty, a single empty view. Adapter positions minus the header
 * count give data positions. The view types, holder creation, binding and click handlers all
 * depend on that offset. Every data change calls notifyDataSetChanged, so the whole list rebinds.
 * Subclasses fill rows in convert.
 */
package com.qualatec.cloudcampus.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器：一个条目布局，可加头部视图和空视图，条目点击按数据位置回调。
 * 子类在 convert 中绑定数据。
 *
 * @param <T> 条目数据
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * Each header gets its own view type, TYPE_HEADER plus its index. The empty view's type is
     * below that range, so the two never collide.
     */
    private static final int TYPE_EMPTY = 100000;
    private static final int TYPE_HEADER = 100001;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private final List<View> headerViews = new ArrayList<>();
    private View emptyView;
    private boolean emptyViewShown;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onLongClick(View view, int position);
    }

    public BaseRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        this.mContext = context;
        this.mLayoutResId = layoutResId;
        // A null list is replaced with a new empty one, so mData is never null in the methods
        // below.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public void setOnRecyclerItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnRecyclerItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void addHeaderView(View header) {
        // The same header is never added twice, because its single View can have only one parent.
        if (!headerViews.contains(header)) {
            headerViews.add(header);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderViews() {
        if (!headerViews.isEmpty()) {
            headerViews.clear();
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    /**
     * 数据为空时显示 emptyView（show 为 false 时不显示）
     */
    public void setEmptyView(boolean show, View emptyView) {
        this.emptyView = emptyView;
        this.emptyViewShown = show;
        notifyDataSetChanged();
    }

    public void removeEmptyView() {
        if (emptyView != null || emptyViewShown) {
            emptyView = null;
            emptyViewShown = false;
            notifyDataSetChanged();
        }
    }

    private boolean isEmptyViewVisible() {
        // All three conditions must hold. For example, with 2 headers, no data and the empty view
        // shown, getItemCount returns 3.
        return emptyViewShown && emptyView != null && mData.isEmpty();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 数据条数（不含头部和空视图）
     */
    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void add(int position, T item) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public void add(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        mData.remove(item);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        // When the adapter's own list is passed in, clearing it would also empty the source, so
        // the copy is skipped and only the refresh runs.
        if (items != mData) {
            mData.clear();
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The empty view takes the place of the data rows; it is not counted in addition to them.
        return headerViews.size() + (isEmptyViewVisible() ? 1 : mData.size());
    }

    @Override
    public final int getItemViewType(int position) {
        // With 2 headers, position 1 gets type TYPE_HEADER + 1, and position 3 maps to
        // getItemType(1).
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        if (isEmptyViewVisible()) {
            return TYPE_EMPTY;
        }
        return getItemType(position - headerViews.size());
    }

    /**
     * 数据条目的类型，position 为数据位置
     */
    protected int getItemType(int position) {
        return 0;
    }

    /**
     * 数据位置上的条目是否为分组头
     */
    public boolean isSectionHeader(int position) {
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 空视图可被替换，不复用旧的空视图 holder
        recyclerView.getRecycledViewPool().setMaxRecycledViews(TYPE_EMPTY, 0);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The range check keeps the index within the current header list. Other type values fall
        // through to the empty or data cases.
        if (viewType >= TYPE_HEADER && viewType - TYPE_HEADER < headerViews.size()) {
            // The holder wraps the caller's own header View, so it is removed from any earlier
            // parent first. A view that still has a parent cannot be added to a new one.
            return new CommonViewHolder(detach(headerViews.get(viewType - TYPE_HEADER)));
        }
        if (viewType == TYPE_EMPTY) {
            return new CommonViewHolder(detach(emptyView));
        }
        // The click listeners are attached once per holder, not once per bind. They compute the
        // data position when the click happens.
        final CommonViewHolder holder = createDefaultViewHolder(mLayoutResId, parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 (NO_POSITION) while a holder is detached or
                // pending an update. Subtracting the headers keeps it negative, so the range check
                // drops the click.
                int position = holder.getAdapterPosition() - headerViews.size();
                if (itemClickListener != null && position >= 0 && position < mData.size()) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition() - headerViews.size();
                // The long click is consumed only when a listener exists, the position is a data
                // row, and that listener returns true.
                return itemLongClickListener != null && position >= 0 && position < mData.size()
                        && itemLongClickListener.onLongClick(v, position);
            }
        });
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public CommonViewHolder createDefaultViewHolder(int layoutId, ViewGroup parent, int viewType) {
        return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // The holder stores the adapter position, which includes the headers, not the data
        // position.
        holder.setItemPosition(position);
        int dataPosition = position - headerViews.size();
        // Header rows and the empty view have no item to bind, so convert is skipped for them.
        if (dataPosition < 0 || isEmptyViewVisible()) {
            return;
        }
        convert(holder, mData.get(dataPosition), dataPosition);
    }

    /**
     * 带数据位置的绑定，默认交给 {@link #convert(CommonViewHolder, Object)}
     */
    protected void convert(CommonViewHolder holder, T item, int position) {
        // By default, the position is dropped and binding uses the item alone.
        convert(holder, item);
    }

    protected abstract void convert(CommonViewHolder holder, T item);
}
