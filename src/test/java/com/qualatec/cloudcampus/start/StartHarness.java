package com.qualatec.cloudcampus.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.account.AccountManager;

import org.junit.Before;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the start, account and profile tests. */
public abstract class StartHarness extends AppHarness {

    /** The app's singletons outlive a test: each test starts logged out, as after the app's own logout. */
    @Before
    public void loggedOut() {
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().logout();
        }
    }

    /** Waits until the screen starts another one (network answers, delays), and returns that intent. */
    public static Intent nextStarted(Activity screen) throws Exception {
        long end = System.currentTimeMillis() + 30000; // as AppHarness.waitFor: a request that Volley retries still lands
        Intent next;
        // idles at least once: a click's debouncing listener posts the re-enabling of clicks
        ShadowLooper.idleMainLooper();
        while ((next = shadowOf(screen).getNextStartedActivity()) == null) {
            assertTrue("no screen started", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return next;
    }

    /** Asserts that the screen started the given one, and opens it from that intent. */
    public static <T extends Activity> T follow(Activity screen, Class<T> type) throws Exception {
        Intent intent = nextStarted(screen);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    public static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Clicks a row of a list as the user taps it: the row is scrolled to and shown, with a size. */
    public static void clickRow(ListView list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " is not shown", row != null && row.isShown() && row.getHeight() > 0);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }
}
