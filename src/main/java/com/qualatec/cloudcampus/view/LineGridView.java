/*
 * Draws 1px lines in the line colour around each child cell after the children are drawn, and
 * measures to full content height. setDrawLines turns the lines off.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.qualatec.cloudcampus.R;

public class LineGridView extends GridView {
    private boolean drawLines = true;

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawLines) {
            // With no first child nothing is drawn. The first child's width is taken as every
            // cell's width.
            View localView = getChildAt(0);
            if (localView != null) {
                // Columns are grid width divided by cell width, e.g. 900 / 300 = 3.
                int numOfCount = getWidth() / localView.getWidth(); // 得到每行的数量
                int mCount = getChildCount();

                Paint localPaint = new Paint();
                localPaint.setStyle(Paint.Style.STROKE);
                localPaint.setStrokeWidth(1);
                localPaint.setColor(getContext().getResources().getColor(R.color.line_color));  //设置线的颜色

                for (int i = 0; i < mCount; i++) {
                    View cellView = getChildAt(i);
                    // Every cell draws its bottom and left edges. Only cells whose index is below
                    // the column count draw a top edge, so with 3 columns, cells 0 to 2 do.
                    if (i / numOfCount == 0) {  //第一行
                        canvas.drawLine(cellView.getLeft(), cellView.getTop(), cellView.getRight(), cellView.getTop(), localPaint); //上
                    }

                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), localPaint);//下
                    canvas.drawLine(cellView.getLeft(), cellView.getTop(), cellView.getLeft(), cellView.getBottom(), localPaint); //左
                    // The right edge closes each row and the last cell. For 7 cells in 3 columns,
                    // cells 2, 5 and 6 draw it.
                    if ((i + 1) % numOfCount == 0 || i == mCount - 1) //最后一列或最后一个
                        canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), localPaint);//右
                }
            }
        }
    }

    public void setDrawLines(boolean drawLines) {
        this.drawLines = drawLines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height makes the grid measure all rows instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
