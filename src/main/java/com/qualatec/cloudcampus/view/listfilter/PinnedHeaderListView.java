package com.qualatec.cloudcampus.view.listfilter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分组列表：顶部固定显示当前分组的标题（下一个分组到来时被推上去），右侧为索引栏，
 * 触摸索引栏时跳到对应分组并在中间显示该分组的预览。适配器须实现 {@link ItemSelectionListener}。
 */
public class PinnedHeaderListView extends ListView implements IndexScrollListener {

    // getSectionForPosition 返回的固定标题状态
    private static final int HEADER_GONE = 0;
    private static final int HEADER_VISIBLE = 1;
    private static final int HEADER_PUSHED_UP = 2;

    private ItemSelectionListener sectionAdapter;
    private View headerView;
    private boolean headerVisible;
    private IndexBarView indexBarView;
    private View previewView;
    private boolean previewVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        // 标题区域不显示列表的渐隐边缘
        setFadingEdgeLength(0);
        requestLayout();
    }

    public void setIndexBarView(IndexBarView view) {
        indexBarView = view;
        requestLayout();
    }

    public void setPreviewView(View view) {
        previewView = view;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        sectionAdapter = adapter instanceof ItemSelectionListener ? (ItemSelectionListener) adapter : null;
    }

    /**
     * 按第一个可见项更新固定标题
     */
    public void updatePinnedHeader(int firstVisibleItem) {
        if (headerView == null || sectionAdapter == null) {
            return;
        }
        int position = firstVisibleItem - getHeaderViewsCount();
        int state = position < 0 ? HEADER_GONE : sectionAdapter.getSectionForPosition(position);
        switch (state) {
            case HEADER_VISIBLE:
                sectionAdapter.configurePinnedHeader(headerView, position);
                layoutHeader(0);
                headerVisible = true;
                break;
            case HEADER_PUSHED_UP:
                sectionAdapter.configurePinnedHeader(headerView, position);
                View first = getChildAt(0);
                int height = headerView.getHeight();
                int top = first != null && first.getBottom() < height ? first.getBottom() - height : 0;
                layoutHeader(top);
                headerVisible = true;
                break;
            case HEADER_GONE:
            default:
                headerVisible = false;
                break;
        }
        invalidate();
    }

    private void layoutHeader(int top) {
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, top, getWidth(), top + headerView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
        if (indexBarView != null) {
            indexBarView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() / 10, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        if (previewView != null) {
            measureChild(previewView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;
        if (headerView != null) {
            headerView.layout(0, 0, width, headerView.getMeasuredHeight());
            updatePinnedHeader(getFirstVisiblePosition());
        }
        if (indexBarView != null) {
            int barWidth = indexBarView.getMeasuredWidth();
            indexBarView.layout(width - barWidth - indexBarView.getmIndexbarMarginRight(), 0,
                    width - indexBarView.getmIndexbarMarginRight(), height);
        }
        if (previewView != null) {
            int pw = previewView.getMeasuredWidth();
            int ph = previewView.getMeasuredHeight();
            previewView.layout((width - pw) / 2, (height - ph) / 2, (width + pw) / 2, (height + ph) / 2);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
        if (indexBarView != null) {
            drawChild(canvas, indexBarView, getDrawingTime());
        }
        if (previewView != null && previewVisible) {
            drawChild(canvas, previewView, getDrawingTime());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (indexBarView != null && indexBarView.onTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (indexBarView != null && indexBarView.onTouchEvent(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                hidePreview();
            }
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            hidePreview();
        }
        return super.onTouchEvent(ev);
    }

    private void hidePreview() {
        if (previewVisible) {
            previewVisible = false;
            invalidate();
        }
    }

    @Override
    public void onIndexTouched(float y, int position, String section) {
        setSelection(position + getHeaderViewsCount());
        if (previewView instanceof TextView) {
            ((TextView) previewView).setText(section);
        }
        if (previewView != null) {
            previewVisible = true;
            invalidate();
        }
    }
}
