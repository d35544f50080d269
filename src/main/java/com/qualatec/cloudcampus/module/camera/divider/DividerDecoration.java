/*
 * Puts a thin horizontal line under the items of a RecyclerView list. The constructor reads the
 * line color and height from app resources once. getItemOffsets reserves that many pixels below
 * every item, and onDraw paints a rectangle into that gap.
 */
package com.qualatec.cloudcampus.module.camera.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualatec.cloudcampus.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

        private Paint paint;
        private int dividerHeight;

        public DividerDecoration(Context context) {
            paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.line_color));
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        }

        /**
         * 设置分割线的大小
         * @param outRect 具体分割线区域的对象。
         * @param view 接口RecyclerView的item view。
         * @param parent 接口RecyclerView。
         * @param state 状态值，可以不使用。
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, so items get no extra space on the left, right or
            // top.
            outRect.bottom = dividerHeight;
        }

        /**
         * 对列表添加装饰。
         * @param c 用来绘制的画布。
         * @param parent 为接口RecyclerView。
         * @param state 状态值，可以不使用。
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            // The line runs between the parent's left and right padding, not across the full view
            // width.
            int right = parent.getWidth() - parent.getPaddingRight();
            // The loop stops before the last visible child, so no line is drawn under it, although
            // its gap is still reserved. With 4 visible children, lines are drawn under children
            // 0, 1 and 2.
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                c.drawRect(left, view.getBottom(), right, view.getBottom() + dividerHeight, paint);
            }
        }

    }
