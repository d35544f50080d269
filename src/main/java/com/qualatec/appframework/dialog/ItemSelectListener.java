/*
 * Listener for a choice dialog that receives the chosen content and its index, or is told of
 * cancellation.
 */
package com.qualatec.appframework.dialog;

/**
 * 选项框的回调：选中一项，或取消。
 */
public interface ItemSelectListener {
    void onItemSelected(String content, int selectIndex);

    void onSelectCancel();
}
