/*
 * Wraps MaterialDialog.Builder to build and immediately show common dialogs, and returns the shown
 * dialog so callers can dismiss it. Every showConfirmDialog overload ends in the seven-argument
 * one, which fills in 确定 and 取消 labels and cancelable true when they are not given. Button and
 * list clicks go through the abstract callback classes, whose default methods forward to simpler
 * hooks, so callers override only what they need.
 */
package com.qualatec.appframework.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 常用对话框：确认框、列表框、进度框、图标提示框。
 */
public class DialogUtils {

    /**
     * 确认框的回调；确定键调 onPositive（默认转 onConfirm），取消键调 onNegative（默认转 onCancel）。
     */
    public static abstract class ConfirmDialogCallback {
        /**
         * The dialog only calls onPositive, so overriding it without calling super skips
         * onConfirm.
         */
        public void onPositive() {
            onConfirm();
        }

        public void onNegative() {
            onCancel();
        }

        /**
         * Empty by default, so a subclass may ignore either button.
         */
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }

    /**
     * 列表框的回调；选中一项调 onItemClick（默认转 onItemSelected）。
     */
    public static abstract class DialogItemListener {
        /**
         * Same forwarding pattern as above: overriding onItemClick replaces the onItemSelected
         * call.
         */
        public void onItemClick(CharSequence text, int which) {
            onItemSelected(text, which);
        }

        public void onItemSelected(CharSequence text, int which) {
        }
    }

    /**
     * Plain interface used by show with an items resource; it has no default forwarding.
     */
    public interface ChoiceListener {
        void onChoice(CharSequence text, int which);
    }

    public static MaterialDialog showConfirmDialog(Context context, String content, ConfirmDialogCallback callback) {
        // There is no title here: null is passed and then skipped by the emptiness check in the
        // full overload.
        return showConfirmDialog(context, null, content, callback);
    }

    public static MaterialDialog showConfirmDialog(Context context, String title, String content,
            ConfirmDialogCallback callback) {
        return showConfirmDialog(context, title, content, "确定", "取消", callback, true);
    }

    public static MaterialDialog showConfirmDialog(Context context, String title, String content,
            ConfirmDialogCallback callback, boolean cancelable) {
        return showConfirmDialog(context, title, content, "确定", "取消", callback, cancelable);
    }

    public static MaterialDialog showConfirmDialog(Context context, String title, String content,
            String positiveText, String negativeText, ConfirmDialogCallback callback) {
        return showConfirmDialog(context, title, content, positiveText, negativeText, callback, true);
    }

    public static MaterialDialog showConfirmDialog(Context context, String title, String content,
            String positiveText, String negativeText, final ConfirmDialogCallback callback, boolean cancelable) {
        // cancelable decides whether back or an outside touch can close the dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .cancelable(cancelable)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A null callback is allowed, and a click then reaches no code here.
                        if (callback != null) {
                            callback.onPositive();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callback != null) {
                            callback.onNegative();
                        }
                    }
                });
        // Title and content are set only when non-empty, so a null title gives a dialog without a
        // title.
        if (StringUtils.isNotEmpty(title)) {
            builder.title(title);
        }
        if (StringUtils.isNotEmpty(content)) {
            builder.content(content);
        }
        return builder.show();
    }

    /**
     * 只有确定键的提示框。
     */
    public static MaterialDialog show(Context context, String title, String content) {
        // Here content is set even when it is null or empty, unlike in the confirm dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).content(content).positiveText("确定");
        if (StringUtils.isNotEmpty(title)) {
            builder.title(title);
        }
        return builder.show();
    }

    /**
     * Items come from an array resource. The listener receives the item's text and index, and it
     * may be null.
     */
    public static MaterialDialog show(Context context, int itemsRes, final ChoiceListener listener) {
        return new MaterialDialog.Builder(context)
                .items(itemsRes)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (listener != null) {
                            listener.onChoice(text, which);
                        }
                    }
                })
                .show();
    }

    /**
     * 列表框，条目取自数组资源 itemsRes。
     */
    public static MaterialDialog showListDialog(Context context, int itemsRes, final DialogItemListener listener) {
        // Works like show with an items resource, but reports through
        // DialogItemListener.onItemClick.
        return new MaterialDialog.Builder(context)
                .items(itemsRes)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (listener != null) {
                            listener.onItemClick(text, which);
                        }
                    }
                })
                .show();
    }

    /**
     * Alias of showListDialog.
     */
    public static MaterialDialog showItemDialog(Context context, int itemsRes, DialogItemListener listener) {
        return showListDialog(context, itemsRes, listener);
    }

    /**
     * Another alias of showListDialog.
     */
    public static MaterialDialog showItemsDialog(Context context, int itemsRes, DialogItemListener listener) {
        return showListDialog(context, itemsRes, listener);
    }

    /**
     * 不确定进度的进度框，不可取消。
     */
    public static MaterialDialog showProgress(Context context, String content) {
        // progress(true, 0) selects an indeterminate spinner, so the max value is unused. Because
        // cancelable is false, the caller must dismiss the returned dialog.
        return new MaterialDialog.Builder(context)
                .content(content)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public static MaterialDialog showProgressRes(Context context, int contentRes) {
        // Resolves the string resource first, then shows it as above.
        return showProgress(context, context.getString(contentRes));
    }

    /**
     * 带图标的提示框。
     */
    public static MaterialDialog showIcon(Context context, int iconRes, int contentRes) {
        // No button text is set, so the dialog shows no buttons. Both the icon and the text are
        // given as resource ids.
        return new MaterialDialog.Builder(context)
                .iconRes(iconRes)
                .content(contentRes)
                .show();
    }
}
