/*
 * Adapts CommonAdapter's bindView(holder, item) to setViewContent(holder, position, item), taking
 * the row position from the ViewHolder so subclasses can bind by position.
 */
package com.qualatec.cloudcampus.adapter;

import android.content.Context;

import com.qualatec.cloudcampus.view.adapter.CommonAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.List;

/**
 * 旧版页面的列表适配器，子类在 convert 或 setViewContent（带位置）中绑定一行数据。
 *
 * @param <T> 条目数据
 */
public abstract class BaseListAdapter<T> extends CommonAdapter<T> {

    public BaseListAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    public BaseListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindView(ViewHolder holder, T item) {
        // The position comes from the holder and is passed along with the item.
        setViewContent(holder, holder.getPosition(), item);
    }

    /**
     * Empty by default, so a subclass that overrides nothing binds no data.
     */
    public void setViewContent(ViewHolder holder, int position, T data) {
    }
}
