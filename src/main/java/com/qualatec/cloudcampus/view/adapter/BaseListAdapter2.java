/*
 * A CommonAdapter variant with one more hook: its bindView calls bindItem. The chain therefore
 * runs getView, convert, bindView, bindItem, and overriding an earlier step skips the later ones.
 */
package com.qualatec.cloudcampus.view.adapter;

import android.content.Context;

import java.util.List;

/**
 * 列表适配器，子类在 convert、bindView 或 bindItem 中绑定一行数据。
 *
 * @param <T> 条目数据
 */
public abstract class BaseListAdapter2<T> extends CommonAdapter<T> {

    public BaseListAdapter2(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    public BaseListAdapter2(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindView(ViewHolder holder, T item) {
        bindItem(holder, item);
    }

    protected void bindItem(ViewHolder holder, T item) {
    }
}
