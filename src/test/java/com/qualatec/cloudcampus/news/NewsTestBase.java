package com.qualatec.cloudcampus.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.appframework.utils.ClickUtils;
import com.qualatec.cloudcampus.AppHarness;

import org.junit.Before;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the news, question and course tests: find, wait for and click what a screen shows. */
public abstract class NewsTestBase extends AppHarness {

    /** The double-click guard keeps its last click time across tests, where the clock starts again. */
    @Before
    public void forgetLastClick() throws Exception {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Runs the looper, frames included, until the screen shows a text that contains this one (a list that
     * turns visible is laid out on the next frame).
     */
    static void waitForText(final Activity activity, final String text) throws Exception {
        long end = System.currentTimeMillis() + 30000; // as AppHarness.waitFor: a request that Volley retries still lands
        while (!shows(activity, text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("\"" + text + "\" not in " + texts(root(activity)));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            scroll(root(activity));
            Thread.sleep(10);
        }
    }

    /** Runs each view's scroll step, as a drawn frame does (a tab's pager scrolls to its page); Robolectric draws none. */
    static void scroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static boolean shows(Activity activity, String text) {
        return find(root(activity), text) != null;
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first shown text view whose text contains this one (of a pager, the page in view). */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group instanceof ViewPager && group.getChildAt(i).getLeft() != group.getScrollX()) {
                    continue;
                }
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the text, or the row around it that takes the click. */
    static void click(Activity activity, String text) throws Exception {
        View view = find(root(activity), text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Waits until the screen's web view has been given its page, then finishes loading it as the browser engine would. */
    static void finishPage(final Activity activity) throws Exception {
        waitFor(() -> webView(root(activity)) != null && shadowOf(webView(root(activity))).getLastLoadedUrl() != null);
        WebView web = webView(root(activity));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen that an earlier click started, from the intent it built. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openStarted(Class<T> type) throws Exception {
        Intent intent;
        do {
            intent = nextStarted();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return open(type, intent);
    }

    /** Scrolls each shown list to its last row, as a reader swipes down. */
    static void scrollToEnd(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Types into the latest dialog's input and presses its button. */
    static void typeInDialog(String text, String button) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View content = dialog.getWindow().getDecorView();
        EditText input = findEdit(content);
        input.setText(text);
        click(find(content, button));
    }

    static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
