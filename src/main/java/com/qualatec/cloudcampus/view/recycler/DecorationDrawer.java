/*
 * Shared base for Drawable dividers. It reserves space after a child, below it in vertical lists
 * and to its right otherwise, and paints the divider into that space. Subclasses decide through
 * drawsAfter whether an item gets a divider, depending on whether it is the adapter's final item.
 * getItemOffsets and onDraw both ask hasDivider, so the reserved space and the painted area match.
 * Nothing is reserved or drawn while divider is null.
 */
package com.qualatec.cloudcampus.view.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分隔线装饰共用的部分：由子类决定最后一项与其他项是否画线，线画在 child 的下方（纵向）或右侧（横向）。
 */
abstract class DecorationDrawer extends RecyclerView.ItemDecoration {

    private final int orientation;
    /**
     * Package-private so subclasses can set it; null turns the decoration off.
     */
    Drawable divider;

    DecorationDrawer(int orientation) {
        this.orientation = orientation;
    }

    /** 该项后面是否画线 */
    abstract boolean drawsAfter(boolean last);

    /**
     * A removed child reports position -1, which counts as the last item only when the adapter has
     * 0 items. The adapter must be set, or getAdapter() is null here.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        return drawsAfter(position == parent.getAdapter().getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || !hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // The gap equals the Drawable's intrinsic height (or width below), so the Drawable
            // must report a size for anything to show.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                drawAfter(c, parent, child);
            }
        }
    }

    private void drawAfter(Canvas c, RecyclerView parent, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The divider starts below the child's bottom margin so it fills the offset reserved
            // above. Example: bottom 200 and margin 8 give a divider from 208 to 208 plus its
            // height.
            int top = child.getBottom() + params.bottomMargin;
            // Spans the list's width inside its left and right padding.
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + divider.getIntrinsicHeight());
        } else {
            // Horizontal case: the same layout turned sideways, starting after the right margin
            // and spanning the height inside the vertical padding.
            int left = child.getRight() + params.rightMargin;
            divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                    parent.getHeight() - parent.getPaddingBottom());
        }
        divider.draw(c);
    }
}
