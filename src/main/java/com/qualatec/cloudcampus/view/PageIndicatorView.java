/*
 * Draws a centred row of page dots near the bottom of the view, using the pressed drawable for the
 * dot at currentPage. setTotalPage and setCurrentPage update the two fields and request a redraw.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.qualatec.cloudcampus.R;

/**
 * 绘制翻页指示圆点
 */
public class PageIndicatorView extends View {
    protected static String TAG = "PageIndicatorView"; //标签
    /**
     * -1 means no page is selected, so no dot is highlighted until setCurrentPage succeeds.
     */
    protected int currentPage = -1; //当前页
    protected int totalPage = 0; //总的页数

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicatorView(Context context) {
        super(context);
    }

    /**
     * 设置总页数
     */
    public void setTotalPage(int total_page) {
        totalPage = total_page;
        // Shrinking the total pulls the current page down to the last page. Current 4 with total 3
        // becomes 2, and total 0 gives -1.
        if (currentPage >= totalPage) {
            currentPage = totalPage - 1;
        }
        invalidate();
    }

    /**
     * 获取当前页号
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 设置当前页号
     */
    public void setCurrentPage(int cpage) {
        // Out-of-range or unchanged values are ignored without a redraw.
        if (cpage >= 0 && cpage < totalPage) { // 当前传来的号为正数且不超过设置的页面总数，才重新绘制
            if (currentPage != cpage) {
                currentPage = cpage;
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);  //抗锯齿
        p.setStyle(Paint.Style.FILL);  //填充
        p.setColor(Color.BLACK);

        //视图的绘制区域
        Rect r = new Rect();
        getDrawingRect(r);

        final int POINT_INTERVAL = 12, POINT_SIZE = 9;  // 圆点之间的间隔和圆点直径
        // Row width is the dots plus the gaps between them. For 5 pages that is 21 * 5 - 12 =
        // 93px, centred by x = (width - 93) / 2.
        final int POINT_ALL_WIDTH = (POINT_SIZE + POINT_INTERVAL)
                * totalPage - POINT_INTERVAL;  //总的宽度
        int x = (r.width() - POINT_ALL_WIDTH) / 2; // 水平居中的左边距
        // Dot tops sit 39px above the view's bottom: a 9px dot plus a 30px margin.
        int y = r.height() - POINT_SIZE - 30; // 距底部30的顶边距

        for (int i = 0; i < totalPage; i++) {
            //先获得Drawable
            Drawable drawable = getResources().getDrawable(R.drawable.indicator_point_nor);

            // 重绘当前点
            if (i == currentPage) {
                drawable = getResources().getDrawable(R.drawable.indicator_point_press);
            }
            Rect r2 = new Rect();
            //圆点
            r2.left = x;
            r2.top = y;
            r2.right = x + POINT_SIZE;
            r2.bottom = y + POINT_SIZE;

            drawable.setBounds(r2);
            drawable.draw(canvas);

            x = x + POINT_SIZE + POINT_INTERVAL; // 圆点之间相差21
        }
    }

}
