package com.qualatec.cloudcampus.view.recycler;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分隔线装饰共用的绘制：把 divider 画在 child 的下方（纵向）或右侧（横向）。
 */
final class DecorationDrawer {

    private DecorationDrawer() {
    }

    static void drawAfter(Canvas c, RecyclerView parent, View child, Drawable divider, int orientation) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (orientation == LinearLayoutManager.VERTICAL) {
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + divider.getIntrinsicHeight());
        } else {
            int left = child.getRight() + params.rightMargin;
            divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                    parent.getHeight() - parent.getPaddingBottom());
        }
        divider.draw(c);
    }
}
