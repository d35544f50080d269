/*
 * Builds one equal-width tab per adapter page, keeps the tabs in step with a ViewPager, and draws
 * a 2dp green indicator under them. setViewPager registers this view as a page listener and fills
 * the tabs. The pager's callbacks then update the selected tab and the indicator position, and are
 * forwarded afterwards to the optional listener. A tab click only changes the pager's page; the
 * tab selection follows from onPageSelected.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个等宽标签（适配器实现 {@link TabAdapter} 时由它创建，否则显示页标题），
 * 点击标签翻到该页，当前页标签处于选中状态，下方有跟随翻页移动的指示线。
 */
public class PagerTab extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * 由 PagerAdapter 实现，创建每页的标签视图
     */
    public interface TabAdapter {
        View createTabView(int position);
    }

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager viewPager;
    /**
     * Gets each pager callback after the tab strip has updated itself.
     */
    private ViewPager.OnPageChangeListener listener;
    /**
     * scrollPosition is the page at the indicator's left edge, and scrollOffset is the fraction,
     * from 0 to 1, moved toward the next page.
     */
    private int scrollPosition;
    private float scrollOffset;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this line the indicator would never be
        // drawn.
        setWillNotDraw(false);
        indicatorPaint.setColor(0xFF4CAF50);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager stops that pager from still moving these tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        populateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void populateTabs() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            // Tabs come from createTabView when the adapter implements TabAdapter; otherwise each
            // tab is a centred TextView showing the page title.
            if (adapter instanceof TabAdapter) {
                tab = ((TabAdapter) adapter).createTabView(i);
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setText(adapter.getPageTitle(i));
                tab = text;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives every tab the same share of the strip.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Marks the pager's current page right away, since no onPageSelected arrives for the page
        // already showing.
        selectTab(viewPager.getCurrentItem());
    }

    /** 把 position 处的标签设为选中 */
    public void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        scrollPosition = position;
        scrollOffset = 0;
        invalidate();
    }

    /** 翻到 position 页并选中其标签 */
    public void setCurrentTab(int position) {
        // Also works without a pager, in which case it only updates the tab selection.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(scrollPosition);
        // No tab at this index, for example when there are no pages, means nothing is drawn.
        if (tab == null) {
            return;
        }
        // Example: with tabs 100px wide, position 1 and offset 0.5, the indicator runs from 150 to
        // 250, halfway between tabs 1 and 2.
        float left = tab.getLeft() + tab.getWidth() * scrollOffset;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
    }
}
