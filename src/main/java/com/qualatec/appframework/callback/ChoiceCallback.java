/*
 * Callback for a choice dialog that receives the picked text with its index, or a cancellation.
 */
package com.qualatec.appframework.callback;

/**
 * 选项框的回调：选中一项，或取消。
 */
public interface ChoiceCallback {
    void onChoiceSelected(String text, int position);

    void onChoiceCancel();
}
