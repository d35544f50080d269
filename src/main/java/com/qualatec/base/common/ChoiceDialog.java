/*
 * Shows a list-choice dialog through DialogUtils and forwards each choice, with the same text and
 * index, to this class's own listener type.
 */
package com.qualatec.base.common;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.util.DialogUtils;

/**
 * 选项框，交给 DialogUtils 显示。
 */
public class ChoiceDialog {

    public interface ChoiceListener {
        void onChoice(CharSequence text, int which);
    }

    /**
     * 选项取自数组资源 itemsRes。
     */
    public static MaterialDialog show(Context context, int itemsRes, final ChoiceListener listener) {
        // The returned dialog lets the caller dismiss it. listener is not checked here, so a null
        // listener fails only when a choice is made.
        return DialogUtils.show(context, itemsRes, new DialogUtils.ChoiceListener() {
            @Override
            public void onChoice(CharSequence text, int which) {
                listener.onChoice(text, which);
            }
        });
    }
}
