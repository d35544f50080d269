/*
 * Shows or hides the soft keyboard through InputMethodManager. It targets the activity's focused
 * view or, when nothing has focus, the window's decor view.
 */
package com.qualatec.cloudcampus.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏（对页面当前获得焦点的 View）。
 */
public class KeyboardUtil {

    private static View focusView(Activity activity) {
        View view = activity.getCurrentFocus();
        // The decor-view fallback means both methods always get a non-null view, and hiding still
        // has a window token.
        return view != null ? view : activity.getWindow().getDecorView();
    }

    public static void showKeyboard(Activity activity) {
        View view = focusView(activity);
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void openKeyboard(Activity activity) {
        showKeyboard(activity);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusView(activity).getWindowToken(), 0);
    }
}
