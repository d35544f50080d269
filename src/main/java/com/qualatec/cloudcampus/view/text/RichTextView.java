/*
 * A TextView subclass with only the two basic constructors and no behaviour of its own.
 */
package com.qualatec.cloudcampus.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示富文本（Emoji、链接等 Span）的 TextView
 */
public class RichTextView extends TextView {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
