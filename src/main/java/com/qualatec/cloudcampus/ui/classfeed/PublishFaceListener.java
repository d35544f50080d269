/*
 * Emoji click listener for the publish screen: it inserts the emoji text into whichever EditText
 * has focus, at the start of its selection.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.view.View;
import android.widget.EditText;

import com.qualatec.cloudcampus.view.emoji.Emojicon;

/**
 * 发布页点击表情：插入到正在输入的输入框的光标处
 */
class PublishFaceListener implements EmojiPanel.FaceListener {

    private final FeedPublishActivity activity;

    PublishFaceListener(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiconClicked(Emojicon emoji) {
        View focus = activity.getCurrentFocus();
        if (focus instanceof EditText) {
            EditText edit = (EditText) focus;
            // getSelectionStart is -1 when there is no selection, so it is clamped to 0 and the
            // emoji goes at the front.
            int start = Math.max(edit.getSelectionStart(), 0);
            edit.getText().insert(start, emoji.getEmoji());
        }
    }
}
