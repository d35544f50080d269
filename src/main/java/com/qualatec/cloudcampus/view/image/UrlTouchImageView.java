/*
 * One full-screen gallery page: a ZoomImageView fills the frame, and a centered ProgressBar above
 * it shows while an image loads. setUrl hands the address to the shared image loader, whose
 * callbacks toggle the spinner. ZoomImageView combines two matrices, a fit-to-view base and the
 * user's zoom and pan, and pulls the picture back inside its bounds after every change. It also
 * reports whether it can scroll horizontally, so an enclosing pager can tell when a drag belongs
 * to the picture.
 */
package com.qualatec.cloudcampus.view.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 大图浏览的一页：加载时显示进度圈，加载后可双指缩放、双击放大/还原、放大后拖动查看。
 * setUrl 接受网络地址，也接受本地文件路径。
 */
public class UrlTouchImageView extends FrameLayout {

    private final ZoomImageView imageView;
    private final ProgressBar progressBar;
    private String url;

    public UrlTouchImageView(Context context) {
        this(context, null);
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ZoomImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        // Hidden until the loader reports that loading started.
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        String uri = url != null && url.startsWith("/") ? "file://" + url : url;
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(uri, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure, completion and cancellation each hide the spinner, so it does not stay
                // visible after a load ends.
                progressBar.setVisibility(GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                progressBar.setVisibility(GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setVisibility(GONE);
            }
        });
    }

    /**
     * 可缩放的 ImageView：图片先按比例居中显示，缩放范围 1~MAX_SCALE 倍。
     * 放大后能横向拖动时 canScrollHorizontally 返回 true，ViewPager 因此不会抢走拖动。
     */
    public static class ZoomImageView extends ImageView {
        private static final float MAX_SCALE = 3f;
        private static final float DOUBLE_TAP_SCALE = 2f;

        /**
         * Fits the drawable into the view, centered and keeping its aspect ratio; it is recomputed
         * whenever the drawable or the view size changes.
         */
        private final Matrix baseMatrix = new Matrix();
        /**
         * Holds the user's zoom and pan in view coordinates, applied after baseMatrix; a scale of
         * 1 means the fitted size.
         */
        private final Matrix zoomMatrix = new Matrix();
        /**
         * baseMatrix followed by zoomMatrix; this is the matrix actually handed to the view.
         */
        private final Matrix drawMatrix = new Matrix();
        /**
         * The drawable's on-screen bounds from the last apply(); canScrollHorizontally reads it.
         */
        private final RectF rect = new RectF();
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;

        public ZoomImageView(Context context) {
            super(context);
            // The MATRIX scale type is needed for setImageMatrix to control drawing.
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    // Clamps the resulting zoom to 1..MAX_SCALE and rescales the factor to match.
                    // For example, at scale 2.5 with a gesture factor of 1.5, the target 3.75
                    // becomes 3, so the factor applied is 1.2.
                    float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
                    factor = target / getScale();
                    zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    apply();
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // This fires only after the double-tap timeout passes, so a double tap does
                    // not also count as a click.
                    return performClick();
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    performLongClick();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Any zoom above 1 resets to the fitted view. Otherwise the image zooms to 2x
                    // around the tap point, and apply() then pulls it back within bounds.
                    if (getScale() > 1f) {
                        zoomMatrix.reset();
                    } else {
                        zoomMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    }
                    apply();
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (getScale() > 1f) {
                        // distanceX and distanceY are the previous minus the current position,
                        // hence the negation. Dragging does nothing at the fitted size.
                        zoomMatrix.postTranslate(-distanceX, -distanceY);
                        apply();
                    }
                    return true;
                }
            });
        }

        private float getScale() {
            // Reads only the x scale; every scaling here is uniform, so it stands for both axes.
            float[] values = new float[9];
            zoomMatrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            // A new picture starts unzoomed.
            zoomMatrix.reset();
            updateBaseMatrix();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            updateBaseMatrix();
        }

        private void updateBaseMatrix() {
            Drawable drawable = getDrawable();
            // Without a drawable, or before layout, there is nothing to fit; onSizeChanged calls
            // this again once the view has a size.
            if (drawable == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            apply();
        }

        /** 限制平移范围，使放大后的图片不离开视图边缘 */
        private void apply() {
            // Rebuilds drawMatrix, then shifts zoomMatrix so the image is centered on any axis
            // where it is smaller than the view, and otherwise leaves no gap at an edge. For a
            // 1000 px wide view, an 800 px wide image at left 50 moves by 100 - 50 = 50, to left
            // 100. A 2000 px wide image at left 20 moves by -20. The matrix is then rebuilt and
            // rect shifted, so rect holds the final bounds. With no drawable, the previous
            // drawMatrix is set unchanged.
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawMatrix.set(baseMatrix);
                drawMatrix.postConcat(zoomMatrix);
                rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawMatrix.mapRect(rect);
                float dx = 0;
                float dy = 0;
                if (rect.width() <= getWidth()) {
                    dx = (getWidth() - rect.width()) / 2 - rect.left;
                } else if (rect.left > 0) {
                    dx = -rect.left;
                } else if (rect.right < getWidth()) {
                    dx = getWidth() - rect.right;
                }
                if (rect.height() <= getHeight()) {
                    dy = (getHeight() - rect.height()) / 2 - rect.top;
                } else if (rect.top > 0) {
                    dy = -rect.top;
                } else if (rect.bottom < getHeight()) {
                    dy = getHeight() - rect.bottom;
                }
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.set(baseMatrix);
                drawMatrix.postConcat(zoomMatrix);
                // Keeps rect equal to the bounds under the corrected matrix without mapping again.
                rect.offset(dx, dy);
            }
            setImageMatrix(drawMatrix);
        }

        @Override
        public boolean canScrollHorizontally(int direction) {
            if (getScale() <= 1f || getDrawable() == null) {
                return false;
            }
            // A negative direction asks about content to the left, which needs the image's left
            // edge beyond the view's left. The 0.5 px margin absorbs float rounding when an edge
            // sits exactly on the border.
            return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            // Both detectors see every event, and returning true keeps this view receiving the
            // rest of each gesture.
            return true;
        }
    }
}
