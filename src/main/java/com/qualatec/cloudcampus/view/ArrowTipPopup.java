/*
 * Shows a small red dot in a PopupWindow at screen pixel coordinates. The constructor builds an
 * 8dp oval view and a popup that neither takes focus nor receives touches. setPosition stores the
 * coordinates and moves a popup that is already visible, while showTip and hideTip open and close
 * it.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 标题栏按钮旁的提示红点：用 PopupWindow 显示在 setPosition 给出的屏幕坐标上。
 */
public class ArrowTipPopup {

    private final View anchor;
    private final PopupWindow popup;
    private int x;
    private int y;

    public ArrowTipPopup(Context context, View anchor) {
        this.anchor = anchor;
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        View dot = new View(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        dot.setBackgroundDrawable(background);
        dot.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        popup = new PopupWindow(dot, size, size, false);
        popup.setTouchable(false);
    }

    /** 提示在屏幕上的位置（像素） */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        if (popup.isShowing()) {
            // -1 keeps the current width and height, so only the location changes.
            popup.update(x, y, -1, -1);
        }
    }

    public void showTip() {
        // The popup needs the anchor's window token, so it only appears once the anchor is
        // attached to a window; calls made while it is already showing do nothing.
        if (!popup.isShowing() && anchor.getWindowToken() != null) {
            popup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
        }
    }

    public void hideTip() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
