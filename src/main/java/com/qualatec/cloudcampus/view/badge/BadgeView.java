/*
 * Draws a small white-on-red rounded label over a corner of another view. The target constructor
 * styles the label, then moves the target into a new FrameLayout placed in the target's old slot
 * with its old layout params. The target fills that frame and the badge sits above it.
 * applyLayoutParams turns position and margins into FrameLayout gravity and margins and reruns on
 * each change. The badge starts GONE until show is called.
 */
package com.qualatec.cloudcampus.view.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：一个红底白字的小圆角 TextView，叠在目标 View 的某个角上。创建时把目标 View 包进一个
 * FrameLayout（占据目标原来的位置），show / hide 控制角标显示。
 */
public class BadgeView extends TextView {

    /**
     * Position codes for setBadgePosition; any other value falls back to top right.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, View target) {
        super(context);
        // init runs first so the margins already exist when applyTo builds the layout params.
        init();
        applyTo(target);
    }

    private void init() {
        int padding = dp(5);
        setPadding(padding, 0, padding, 0);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(8));
        setBackgroundDrawable(background);
        horizontalMargin = dp(5);
        verticalMargin = dp(5);
        // Starts hidden until show is called, so a new badge never flashes empty.
        setVisibility(GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void applyTo(View target) {
        this.target = target;
        ViewParent parent = target.getParent();
        // Without a ViewGroup parent nothing is wrapped; the badge stays unattached and
        // applyLayoutParams does nothing.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // Keeping the index and the params makes the frame take exactly the target's place in the
        // parent.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        group.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target so it is drawn on top of it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyLayoutParams();
    }

    public View getTarget() {
        return target;
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyLayoutParams();
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    /**
     * 角标离目标边缘的水平、垂直距离（像素）
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        applyLayoutParams();
    }

    public void setBadgeMargin(int margin) {
        setBadgeMargin(margin, margin);
    }

    private void applyLayoutParams() {
        // Only applies once the badge is inside the frame, because these are FrameLayout params.
        if (!(getParent() instanceof FrameLayout)) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Carries over a width or height set earlier, for example by setWidth, so position changes
        // keep the size.
        if (getLayoutParams() != null) {
            lp.width = getLayoutParams().width;
            lp.height = getLayoutParams().height;
        }
        // Margins go only on the edges the badge is pinned to. Example: top right with margins 5
        // and 5 gives a top margin of 5 and a right margin of 5, with left and bottom at 0.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        setLayoutParams(lp);
    }

    @Override
    public void setWidth(int pixels) {
        super.setWidth(pixels);
        // Also written into the layout params, so the frame measures the badge at this width and
        // applyLayoutParams keeps it.
        if (getLayoutParams() != null) {
            getLayoutParams().width = pixels;
        }
    }

    @Override
    public void setHeight(int pixels) {
        super.setHeight(pixels);
        // Mirrors setWidth for the height, for the same reason.
        if (getLayoutParams() != null) {
            getLayoutParams().height = pixels;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
