/*
 * Both methods take the same int id, so one implementer can serve several dialogs.
 */
package com.qualatec.common.dialog;

/**
 * 确认框的按键回调，由显示确认框的页面实现；dialog 为显示时给的对话框 id。
 */
public interface DialogCallback {
    void onPositiveClick(int dialog);

    void onNegativeClick(int dialog);
}
