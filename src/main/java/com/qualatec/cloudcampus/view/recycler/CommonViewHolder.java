/*
 * Wraps one RecyclerView item view and looks up its child views by id only on first use, caching
 * them in a SparseArray so later binds skip findViewById. Every chained setter goes through
 * getView and returns the holder. The holder also keeps a bind position, set from inside this
 * package, which stands in for the adapter position when that is unavailable.
 */
package com.qualatec.cloudcampus.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView 通用 ViewHolder：按 id 缓存子视图，并提供常用的设置方法。
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to child view. A lookup that finds nothing stores null, so the next call for
     * that id searches the tree again.
     */
    private final SparseArray<View> views = new SparseArray<>();
    // 绑定时的适配器位置（含头部）
    private int itemPosition = RecyclerView.NO_POSITION;

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Package-private, so only code in this package can record the bind position.
     */
    void setItemPosition(int position) {
        this.itemPosition = position;
    }

    /**
     * 绑定时在适配器中的位置（头部视图也计算在内）
     */
    public int getItemPosition() {
        return itemPosition;
    }

    /**
     * 当前在列表中的位置，用于 setSelection 等滚动操作
     */
    public int getSelectionPosition() {
        // getAdapterPosition returns NO_POSITION while the holder is detached or an adapter update
        // is pending. The stored bind position is used instead, e.g. -1 falls back to 5 if the
        // holder was bound at 5.
        int position = getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? itemPosition : position;
    }

    /**
     * Same value as getViewType below; both return the view type of the bound item.
     */
    public int getItemType() {
        return getItemViewType();
    }

    public int getViewType() {
        return getItemViewType();
    }

    /**
     * Same as getConvertView and getRootView; all three return the item's root view.
     */
    public View getItemView() {
        return itemView;
    }

    public View getConvertView() {
        return itemView;
    }

    public View getRootView() {
        return itemView;
    }

    /**
     * The cast is unchecked, so a wrong V fails with ClassCastException where the caller assigns
     * the result. An id that is not in the item gives null, and the setters below then throw
     * NullPointerException.
     */
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * Resources.getColor(int) turns the colour resource id into an ARGB value, using no theme.
     */
    public CommonViewHolder setTextColorRes(int viewId, int colorRes) {
        ((TextView) getView(viewId)).setTextColor(itemView.getResources().getColor(colorRes));
        return this;
    }

    public CommonViewHolder setImageRes(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public CommonViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * false maps to GONE, not INVISIBLE, so a hidden view also gives up its layout space.
     */
    public CommonViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public CommonViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    /**
     * Alias of setTag; it sets the view's plain tag, not a keyed tag.
     */
    public CommonViewHolder setTagValue(int viewId, Object tag) {
        return setTag(viewId, tag);
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
