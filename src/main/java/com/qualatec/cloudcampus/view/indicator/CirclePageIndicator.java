/*
 * Draws one dot per pager page and highlights the current one. setViewPager attaches this view as
 * a page-change listener and registers dataObserver on the adapter. populateTabs reads the page
 * count and current item, and onPageSelected or setCurrentItem moves the highlight. Each scroll
 * callback is also forwarded to an optional listener set through setOnPageChangeListener.
 */
package com.qualatec.cloudcampus.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆点页面指示器：每页一个圆点，当前页为实心白点，其余为半透明白点。
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3dp in pixels; the gap between dots equals one diameter.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int count;
    private int currentPage;
    // 适配器数据变化时重算圆点数
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        normalPaint.setColor(0x80FFFFFF);
        selectedPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is count diameters plus count - 1 gaps of one diameter each. With a 6 px
        // radius, 5 dots need 60 + 48 = 108 px plus padding. Math.max keeps zero pages from giving
        // a negative gap term.
        int width = (int) (count * radius * 2 + Math.max(0, count - 1) * radius * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        // 圆点间距等于直径，整体水平居中
        float total = count * radius * 2 + (count - 1) * radius * 2;
        // This is the center of the first dot; each next center is 4 radii further on. In a 200 px
        // view with 108 px of dots, (200 - 108) / 2 + 6 = 52, so centers fall at 52, 76, 100, 124
        // and 148.
        float left = (getWidth() - total) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * radius * 4, cy, radius, i == currentPage ? selectedPaint : normalPaint);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the page and redraws before forwarding, so the highlight follows swipes.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void bindViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager twice does nothing. A pager without an adapter is rejected, since
        // the count comes from its adapter.
        if (viewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Detaches the listener and observer from the old pager so it stops driving this
        // indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.getAdapter().unregisterDataSetObserver(dataObserver);
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        view.getAdapter().registerDataSetObserver(dataObserver);
        populateTabs();
    }

    @Override
    public void populateTabs() {
        // Re-reads both count and current page; requestLayout is needed because the measured width
        // depends on count.
        count = viewPager == null ? 0 : viewPager.getAdapter().getCount();
        currentPage = viewPager == null ? 0 : viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // Set here directly too, so the dot moves even when the pager reports no change, for
        // example when it is already on that page.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }
}
