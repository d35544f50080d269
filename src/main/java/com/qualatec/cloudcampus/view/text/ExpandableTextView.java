/*
 * A vertical container holding a text view and, below it, a tap target that switches the text
 * between five collapsed lines and its full length. The expanded flag drives both the line limit
 * and the label, while the target's visibility is decided only after layout, when the line count
 * is known. Rows in a list share one SparseBooleanArray owned by the caller, keyed by position, so
 * a recycled view restores the right state in setText and writes changes back on each tap.
 * Listeners hear about a change only after the new state is applied.
 */
package com.qualatec.cloudcampus.view.text;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.utils.SpannableUtils;
import com.qualatec.thrift.cloudcampus.LinkText;

/**
 * 可展开/收起的文本：内容超过 MAX_COLLAPSED_LINES 行时收起显示，并在下方显示"全文"/"收起"，
 * 点击切换。列表中各行的展开状态按位置保存在调用方给的 SparseBooleanArray 中。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 5;
    private static final String TEXT_EXPAND = "全文";
    private static final String TEXT_COLLAPSE = "收起";

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private final TextView contentView;
    private final TextView toggleView;
    private boolean expanded;
    /**
     * Owned by the caller; may be null, in which case state is not remembered between bindings.
     */
    private SparseBooleanArray expandStates;
    /**
     * The key into expandStates for the row currently shown.
     */
    private int position;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        // 列表行中按 R.id.expandable_text 找到的就是正文
        contentView.setId(R.id.expandable_text);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextColor(0xFF4CAF50);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(this);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置内容，并按 expandStates 中 position 的记录恢复展开状态
     */
    public void setText(CharSequence text, SparseBooleanArray expandStates, int position) {
        this.expandStates = expandStates;
        this.position = position;
        // A position with no entry, or a null array, shows collapsed.
        this.expanded = expandStates != null && expandStates.get(position, false);
        contentView.setText(text);
        // Applied before posting so the line limit is already in place for the layout that the
        // posted check reads.
        applyState();
        // 行数要在排版后才知道，之后再决定是否需要"全文"
        contentView.post(new Runnable() {
            @Override
            public void run() {
                updateToggle();
            }
        });
    }

    /**
     * LinkText 内容：其中的链接着色并可点击
     */
    public void setText(LinkText linkText, SparseBooleanArray expandStates, int position) {
        // The styled text goes through the plain setText, so state restore and the toggle check
        // work the same way for both kinds of content.
        setText(SpannableUtils.buildLinkText(getContext(), linkText, 14), expandStates, position);
        // Set after the text so the new links respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CharSequence getText() {
        return contentView.getText();
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setContentOnLongClickListener(OnLongClickListener listener) {
        contentView.setOnLongClickListener(listener);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void applyState() {
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        toggleView.setText(expanded ? TEXT_COLLAPSE : TEXT_EXPAND);
    }

    private void updateToggle() {
        // An expanded view keeps the target so the user can collapse it; text of 8 lines shows it
        // while collapsed, text of 3 lines hides it.
        boolean needToggle = expanded || contentView.getLineCount() > MAX_COLLAPSED_LINES;
        toggleView.setVisibility(needToggle ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        if (expandStates != null) {
            // Saved before redrawing so a recycled row bound later reads the new state.
            expandStates.put(position, expanded);
        }
        applyState();
        updateToggle();
        if (listener != null) {
            listener.onExpandStateChanged(contentView, expanded);
        }
    }
}
