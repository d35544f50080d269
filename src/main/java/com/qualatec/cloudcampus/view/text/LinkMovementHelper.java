/*
 * A movement method that acts only on presses and releases landing on a clickable span and ignores
 * every other touch, so the TextView keeps its own click and long press. Touches are mapped from
 * view coordinates into text-layout coordinates to find the character under the finger. One lazily
 * created instance is shared.
 */
package com.qualatec.cloudcampus.view.text;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理链接点击的 MovementMethod：点在链接上时交给链接，其余触摸不消费，
 * 使 TextView 自身的点击、长按照常工作。
 */
public class LinkMovementHelper extends LinkMovementMethod {

    private static LinkMovementHelper instance;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Moves and other actions fall through to the TextView, so scrolling and long press keep
        // working.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Converts the touch to layout coordinates by removing the padding and adding the current
        // scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            // The text has not been laid out yet, so there is nothing to hit-test.
            return false;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-length range returns the spans that cover the character at offset.
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        // The press is claimed on DOWN so the release comes back here, and the link fires only on
        // UP; overlapping spans use the first one returned.
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        }
        return true;
    }
}
