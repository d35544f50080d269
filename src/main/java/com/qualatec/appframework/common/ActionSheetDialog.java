/*
 * Builds and shows a MaterialDialog list from a string array and passes the picked index to the
 * listener. The title is shown only when it is non-empty.
 */
package com.qualatec.appframework.common;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 底部选项单：列出 items，选中一项后回调其位置。
 */
public class ActionSheetDialog {

    public interface OnItemClickListener {
        void onItemClick(int which);
    }

    /**
     * Adds nothing to OnItemClickListener, so any implementation of it can be passed to show.
     */
    public interface OnActionSheetClickListener extends OnItemClickListener {
    }

    public static MaterialDialog show(Activity activity, String title, String[] items, final OnItemClickListener listener) {
        // The String[] is cast to CharSequence[] so the varargs items overload takes the array as
        // the item list.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .items((CharSequence[]) items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // A null listener is allowed, and a selection then reaches no code here.
                        if (listener != null) {
                            listener.onItemClick(which);
                        }
                    }
                });
        if (title != null && title.length() > 0) {
            builder.title(title);
        }
        return builder.show();
    }
}
