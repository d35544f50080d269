/*
 * Listener for confirm dialogs, with one method for a button click and one for cancellation, each
 * given the id.
 */
package com.qualatec.appframework.dialog;

/**
 * 确认框的按键回调，由显示确认框的页面实现；id 为显示时给的请求码。
 */
public interface ConfirmDialogListener {
    void onDialogButtonClick(int id);

    void onDialogCancel(int id);
}
