package com.qualatec.cloudcampus.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


/** Clicks on the screens of the chat, address book, camera, photo and link tests. */
public final class ViewActions {
    private ViewActions() {
    }

    /** Taps the view as a user could (AppHarness.click). */
    public static void click(View view) throws Exception {
        com.qualatec.cloudcampus.AppHarness.click(view);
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
