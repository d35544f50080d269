/*
 * Two-method listener that a page implements to learn which confirm-dialog button was pressed.
 */
package com.qualatec.appframework.callback;

/**
 * 确认框的按键回调，由显示确认框的页面实现；code 为显示时给的请求码。
 */
public interface DialogCallback {
    void onDialogConfirm(int code);

    void onDialogCancel(int code);
}
