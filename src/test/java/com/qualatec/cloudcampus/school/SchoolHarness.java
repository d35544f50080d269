package com.qualatec.cloudcampus.school;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.account.store.PerformanceConfigStore;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.cloudcampus.protocol.MsgType;
import com.qualatec.cloudcampus.protocol.Plugin;
import com.qualatec.cloudcampus.protocol.PluginContent;
import com.qualatec.cloudcampus.protocol.PluginType;
import com.qualatec.cloudcampus.protocol.PushMessage;
import com.qualatec.cloudcampus.push.PushReceiver;
import com.qualatec.thrift.plugin.CountType;
import com.tencent.android.tpush.XGPushManager;

import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Arrays;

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

    static View find(View view, String text) {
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

    /** Hands the app a push of this type, as the Xinge stand-in delivers one while the app is in front. */
    static void push(MsgType type, PluginType plugin, String content) {
        PushMessage message = new PushMessage().setMsgType(type);
        message.setCustomData(RequestEncoder.encode(new Plugin().setPluginType(plugin).setPluginContent(new PluginContent()
                .setContent(content).setTime(System.currentTimeMillis() / 1000).setCountType(CountType.CountType_Num).setCountValue(1))));
        ByteBuffer buffer = RequestEncoder.encode(message);
        String data = Base64.encodeToString(Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit()), Base64.NO_WRAP);
        XGPushManager.deliverTextMessage(RuntimeEnvironment.getApplication(), content, "", "{\"Msg\":\"" + data + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that tapping the notification of a push of this type opens. */
    static Intent pushTarget(int pushType) {
        PendingIntent tap = new PushReceiver().buildContentIntent(RuntimeEnvironment.getApplication(), pushType);
        return shadowOf(tap).getSavedIntent();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
