/*
 * Base adapter for a single item layout over a List. getView gets a ViewHolder for the row,
 * records the item on it, and calls convert, which by default calls bindView; subclasses override
 * either one. The list is shared state: each edit method changes it and then calls
 * notifyDataSetChanged so the view refreshes.
 */
package com.qualatec.cloudcampus.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 通用适配器：一个条目布局，子类在 convert（或 bindView）中绑定数据。
 *
 * @param <T> 条目数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final int mLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        // A null list becomes an empty ArrayList, so counts and edits never meet null; a list that
        // is passed in is used as is, not copied.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public CommonAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.create(mContext, convertView, parent, mLayoutId, position);
        T item = getItem(position);
        holder.setItem(item);
        convert(holder, item);
        return holder.getConvertView();
    }

    /**
     * 绑定一行数据，默认交给 {@link #bindView(ViewHolder, Object)}
     */
    protected void convert(ViewHolder holder, T item) {
        bindView(holder, item);
    }

    protected void bindView(ViewHolder holder, T item) {
    }

    public List<T> getData() {
        return mDatas;
    }

    /**
     * 用 data 替换列表内容
     */
    public void setData(List<T> data) {
        // Passing the adapter's own list skips the clear, which would otherwise empty it before
        // the copy; the adapter still refreshes. A null list just clears the contents.
        if (data != mDatas) {
            // Contents are copied into the existing list, so a reference obtained from getData
            // stays valid.
            mDatas.clear();
            if (data != null) {
                mDatas.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    public void appendItems(List<T> items) {
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void insertItems(int position, List<T> items) {
        mDatas.addAll(position, items);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
