package com.qualatec.cloudcampus.school;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.account.store.PerformanceConfigStore;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the notice, homework and behaviour tests. */
public abstract class SchoolHarness extends AppHarness {

    /** Logs in and waits for the class list and behaviour configs that the login refreshes. */
    static void loginReady(String account, String password) throws Exception {
        login(account, password);
        waitFor(() -> !ClassListStore.getInstance().getClassList().isEmpty()
                && !PerformanceConfigStore.getInstance().getConfigMap().isEmpty());
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, intent(type));
    }

    /** Whether the screen shows a text containing the given part. */
    static boolean shows(Activity activity, String part) {
        for (String text : texts(activity.getWindow().getDecorView())) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static void waitShows(final Activity activity, final String part) throws Exception {
        try {
            waitFor(() -> shows(activity, part));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + part + "\" in " + texts(activity.getWindow().getDecorView()));
        }
    }

    /** Taps the first visible view that shows exactly this text, as a user could (AppHarness.click). */
    static void click(Activity activity, String text) throws Exception {
        click(activity.getWindow().getDecorView(), text);
    }

    static void click(View root, String text) throws Exception {
        View view = find(root, text);
        assertNotNull("no view " + text + " in " + texts(root), view);
        // The listener may sit on a row that holds the text.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Taps the list row that shows this text, as a finger on an AdapterView does. */
    static void clickRow(Activity activity, String text) {
        clickRow(activity.getWindow().getDecorView(), text);
    }

    static void clickRow(View root, String text) {
        View view = find(root, text);
        assertNotNull("no row " + text + " in " + texts(root), view);
        View row = view;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        assertTrue("row " + text + " can't be tapped", row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen that the activity started last, which must be of the given class. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
