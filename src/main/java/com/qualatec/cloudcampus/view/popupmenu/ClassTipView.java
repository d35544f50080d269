package com.qualatec.cloudcampus.view.popupmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 新功能引导层：铺满页面的半透明遮罩，只留出 setTipArea 给出的一条横向区域，
 * 其下方显示提示图片；点击任意处移除引导层。
 */
public class ClassTipView extends FrameLayout {

    private final Paint maskPaint = new Paint();
    private final ImageView tipImage;
    private int areaTop;
    private int areaBottom;

    public ClassTipView(Context context) {
        this(context, null);
    }

    public ClassTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        maskPaint.setColor(0xB3000000);
        tipImage = new ImageView(context);
        addView(tipImage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ClassTipView.this);
                }
            }
        });
    }

    /**
     * 不遮挡的区域（本视图中的纵坐标，像素）
     */
    public void setTipArea(int top, int bottom) {
        this.areaTop = top;
        this.areaBottom = bottom;
        ((LayoutParams) tipImage.getLayoutParams()).topMargin = bottom;
        tipImage.requestLayout();
        invalidate();
    }

    /** 区域下方的提示图片 */
    public void setImageView(int resId) {
        tipImage.setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), areaTop, maskPaint);
        canvas.drawRect(0, areaBottom, getWidth(), getHeight(), maskPaint);
    }
}
