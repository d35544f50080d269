/*
 * Shows one clickable text tab per page of a bound ViewPager inside a horizontal scroller, with an
 * optional sliding indicator bar, dividers, bottom line and per-tab badges. setViewPager registers
 * this view as the pager's page-change listener and populateTabs builds a TabView per adapter
 * page; pager callbacks then flow through setScrollOffset, which moves the indicator and scrolls
 * the strip, and onPageSelected, which marks the selected tab. onMeasure derives maxScroll and
 * scrollStep, which setScrollOffset reads, so measuring must happen before scrolling does
 * anything. Every tab-building call goes through TabView overrides, so a TabStyle set through
 * setTabStyle takes precedence over the defaults read from XML attributes.
 */
package com.qualatec.cloudcampus.view.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;

/**
 * The IndicatorLine supports swings and clicks.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    /**
     * Horizontal row that holds one TabView per page; child index equals page position.
     */
    private final TabContainer tabContainer;
    /**
     * Shared fill paint used for the indicator, the bottom line and, from TabView.onDraw, the
     * badges, so its color, text size and typeface change between draws.
     */
    private final Paint paint;
    private final Paint dividerPaint;

    private TabStyle tabStyle;
    private boolean indicatorLine;
    private int indicatorColor;
    private int indicatorHeight;

    private boolean showDividers;
    private int dividerColor;
    private float dividerWidth;
    private int dividerMargin;

    private boolean showBottomLine;
    private int bottomLineWidth;
    private int bottomLineColor;

    private final int drawablePosition;
    private int badgeTop;
    private int badgeRight;
    private int badgeRadius;
    private int badgeColor;

    private int tabPaddingX;
    private int tabPaddingY;
    private int tabTextSize;
    private ColorStateList tabTextColors;
    private int tabGravity;

    private final int drawablePadding;
    private final ScrollerCompat scroller;

    /**
     * Horizontal overflow in pixels (tab row width minus available width), or 0 when the tabs fit;
     * upper bound for scrollX in setScrollOffset.
     */
    private int maxScroll;
    /**
     * Pixels to scroll per page step, so a full swipe from first to last page scrolls exactly
     * maxScroll.
     */
    private int scrollStep;

    private int tabCount;
    private int selectedPosition;
    private float positionOffset;
    /**
     * Left edge and width of the indicator bar in tab-row coordinates, recomputed on every pager
     * scroll.
     */
    private float indicatorX;
    private float indicatorWidth;

    /**
     * When true and the tabs fit, onMeasure stretches every tab to an equal share of the width.
     */
    private boolean fillWidth = true;

    private OnTabReselectedListener reselectedListener;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private Runnable scrollRunnable;

    private static final CharSequence EMPTY = "";

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TabView tabView = (TabView) v;
            // Read the page before changing it, so a tap on the tab that is already current can be
            // reported as a reselection.
            final int oldSelected = viewPager.getCurrentItem();
            final int newSelected = tabView.getPosition();
            viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && reselectedListener != null) {
                reselectedListener.onTabReselected(newSelected);
            }
        }
    };


    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabPageIndicator, 0, 0);

        // init indicator decoration
        indicatorLine = a.getBoolean(R.styleable.TabPageIndicator_tpiIndicatorLine, false);
        // The dimension defaults below are in pixels except where passed through dpToPx, so the
        // divider width is 1px and its margin 12px unless set in XML.
        indicatorColor = a.getColor(R.styleable.TabPageIndicator_tpiIndicatorColor, 0xFF39B54A);
        indicatorHeight = (int) a.getDimension(R.styleable.TabPageIndicator_tpiIndicatorHeight, dpToPx(2));

        // init dividers decoration
        showDividers = a.getBoolean(R.styleable.TabPageIndicator_tpiShowDividers, false);
        dividerColor = a.getColor(R.styleable.TabPageIndicator_tpiDividerColor, 0xFF999999);
        dividerWidth = a.getDimension(R.styleable.TabPageIndicator_tpiDividerWidth, 1);
        dividerMargin = (int) a.getDimension(R.styleable.TabPageIndicator_tpiDividerMargin, 12);

        // init bottom line decoration
        showBottomLine = a.getBoolean(R.styleable.TabPageIndicator_tpiShowBottomLine, false);
        bottomLineWidth = (int) a.getDimension(R.styleable.TabPageIndicator_tpiBottomLineWidth, 1);
        bottomLineColor = a.getColor(R.styleable.TabPageIndicator_tpiBottomLineColor, 0xFF999999);

        // init circular decoration
        drawablePosition = a.getInt(R.styleable.TabPageIndicator_tpiDrawablePosition, 1);
        badgeTop = (int) a.getDimension(R.styleable.TabPageIndicator_tpiBadgeTop, 10);
        badgeRight = (int) a.getDimension(R.styleable.TabPageIndicator_tpiBadgeRight, 10);
        badgeRadius = (int) a.getDimension(R.styleable.TabPageIndicator_tpiBadgeRadius, dpToPx(4));
        badgeColor = a.getColor(R.styleable.TabPageIndicator_tpiBadgeColor, 0xFFEE5353);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
        dividerPaint.setColor(dividerColor);

        // init tab
        tabPaddingX = dpToPx(10);
        tabPaddingY = 0;
        tabTextSize = (int) a.getDimension(R.styleable.TabPageIndicator_tpiTabTextSize, dpToPx(10));
        int forbiddenTextColor = bottomLineColor;
        // ColorStateList uses the first matching state set, so selected and pressed tabs get the
        // indicator color, disabled tabs and all others (the empty wildcard set last) get the
        // bottom-line color.
        int tabTextColor[] = new int[]{indicatorColor, indicatorColor, forbiddenTextColor, forbiddenTextColor};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_pressed};
        states[2] = new int[]{-android.R.attr.state_enabled};
        states[3] = new int[]{};
        tabTextColors = new ColorStateList(states, tabTextColor);
        tabGravity = Gravity.CENTER;
        drawablePadding = dpToPx(3);
        a.recycle();

        scroller = ScrollerCompat.create(getContext());
        // The container spans the full height so tabs can be centered vertically and the indicator
        // drawn at the bottom.
        tabContainer = new TabContainer(context, 0);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact width turns on fill-viewport so the container stretches to at least the
        // viewport width.
        final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);
        final int widthWithoutPadding = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int tabContainerWidth = 0;
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            tabContainerWidth += child.getMeasuredWidth();
        }

        // If the tabs fit, each gets an equal rounded share; for example 360px over 4 tabs gives
        // 90px each, and 100px over 3 tabs gives 33.33 + 0.5, cast to 33.
        if (widthWithoutPadding >= tabContainerWidth && fillWidth) {
            final float expandedTabWidth = widthWithoutPadding / (tabCount + 0F);
            final int tabWidth = (int) (expandedTabWidth + 0.5f);
            for (int i = 0; i < tabCount; i++) {
                View child = tabContainer.getChildAt(i);
                int widthSpec = MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY);
                // Keep each tab's already-measured height and force only its width.
                int heightSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
                child.measure(widthSpec, heightSpec);
            }
            // Nothing to scroll, so setScrollOffset always clamps to scrollX 0.
            maxScroll = 0;
            scrollStep = 0;
        } else {
            // Overflowing tabs: for example a 600px row in 360px gives maxScroll 240, and with 5
            // tabs scrollStep is 240 / 4 = 60 per page.
            maxScroll = tabContainerWidth - widthWithoutPadding;
            scrollStep = (int) (maxScroll / (tabCount - 1F) + 0.5f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getHeight();

        if (indicatorLine) {
            paint.setColor(indicatorColor);
            canvas.drawRect(indicatorX, height - indicatorHeight, indicatorX + indicatorWidth, height, paint);
        }

        if (showBottomLine) {
            paint.setStrokeWidth(bottomLineWidth);
            paint.setColor(bottomLineColor);
            // The canvas is in scrolled content coordinates, so the line starts at getScrollX() to
            // span exactly the visible width.
            canvas.drawLine(getScrollX(), height, getScrollX() + getWidth(), height, paint);
        }

        if (showDividers) {
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabContainer.getChildAt(i);
                if (tab == null || tab.getVisibility() == View.GONE) {
                    continue;
                }
                if (tab == null) {
                    continue;
                }
                // A vertical divider at each tab's right edge except the last, inset by
                // dividerMargin at top and bottom.
                canvas.drawLine(tab.getRight(), dividerMargin, tab.getRight(), height - dividerMargin, dividerPaint);
            }
        }
    }

    /**
     * Clamps indicatorX to the range from the first tab's left to the last tab's left, then
     * derives selectedPosition and positionOffset from it.
     */
    private void updateIndicator() {
        View leftTab = tabContainer.getChildAt(0);
        // must not less than left
        if (indicatorX < leftTab.getLeft()) {
            indicatorX = leftTab.getLeft();
            indicatorWidth = leftTab.getWidth();
        }
        View rightTab = tabContainer.getChildAt(tabCount - 1);
        // must not more than right
        if (indicatorX > rightTab.getLeft()) {
            indicatorX = rightTab.getLeft();
            indicatorWidth = rightTab.getWidth();
        }
        // find the selected index and offset
        for (int i = 0; i < tabCount; i++) {
            View tab = tabContainer.getChildAt(i);
            if (!(indicatorX < tab.getLeft())) {
                continue;
            }
            selectedPosition = i - 1;
            View selectTab = tabContainer.getChildAt(selectedPosition);
            positionOffset = (indicatorX - selectTab.getLeft()) / (0F + selectTab.getWidth());
            return;
        }
    }


    /**
     * @param position <p>Position index of the first page currently being displayed.
     *                 Page position+1 will be visible if positionOffset is nonzero.</p>
     * @param offset   <p>Value from [0, 1) indicating the offset from the page at position.</p>
     */
    public void setScrollOffset(int position, float offset) {
        if (position >= tabCount) {
            return;
        }
        View tab = tabContainer.getChildAt(position);
        // The indicator slides across the current tab in proportion to the swipe, rounded to whole
        // pixels.
        indicatorX = (int) (tab.getLeft() + tab.getWidth() * offset + 0.5);
        int nextPosition = position + 1;
        if (offset > 0f && nextPosition < tabCount) {
            View nextTab = tabContainer.getChildAt(nextPosition);
            // Width blends linearly from this tab to the next; a 100px tab followed by a 140px tab
            // at offset 0.25 gives 75 + 35 = 110px, with indicatorX 25 past the tab's left.
            indicatorWidth = (int) (tab.getWidth() * (1 - offset) + nextTab.getWidth() * offset + 0.5);
        } else {
            indicatorWidth = tab.getWidth();
        }
        updateIndicator();
        // Scroll position follows the page progress; with scrollStep 60, page 2 at offset 0.5
        // scrolls to 120 + 30 = 150, clamped to 0..maxScroll.
        int scrollX = scrollStep * position + (int) (scrollStep * offset + 0.5);
        if (scrollX < 0) {
            scrollX = 0;
        }
        if (scrollX > maxScroll) {
            scrollX = maxScroll;
        }
        scrollTo(scrollX, 0);
        // Schedules a redraw on the next frame so onDraw paints the moved indicator.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // A pager that has come to rest records its current page in selectedPosition.
            selectedPosition = viewPager.getCurrentItem();
        }
        // Pager events are forwarded to the listener set through setOnPageChangeListener, because
        // this view occupies the pager's own listener slot.
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setScrollOffset(position, positionOffset);
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        // Toggling selected state lets the tabs' ColorStateList switch text color.
        updateSelectedTab(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    private void updateSelectedTab(int position) {
        for (int i = 0; i < tabCount; i++) {
            View tab = tabContainer.getChildAt(i);
            if (tab != null) {
                tab.setSelected(position == i);
            }
        }
    }

    @Override
    public void bindViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager is a no-op, which keeps the tabs and listener in place.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detach from the previous pager so it no longer drives this indicator.
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            // The adapter is checked before any state changes, so a failed bind leaves the
            // previous pager bound.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.setOnPageChangeListener(this);
        populateTabs();
    }

    @Override
    public void populateTabs() {
        if (viewPager == null) {
            return;
        }
        tabContainer.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        IconProvider iconProvider = null;
        // Adapters that also implement IconProvider supply an icon per page; a resource id of 0
        // means no icon.
        if (adapter instanceof IconProvider) {
            iconProvider = (IconProvider) adapter;
        }
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY;
            }
            int resId = 0;
            if (iconProvider != null) {
                resId = iconProvider.getIconResId(i);
            }
            addTab(i, title, resId);
        }
        // Keeps the remembered selection within the new page count when the adapter has shrunk.
        if (selectedPosition >= tabCount) {
            selectedPosition = tabCount - 1;
        }
        setCurrentItem(selectedPosition);
        requestLayout();
    }

    /**
     * Each styling call below goes through a TabView override, so a set TabStyle value replaces
     * the default passed here.
     */
    private void addTab(int position, CharSequence title, int resId) {
        TabView tabView = new TabView(getContext());
        tabView.position = position;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setGravity(tabGravity);
        tabView.setPadding(tabPaddingX, tabPaddingY, tabPaddingX, tabPaddingY);
        tabView.setTextColor(tabTextColors);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tabView.setMaxLines(1);
        tabView.setBackgroundRes(R.color.transparent);
        tabView.setText(title);
        if (resId != 0) {
            // drawablePosition 0 puts the icon left of the text, 1 (the default) above, 2 right,
            // and 3 or any other value below.
            switch (drawablePosition) {
                case 0:
                    tabView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                    break;
                case 1:
                    tabView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
                    break;
                case 2:
                    tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                    break;
                case 3:
                    tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, resId);
                    break;
                default:
                    tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, resId);
            }
            tabView.setCompoundDrawablePadding(drawablePadding);
        }
        // Zero width with weight 1 asks the row to share space equally before onMeasure applies
        // its own widths.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        tabContainer.addView(tabView, lp);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedPosition = item;
        viewPager.setCurrentItem(item);
        // Counts the actual children rather than the tabCount field.
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                centerTab(item);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setTabStyle(TabStyle tabStyle) {
        this.tabStyle = tabStyle;
        // Tabs are rebuilt so the new style reaches each TabView's overrides.
        populateTabs();
    }

    public void setTabBadgeVisible(boolean visible, int position) {
        setTabBadge(visible, position, 0);
    }

    public void setTabBadge(boolean visible, int position, int number) {
        TabView tabView = (TabView) tabContainer.getChildAt(position);
        // Number 0 selects type 1, a plain dot of badgeRadius; any other number selects type 2, a
        // pill showing that number. A position with no tab is ignored.
        int type = number == 0 ? 1 : 2;
        if (tabView != null) {
            tabView.setBadge(type, number, visible);
        }
    }

    public void setBadgeCircularRadius(int radius) {
        // Radius and margins are read in TabView.onDraw, so they show on the next draw of each
        // tab.
        this.badgeRadius = radius;
    }

    public void setBadgeMargins(int right, int top) {
        this.badgeRight = right;
        this.badgeTop = top;
    }

    /**
     * Posts the centering scroll instead of running it now, so the tab's left and width come from
     * a finished layout; any still-pending centering is replaced.
     */
    private void centerTab(final int index) {
        final View tab = tabContainer.getChildAt(index);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Places the tab's center at the view's center; a 100px tab at left 400 in a 360px
                // view gives 400 - 130 = 270, and smoothScrollTo keeps it within scroll bounds.
                final int scrollX = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(scrollX, 0);
                // Clearing the field marks that no centering is pending, so attach and detach
                // leave nothing to repost or remove.
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    public void setIsIndicatorLine(boolean isIndicatorLine) {
        this.indicatorLine = isIndicatorLine;
        populateTabs();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A centering request pending at attach time is posted again.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Text tab that remembers its page position, draws an optional badge over its top-right
     * corner, and lets a set TabStyle replace the values passed to its styling setters.
     */
    private class TabView extends TextView {
        private int position;
        private String badgeText;
        private boolean badgeVisible;
        private int badgeType;

        public TabView(Context context) {
            super(context, null, 0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setColor(badgeColor);
            // Badge color is set before drawing each badge; the number's text color is switched to
            // white afterwards.
            if (badgeVisible) {
                // Type 2 draws a pill: a circle of 7dp radius at the right, a rectangle, and a
                // second circle shifted left by the text width minus 2px.
                if (badgeType == 2) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(dpToPx(8));
                    int radius = dpToPx(7);
                    int badgeTextWidth = (int) paint.measureText(badgeText);
                    int textWidth = badgeTextWidth - 2;
                    canvas.drawCircle(getMeasuredWidth() - badgeRight - radius, badgeTop + radius, radius, paint);
                    canvas.drawRect(getMeasuredWidth() - badgeRight - radius - textWidth, badgeTop, getMeasuredWidth() - badgeRight - radius, badgeTop + radius * 2, paint);
                    canvas.drawCircle(getMeasuredWidth() - badgeRight - radius - textWidth, badgeTop + radius, radius, paint);
                    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                    // Puts the text's vertical center on the pill's center line badgeTop + radius;
                    // with center 24, ascent -15 and descent 4 the baseline is (48 + 15 - 4) / 2 =
                    // 29.
                    int baseline = ((badgeTop + radius) * 2 - fontMetrics.ascent - fontMetrics.descent) / 2;
                    paint.setColor(Color.WHITE);
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    // Horizontal center is midway between the two circle centers, matching the
                    // centered text alignment set above.
                    canvas.drawText(badgeText, getMeasuredWidth() - radius - badgeRight - textWidth / 2, baseline, paint);
                } else if (badgeType == 1) {
                    canvas.drawCircle(getMeasuredWidth() - badgeRadius - badgeRight, badgeTop + badgeRadius, badgeRadius, paint);
                }
            }
        }

        /**
         * Stores the badge settings and redraws; the number is kept as text for type 2.
         */
        public void setBadge(int type, int number, boolean visible) {
            this.badgeVisible = visible;
            this.badgeType = type;
            this.badgeText = String.valueOf(number);
            invalidate();
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void setGravity(int gravity) {
            // A style gravity of 0 counts as unset, so the passed gravity is used.
            if (tabStyle != null && tabStyle.gravity != 0) {
                gravity = tabStyle.gravity;
            }
            super.setGravity(gravity);
        }

        @Override
        public void setPadding(int left, int top, int right, int bottom) {
            // A style padding of -1 counts as unset, so each side can be overridden on its own.
            if (tabStyle != null) {
                if (tabStyle.paddingLeft != -1) {
                    left = tabStyle.paddingLeft;
                }
                if (tabStyle.paddingRight != -1) {
                    right = tabStyle.paddingRight;
                }
                if (tabStyle.paddingTop != -1) {
                    top = tabStyle.paddingTop;
                }
                if (tabStyle.paddingBottom != -1) {
                    bottom = tabStyle.paddingBottom;
                }
            }
            super.setPadding(left, top, right, bottom);
        }

        @Override
        public void setTextSize(float size) {
            if (tabStyle != null && tabStyle.textSize != -1) {
                size = tabStyle.textSize;
            }
            super.setTextSize(size);
        }

        @Override
        public void setTextSize(int unit, float size) {
            // A style text size replaces the passed unit and value and is read as sp, so a style
            // size of 14 gives 14sp whatever the caller passed.
            if (tabStyle != null && tabStyle.textSize != -1) {
                unit = TypedValue.COMPLEX_UNIT_SP;
                size = tabStyle.textSize;
            }
            super.setTextSize(unit, size);
        }

        @Override
        public void setTextColor(ColorStateList colors) {
            if (tabStyle != null && tabStyle.textColors != null) {
                colors = tabStyle.textColors;
            }
            super.setTextColor(colors);
        }

        @Override
        public void setCompoundDrawablePadding(int pad) {
            if (tabStyle != null && tabStyle.drawablePadding != -1) {
                pad = tabStyle.drawablePadding;
            }
            super.setCompoundDrawablePadding(pad);
        }

        public void setBackgroundRes(int resId) {
            // With any style set, the style's background (transparent by default) is used instead
            // of the passed resource.
            if (tabStyle != null) {
                resId = tabStyle.backgroundRes;
                if (tabStyle.backgroundRes == R.color.transparent) {
                    resId = R.color.transparent;
                }
            }
            super.setBackgroundResource(resId);
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Converts density-independent pixels to pixels and truncates; 3dp at density 1.5 gives
        // 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Builder of tab overrides created through create(); -1 for padding, text size and drawable
     * padding, gravity 0 and null text colors mean keep the indicator's own value. Setters return
     * the same instance for chaining.
     */
    public static final class TabStyle {
        private int paddingLeft = -1;
        private int paddingRight = -1;
        private int paddingTop = -1;
        private int paddingBottom = -1;
        private int textSize = -1;
        private int drawablePadding = -1;
        private ColorStateList textColors;
        private int gravity;
        private int backgroundRes = R.color.transparent;

        private TabStyle() {

        }

        public TabStyle setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public TabStyle setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public TabStyle setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public TabStyle setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public TabStyle setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public TabStyle setTextColors(ColorStateList textColors) {
            this.textColors = textColors;
            return this;
        }

        public TabStyle setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TabStyle setDrawablePadding(int drawablePadding) {
            this.drawablePadding = drawablePadding;
            return this;
        }

        public TabStyle setBackgroundRes(@DrawableRes int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public static TabStyle create() {
            return new TabStyle();
        }
    }

    /**
     * Notified from the tab click listener when the user taps the tab of the page already current
     * in the pager.
     */
    public interface OnTabReselectedListener {
        /**
         * <p>Callback when a tab that is already selected is chosen again by the user.</p>
         *
         * @param position Position of the current center item in the view pager.
         */
        void onTabReselected(int position);
    }
}
