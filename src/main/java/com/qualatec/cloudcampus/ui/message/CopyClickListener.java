/*
 * Click handler for homework content. It copies the clicked view's tag into the page's copyText
 * field and then shows a list dialog built from the chat_dialog_copy strings. The chosen entry's
 * text and index go back to the page through onItemSelected.
 */
package com.qualatec.cloudcampus.ui.message;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.cloudcampus.R;

/**
 * 复制作业内容：记下要复制的文字（在视图的 tag 中），弹出"复制"选项，选中后由页面复制
 */
class CopyClickListener implements View.OnClickListener {

    private final HomeworkActivity activity;

    CopyClickListener(HomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cast needs the tag to be a String, which HomeworkAdapter sets to the homework
        // content. Any other tag type throws ClassCastException here.
        activity.copyText = (String) v.getTag();
        new MaterialDialog.Builder(activity)
                .items(activity.getResources().getStringArray(R.array.chat_dialog_copy))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        activity.onItemSelected(text.toString(), which);
                    }
                })
                .show();
    }
}
