/*
 * Shows one ImageView per pager page in a horizontally scrollable, centered row and marks the
 * current page's view as selected. Icons come from the adapter only when it implements
 * IconProvider and returns a non-zero resource id; other pages get an empty padded view. Binding
 * attaches this view as a page-change listener, populateTabs rebuilds the row from the adapter,
 * and page callbacks are forwarded to an optional listener.
 */
package com.qualatec.cloudcampus.view.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 图标页面指示器：每页一个图标（来自实现 IconProvider 的适配器），当前页的图标处于选中状态。
 */
public class IconPageIndicator extends HorizontalScrollView implements PageIndicator {

    private final TabContainer iconsLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        iconsLayout = new TabContainer(context, LinearLayout.HORIZONTAL);
        iconsLayout.setGravity(Gravity.CENTER);
        addView(iconsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Stretches the row to at least the viewport's width, so that with gravity CENTER a few
        // icons sit in the middle rather than at the left.
        setFillViewport(true);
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
        // Moves the selection first, then forwards the callback.
        updateSelected(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, and a pager without an adapter is rejected
        // because populateTabs reads it. No data observer is registered here, so populateTabs must
        // be called again after the adapter's page count changes.
        if (viewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        populateTabs();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        bindViewPager(view, initialPosition);
    }

    @Override
    public void bindViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void populateTabs() {
        // Rebuilds the row from scratch, which drops the old selection until updateSelected
        // restores it from the pager; a bound pager is required.
        iconsLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconProvider iconProvider = adapter instanceof IconProvider ? (IconProvider) adapter : null;
        int count = adapter.getCount();
        // 4dp of padding around each icon, in pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            view.setPadding(padding, padding, padding, padding);
            // getIconResId is queried twice per page; a value of 0 leaves the view without an
            // image.
            if (iconProvider != null && iconProvider.getIconResId(i) != 0) {
                view.setImageResource(iconProvider.getIconResId(i));
            }
            iconsLayout.addView(view);
        }
        updateSelected(viewPager.getCurrentItem());
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // The highlight is set right away as well, since the pager does not report a page it is
        // already on.
        viewPager.setCurrentItem(item);
        updateSelected(item);
    }

    private void updateSelected(int item) {
        for (int i = 0; i < iconsLayout.getChildCount(); i++) {
            // The selected state lets a state-list icon switch to its selected look. Exactly one
            // child is selected when item is in range; none is selected otherwise.
            iconsLayout.getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }
}
