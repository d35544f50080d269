package com.qualatec.cloudcampus.view.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示、隐藏，以及键盘弹出/收起的监听
 */
public class InputMethodUtil {

    public interface PanelStateListener {
        /** 键盘弹出（true）或收起（false） */
        void onPanelStateChanged(boolean panelShowing);
    }

    private InputMethodUtil() {
    }

    public static void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        KeyboardUtils.hideSoftInput(view);
    }

    /**
     * 监听 activity 的软键盘：可见区域比窗口矮出四分之一以上即认为键盘弹出。
     * 键盘弹出时隐藏 panel，并在状态变化时回调 listener。
     */
    public static void addPanelStateListener(Activity activity, final View panel, final PanelStateListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean keyboardShowing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int height = content.getRootView().getHeight();
                boolean showing = height > 0 && height - visible.bottom > height / 4;
                if (showing != keyboardShowing) {
                    keyboardShowing = showing;
                    if (showing) {
                        panel.setVisibility(View.GONE);
                    }
                    listener.onPanelStateChanged(showing);
                }
            }
        });
    }
}
