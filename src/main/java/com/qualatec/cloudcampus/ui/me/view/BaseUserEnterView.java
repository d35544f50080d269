/*
 * Builds a horizontal settings row in code. A title text takes the free width, and a tag text sits
 * on the right; the tag's colour shows whether it holds a prompt or an ordinary value. The title
 * can come from android:text in the layout XML or from the setters.
 */
package com.qualatec.cloudcampus.ui.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "我"页面的入口行：左边标题，右边标签文字
 */
public class BaseUserEnterView extends LinearLayout {

    private static final int TAG_HINT_COLOR = Color.parseColor("#FFFF6600");
    private static final int TAG_NORMAL_COLOR = Color.parseColor("#FF999999");

    private final TextView titleView;
    private final TextView tagView;

    public BaseUserEnterView(Context context) {
        this(context, null);
    }

    public BaseUserEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12dp to pixels for the current screen; at density 2 this gives 24 pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        // Zero width with weight 1 lets the title fill the space the tag leaves, which pushes the
        // tag to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Reads only the standard text attribute, and a.recycle() must follow so that the
        // TypedArray is returned.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text}); // 布局中给出的标题
        titleView.setText(a.getText(0));
        a.recycle();
        tagView = new TextView(context);
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleRes(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 醒目颜色的标签，如"未设置"
     */
    public void setTagText(String text) {
        tagView.setTextColor(TAG_HINT_COLOR);
        tagView.setText(text);
    }

    /**
     * 普通颜色的标签，如已设置的值
     */
    public void setNormalTagText(String text) {
        tagView.setTextColor(TAG_NORMAL_COLOR);
        tagView.setText(text);
    }
}
