/*
 * Keeps the input bar's pendingKeyboardSwitch flag equal to the edit text's focus state, and calls
 * scrollToBottom on the input bar whenever the field gains focus.
 */
package com.qualatec.cloudcampus.view;

import android.view.View;

/**
 * 输入框获得焦点时记下输入栏处于输入中（返回键可收起表情面板），并滚到键盘输入的位置
 */
class InputFocusChangeListener implements View.OnFocusChangeListener {

    private final InputBarLayout inputBar;

    InputFocusChangeListener(InputBarLayout inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        inputBar.pendingKeyboardSwitch = hasFocus;
        if (hasFocus) {
            inputBar.scrollToBottom();
        }
    }
}
