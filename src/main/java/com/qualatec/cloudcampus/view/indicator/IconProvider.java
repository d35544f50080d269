package com.qualatec.cloudcampus.view.indicator;

/**
 * 由 PagerAdapter 实现，给指示器提供每页的图标，0 表示没有图标。
 */
public interface IconProvider {
    int getIconResId(int index);
}
