package com.qualatec.cloudcampus.view.indicator;

import android.support.v4.view.ViewPager;

/**
 * 跟随 ViewPager 的页面指示器：绑定后监听翻页并显示当前页。
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /** 绑定 ViewPager 并选中 initialPosition */
    void bindViewPager(ViewPager view, int initialPosition);

    /** 绑定 ViewPager，ViewPager 须已设置适配器 */
    void setViewPager(ViewPager view);

    /** 适配器内容变化后重建指示项 */
    void populateTabs();

    /** 切换 ViewPager 到 item 页并更新指示 */
    void setCurrentItem(int item);

    /** 指示器接管 ViewPager 的翻页监听，调用方通过此方法继续收到翻页事件 */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
