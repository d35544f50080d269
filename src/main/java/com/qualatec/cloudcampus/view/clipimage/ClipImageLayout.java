/*
 * Lets the user pan and zoom a picture under a fixed centered square and cut out what lies inside
 * it. A ZoomImageView fills the layout, and a BorderView stacked above it dims everything outside
 * the square. Both use frameSize(), so the drawn frame and the region clip() crops line up as long
 * as both children keep the layout's full size. setImageDrawable feeds the bitmap to the zoom
 * view, and clip() renders that view with its current zoom and pan.
 */
package com.qualatec.cloudcampus.view.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.qualatec.cloudcampus.view.image.UrlTouchImageView;

/**
 * 裁剪图片：图片可缩放、拖动，中间一个正方形框，框外变暗；clip 返回框内的图像。
 */
public class ClipImageLayout extends FrameLayout {

    private final UrlTouchImageView.ZoomImageView imageView;
    private final int horizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp converted to pixels, kept on each side of the square; at density 3 this is 60 px.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        imageView = new UrlTouchImageView.ZoomImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second so it draws above the image; as a plain non-clickable view it lets touches
        // fall through to the image view.
        addView(new BorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageDrawable(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    private int frameSize() {
        // Side of the square: the shorter view side minus the padding at both ends. For example,
        // 1080x1920 with 60 px padding gives 1080 - 120 = 960.
        return Math.min(getWidth(), getHeight()) - horizontalPadding * 2;
    }

    /**
     * 框内的图像
     */
    public Bitmap clip() {
        // Renders only the image view, not the mask, into a bitmap the size of the layout, then
        // crops the centered square. For 1080x1920 and size 960 the crop starts at (60, 480). The
        // layout must already have a size with a positive frame, since Bitmap.createBitmap rejects
        // zero or negative sizes.
        Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(full));
        int size = frameSize();
        return Bitmap.createBitmap(full, (getWidth() - size) / 2, (getHeight() - size) / 2, size, size);
    }

    /**
     * 中间的正方形框，框外半透明遮罩
     */
    private class BorderView extends View {
        /**
         * onDraw paints four bands around the square, so no area is darkened twice: top and bottom
         * span the full width, while left and right sit only between them. It then draws a 2 px
         * white outline on the square itself.
         */
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BorderView(Context context) {
            super(context);
            maskPaint.setColor(0xAA000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int size = frameSize();
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            canvas.drawRect(0, 0, getWidth(), top, maskPaint);
            canvas.drawRect(0, top + size, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, top, left, top + size, maskPaint);
            canvas.drawRect(left + size, top, getWidth(), top + size, maskPaint);
            canvas.drawRect(left, top, left + size, top + size, borderPaint);
        }
    }
}
