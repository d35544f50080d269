/*
 * Shows a list of choices, an OK/cancel prompt or a progress dialog through DialogUtils, and
 * adapts its callbacks to the two small listener interfaces declared here. Each method returns the
 * shown MaterialDialog so the caller can dismiss it.
 */
package com.qualatec.framework.common;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.util.DialogUtils;

/**
 * 选项框、确认框与进度框，交给 DialogUtils 显示。
 */
public class ChoiceDialog {

    public interface ChoiceListener {
        void onChoose(CharSequence text, int position);
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * 选项取自数组资源 itemsRes。
     */
    public static MaterialDialog showChoices(Context context, int itemsRes, final ChoiceListener listener) {
        return DialogUtils.showListDialog(context, itemsRes, new DialogUtils.DialogItemListener() {
            @Override
            public void onItemClick(CharSequence text, int which) {
                // The listener is called without a null check, so it must not be null when an item
                // is tapped; position is the index of the item tapped.
                listener.onChoose(text, which);
            }
        });
    }

    public static MaterialDialog showConfirm(Context context, String content, final ConfirmListener listener) {
        // Forwards each button to the matching listener method, one to one.
        return DialogUtils.showConfirmDialog(context, content, new DialogUtils.ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    public static MaterialDialog showProgressDialog(Context context, String content) {
        // Returned so the caller can dismiss it when the work ends.
        return DialogUtils.showProgress(context, content);
    }
}
