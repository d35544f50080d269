package com.qualatec.cloudcampus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle(); // runs what a last click posted (ButterKnife re-enables clicks)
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
