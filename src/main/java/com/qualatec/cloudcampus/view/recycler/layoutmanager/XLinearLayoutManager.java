/*
 * A plain vertical LinearLayoutManager that exposes its first and last visible positions through
 * the LayoutManager interface.
 */
package com.qualatec.cloudcampus.view.recycler.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 纵向线性布局管理器
 */
public class XLinearLayoutManager extends LinearLayoutManager implements LayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int getFirstVisiblePosition() {
        return findFirstVisibleItemPosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }
}
