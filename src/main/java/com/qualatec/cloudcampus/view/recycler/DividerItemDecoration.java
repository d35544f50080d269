/*
 * Paints a solid-colour divider of dividerSize pixels after each visible child, the last one
 * included. getItemOffsets reserves that many pixels below each item, or to its right, and onDraw
 * fills the gap with a rectangle of the colour given at construction.
 */
package com.qualatec.cloudcampus.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纯色分隔线：纵向列表画在每项下方，横向列表画在每项右侧。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerSize;
    /**
     * One anti-aliased fill paint, shared by every rectangle drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation LinearLayoutManager.VERTICAL 或 HORIZONTAL
     * @param dividerSize 分隔线粗细（像素）
     * @param colorRes    分隔线颜色
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int colorRes) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        // The colour is resolved once, here; later resource changes do not affect it.
        paint.setColor(context.getResources().getColor(colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Example: child bottom 300, bottom margin 0 and size 2 give a rectangle from 300
                // to 302.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                // The rectangle starts after the right margin and spans the height inside the
                // vertical padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
