/*
 * A Runnable that focuses the input bar's edit text and asks the input method manager to show the
 * soft keyboard for it.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 让输入框获得焦点并弹出软键盘
 */
class ShowKeyboardTask implements Runnable {

    private final InputBarLayout inputBar;

    ShowKeyboardTask(InputBarLayout inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void run() {
        // Focus comes first because showSoftInput acts only on the view that has focus.
        inputBar.inputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) inputBar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputBar.inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
