/*
 * Shows a bottom option list as a DialogFragment that wraps a MaterialDialog. A Builder from
 * createBuilder writes the titles, colour, cancel text, outside-touch behaviour and listener
 * straight into the fields of one new sheet. show then adds that fragment, and onCreateDialog
 * reads those fields when the dialog is built. Tapping an item passes its zero-based index to the
 * listener.
 */
package com.qualatec.cloudcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 底部操作单：若干选项加一个取消按钮，点击选项回调其序号。由 {@link #createBuilder} 创建的 Builder 设置并显示。
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        /** 点击了第 index 个选项（从 0 开始） */
        void onOtherButtonClick(int index);
    }

    /**
     * Null means the dialog gets no negative button.
     */
    private String cancelTitle;
    /**
     * Starts empty, so the item list is never built from null.
     */
    private String[] otherTitles = new String[0];
    /**
     * Zero keeps the dialog's default item colour.
     */
    private int otherTextColor;
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .items((CharSequence[]) otherTitles)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Selections are ignored while no listener is set; the cancel button never
                        // reaches the listener.
                        if (listener != null) {
                            listener.onOtherButtonClick(which);
                        }
                    }
                })
                .canceledOnTouchOutside(cancelableOnTouchOutside);
        if (otherTextColor != 0) {
            builder.itemsColor(otherTextColor);
        }
        if (cancelTitle != null) {
            builder.negativeText(cancelTitle);
        }
        return builder.build();
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final ActionSheet sheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /**
         * Goes through DialogFragment.setCancelable, which covers the back key; outside touches
         * are set separately by setCancelableOnTouchOutside.
         */
        public Builder setCancelable(boolean cancelable) {
            sheet.setCancelable(cancelable);
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherTitles = titles;
            return this;
        }

        public Builder setOtherButtonTextColor(int color) {
            sheet.otherTextColor = color;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            // Adds the sheet under the tag "actionSheet". commitAllowingStateLoss lets this run
            // even after the activity has saved its state, instead of throwing.
            fragmentManager.beginTransaction().add(sheet, "actionSheet").commitAllowingStateLoss();
            return sheet;
        }
    }
}
