/*
 * An EditText that can insert an Emojicon's text at the cursor or in place of the selected text.
 */
package com.qualatec.cloudcampus.view.text;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.qualatec.cloudcampus.view.emoji.Emojicon;

/**
 * 可输入 Emoji 表情的输入框
 */
public class RichEditText extends EditText {

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 在光标处插入表情，有选中文字时替换选中部分
     */
    public void insertEmojicon(Emojicon emojicon) {
        if (emojicon == null) {
            return;
        }
        // A negative selection index is clamped to 0, so the emoji then goes at the start of the
        // text.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        Editable text = getText();
        // A selection dragged backward has start after end, for example 7 and 3, so min and max
        // give the range 3 to 7 for the replace.
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }
}
