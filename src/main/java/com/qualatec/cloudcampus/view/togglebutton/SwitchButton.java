/*
 * A CompoundButton drawn entirely in onDraw: a rounded rectangle coloured by the checked state,
 * with a white circle inset by a fixed margin and pushed to the right edge when checked. The
 * shapes live in a Configuration built once in the constructor, with a corner radius of half the
 * default height so the ends are fully rounded at that size. Measuring asks for 50 by 30 dp unless
 * the parent's spec says otherwise, and every change to the checked state redraws the view.
 */
package com.qualatec.cloudcampus.view.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * 开关按钮：圆角底色（开、关各一个 Drawable，见 {@link Configuration}）上一个圆形滑块，
 * 点击切换选中状态，选中时滑块在右侧。
 */
public class SwitchButton extends CompoundButton {

    /**
     * 开关的外观：开、关状态的底色和滑块
     */
    public static class Configuration {
        private final GradientDrawable onDrawable;
        private final GradientDrawable offDrawable;
        private final GradientDrawable thumbDrawable;

        /**
         * Only SwitchButton can build this; the same three drawables are reused on every draw,
         * with new bounds set each time.
         */
        Configuration(float radius) {
            onDrawable = roundRect(0xff4cd864, radius);
            offDrawable = roundRect(0xffe3e3e3, radius);
            thumbDrawable = new GradientDrawable();
            thumbDrawable.setShape(GradientDrawable.OVAL);
            thumbDrawable.setColor(Color.WHITE);
        }

        private static GradientDrawable roundRect(int color, float radius) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(radius);
            return drawable;
        }

        public Drawable getOnDrawable() {
            return onDrawable;
        }

        public Drawable getOffDrawable() {
            return offDrawable;
        }

        public Drawable getThumbDrawable() {
            return thumbDrawable;
        }
    }

    private final Configuration configuration;
    private final int defaultWidth;
    private final int defaultHeight;
    private final int thumbMargin;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultWidth = dp(50);
        defaultHeight = dp(30);
        thumbMargin = dp(2);
        // Half the default height gives semicircular ends at the default size.
        configuration = new Configuration(defaultHeight / 2f);
        setClickable(true);
        // Removing the background and the button drawable leaves only the shapes drawn in onDraw.
        setBackgroundDrawable(null);
        setButtonDrawable(null);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Forces a redraw so the thumb moves to its new side.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default unless the spec is exact or its limit is smaller.
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Drawable back = isChecked() ? configuration.getOnDrawable() : configuration.getOffDrawable();
        back.setBounds(0, 0, width, height);
        back.draw(canvas);
        int thumbSize = height - thumbMargin * 2;
        // At 150 by 90 px with a 6 px margin, the thumb is 78 px, and when checked its left edge
        // is 150 - 6 - 78 = 66.
        int left = isChecked() ? width - thumbMargin - thumbSize : thumbMargin;
        Drawable thumb = configuration.getThumbDrawable();
        thumb.setBounds(left, thumbMargin, left + thumbSize, thumbMargin + thumbSize);
        thumb.draw(canvas);
    }
}
