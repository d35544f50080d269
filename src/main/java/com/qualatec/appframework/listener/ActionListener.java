/*
 * Listener that pairs confirm and cancel methods, each receiving the which value passed when the
 * dialog was shown.
 */
package com.qualatec.appframework.listener;

/**
 * 确认框的按键回调，由显示确认框的页面实现；which 为显示时给的请求码。
 */
public interface ActionListener {
    void onConfirm(int which);

    void onCancel(int which);
}
