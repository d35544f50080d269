package com.qualatec.cloudcampus.chat;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Clicks on the screens of the chat, address book, camera, photo and link tests. */
public final class ViewActions {
    private ViewActions() {
    }

    /**
     * Clicks, then runs the main looper, which re-enables ButterKnife's debounced clicks. A test
     * that ended before that ran leaves them disabled, so they are enabled first.
     */
    public static void click(View view) throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row (the nearest clickable parent) of the text shown. */
    public static void clickRow(View root, String text) throws Exception {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
