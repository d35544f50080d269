package com.qualatec.cloudcampus.view.recycler.layoutmanager;

/**
 * 列表页（BaseRecyclerActivity）使用的布局管理器。
 */
public interface LayoutManager extends BaseLayoutManager {
}
