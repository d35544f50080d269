package com.qualatec.cloudcampus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.LoginObserver;
import com.qualatec.cloudcampus.net.NetConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import campus.server.CampusServer;
import campus.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started in-process on a free loopback
 * port; the app reaches it through its own saved server address setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = new CampusServer(Store.seeded()).start(0);
        NetConfig.setPrivatizationAddress(server.getUrl(), server.getUrl());
        // the app's singletons outlive a test: whoever an earlier test logged in logs out
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().logout();
        }
    }

    @After
    public void stopServer() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // runs what a last click posted (ButterKnife re-enables clicks)
        // the test's screens are gone: answers still on the way would reach the next test's screens
        java.lang.reflect.Field queue = com.qualatec.cloudcampus.net.CloudRequestManager.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((com.android.volley.RequestQueue) queue.get(null)).cancelAll(request -> true);
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000; // a request that Volley retries after its 10 s timeout still lands
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Logs in through AccountManager as the login screen does, and waits for the answer. */
    public static void login(String account, String password) throws Exception {
        final String[] outcome = new String[1];
        AccountManager.getInstance().login(new LoginObserver() {
            @Override
            public void onLoginSuccess(boolean isFirst) {
                outcome[0] = "ok";
            }

            @Override
            public void onLoginError(String msg, int code) {
                outcome[0] = "error " + code + " " + msg;
            }
        }, account, password, null, null, null);
        waitFor(() -> outcome[0] != null);
        assertTrue(outcome[0], "ok".equals(outcome[0]));
    }

    /** Creates, starts and resumes an activity from its intent. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /**
     * Taps a view as a user could: it must be shown, have a size and lie inside its window (a view in a
     * scrolling container is scrolled to first, as a user would). Then runs the main looper, which
     * re-enables ButterKnife's debounced clicks; a test that ended before that ran leaves them
     * disabled, so they are enabled first.
     */
    public static void click(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getClass().getSimpleName() + (view.getId() > 0
                ? " " + view.getResources().getResourceEntryName(view.getId()) : "");
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = view.getRootView();
        assertTrue(name + " lies outside the window", view.getGlobalVisibleRect(rect)
                && rect.intersect(0, 0, root.getWidth(), root.getHeight()));
        java.lang.reflect.Field enabled =
                butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title that the screen's title bar shows (the bar must be shown). */
    public static String title(Activity screen) {
        View title = screen.findViewById(R.id.toolbar_title);
        assertTrue("no title bar", title != null && title.isShown());
        return ((TextView) title).getText().toString();
    }

    /** The screen shows the title bar with its title, and the bar's back control closes it. */
    public static void assertTitleBarCloses(Activity screen, String title) throws Exception {
        assertEquals(title, title(screen));
        click(screen.findViewById(R.id.left_back_btn));
        assertTrue(screen.isFinishing());
    }

    /** A finger put on the screen at (x, y), moved to toY in small steps and lifted. */
    public static void drag(View root, float x, float y, float toY) {
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 20f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 210, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a screen shows, in view order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
