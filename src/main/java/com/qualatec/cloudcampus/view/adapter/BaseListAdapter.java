/*
 * Supplies a ListView from a list of items plus an optional trailing progress row. getView passes
 * each item position to the subclass's createViewHolder and bindViewHolder. The footer, counted
 * only while footerVisible is set, is a FrameLayout holding a ProgressBar. Each method that
 * changes the list or the footer flag calls notifyDataSetChanged afterwards so the ListView
 * redraws.
 */
package com.qualatec.cloudcampus.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.qualatec.appframework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base class for your adapters. You can access to views using {@link ViewHolder}.
 *
 * @param <T> list Item
 * @param <H> extends ViewHolder
 */
public abstract class BaseListAdapter<T, H extends ViewHolder> extends BaseAdapter {

    protected static final String TAG = BaseListAdapter.class.getSimpleName();
    protected final int layoutId;
    protected final List<T> items;
    protected final Context context;
    protected boolean footerVisible = false;

    public BaseListAdapter(final Context context, final int layout, final List<T> objects) {
        // When no list is given, a new ArrayList is held instead of the caller's
        // list. Otherwise the caller's list is held and mutated by the add and remove methods, so
        // it must be modifiable.
        this.items = objects == null ? new ArrayList<T>() : objects;
        this.context = context;
        this.layoutId = layout;
    }

    public BaseListAdapter(final Context context, final int layout) {
        this(context, layout, null);
    }

    public BaseListAdapter(final Context context, final List<T> objects) {
        this(context, -1, objects);
    }

    @Override
    public int getCount() {
        // The footer counts as one extra position after the items. Example: 3 items with the
        // footer shown gives a count of 4, and position 3 is the footer.
        int size = footerVisible ? 1 : 0;

        if (StringUtils.isNotEmpty((Object) items)) {
            size += items.size();
        }

        return size;
    }

    @Override
    public T getItem(final int position) {
        // Positions at or beyond the item count belong to the footer and yield null.
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep recycled footer views apart from item views, so each kind of row only
        // ever receives its own kind as convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the footer; with 3 items, position 3 maps to 1 and positions 0 to 2 map to
        // 0.
        return position >= items.size() ? 1 : 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View result;
        if (getItemViewType(position) == 0) {
            // The subclass must return a non-null holder for this row, reusing convertView where
            // it can; the holder's item view becomes the row.
            final H holder = createViewHolder(position, convertView, parent);
            final T item = getItem(position);
            holder.setItem(item);
            bindViewHolder(holder, item);
            result = holder.getItemView();
        } else {
            result = createProgressView(convertView, parent);
        }
        return result;
    }

    private View createProgressView(View convertView, ViewGroup parent) {
        // A non-null convertView here is a previous progress row because the view types are kept
        // apart, so it is returned unchanged.
        if (convertView == null) {
            FrameLayout layout = new FrameLayout(context);
            convertView = layout;

            layout.setForegroundGravity(Gravity.CENTER);

            layout.addView(new ProgressBar(context));
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Makes the footer row unclickable.
        return position < items.size();
    }

    public void addItem(final T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItem(final int position, final T item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void addItems(final List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(final int position, final List<T> items) {
        this.items.addAll(position, items);
        notifyDataSetChanged();
    }
    
    public void replaceItem(final T old, final T _new) {
    	// indexOf returns -1 when old is absent, and setItem(-1, ...) then throws
    	// IndexOutOfBoundsException; only the first equal element is replaced.
    	this.setItem(items.indexOf(old),_new);
    }

    public void setItem(final int index, final T item) {
        items.set(index, item);
        notifyDataSetChanged();
    }

    public void removeItem(final T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void removeItem(final int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * objects must not be the held list itself: clear would empty it before addAll, leaving
     * nothing to add.
     */
    public void setItems(final List<T> objects) {
        items.clear();
        items.addAll(objects);
        notifyDataSetChanged();
    }

    public boolean containsItem(final T item) {
        return items.contains(item);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setFooterVisible(final boolean footerVisible) {
        // Returns early when the flag is unchanged, avoiding a redundant refresh.
        if (footerVisible == this.footerVisible) {
            return;
        }
        this.footerVisible = footerVisible;
        notifyDataSetChanged();
    }

    /**
     * Override this method to create {@link ViewHolder}, or inflate View for item. See
     * {@link #getView(int, android.view.View, android.view.ViewGroup)}.
     */
    protected abstract H createViewHolder(int position, View convertView, ViewGroup parent);

    /**
     * Override this method to 'bind' data with views.
     */
    protected abstract void bindViewHolder(H holder, T item);
}
