package com.qualatec.cloudcampus.view.input;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 面板与软键盘的切换：同一时刻只显示其中之一。
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * 点击输入框或输入框获得焦点时收起面板，让键盘显示
     */
    public static void attach(final View panel, View focusView) {
        focusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hidePanel(panel);
                }
                return false;
            }
        });
    }

    /** 收起键盘，显示面板 */
    public static void showPanel(View panel) {
        hideSoftInput(panel);
        panel.setVisibility(View.VISIBLE);
    }

    /** 隐藏面板 */
    public static void hidePanel(View panel) {
        panel.setVisibility(View.GONE);
    }

    /** 隐藏面板，让 focusView 获得焦点并弹出键盘 */
    public static void showKeyboard(View panel, View focusView) {
        panel.setVisibility(View.GONE);
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
    }

    static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
