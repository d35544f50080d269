package com.qualatec.cloudcampus.view.recycler.layoutmanager;

/**
 * 能报告可见范围的 RecyclerView 布局管理器，列表据此判断是否滑到底部。
 * 实现类必须是 RecyclerView.LayoutManager。
 */
public interface BaseLayoutManager {

    int getFirstVisiblePosition();

    int getLastVisiblePosition();
}
