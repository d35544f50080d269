/*
 * Circular progress view. The constructor sets up two 2 dp stroke paints, setProgress clamps the
 * value and requests a redraw, onMeasure makes the view square, and onDraw draws a full grey ring
 * and then a green arc whose sweep grows with progress.
 */
package com.qualatec.cloudcampus.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度条：灰色底环上从 12 点方向顺时针画出进度弧，进度 0~100。
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2 dp in pixels. Both paints use the same width, so the progress arc covers the ring
        // exactly.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 设置进度，超出 0~100 的值按边界处理
     */
    public void setProgress(int progress) {
        // Clamped to 0..100, e.g. -5 becomes 0 and 130 becomes 100. postInvalidate allows this to
        // be called from any thread.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    /**
     * 量成正方形：给定的尺寸取其小边，只有上限或不限时取最小尺寸（布局的 minWidth/minHeight）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize gives the spec size for EXACTLY, the smaller of the minimum and the spec for
        // AT_MOST, and the minimum for UNSPECIFIED. The smaller of the two results is used for
        // both sides, e.g. 100 by 60 is measured as 60 by 60.
        int size = Math.min(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting the oval by half the stroke width keeps
        // the whole ring inside the view.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 degrees is the 12 o'clock position. The sweep is 360 × progress / 100 computed in
        // float, e.g. progress 25 sweeps 90 degrees, to 3 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
