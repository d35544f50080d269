/*
 * Robolectric tests for resources and two view helpers: every layout in R.layout is inflated, the
 * popup menu's title is checked, and the soft keyboard helper's shown and hidden calls are
 * checked. The inflation test sets up one plain AppCompatActivity, but uses the activities listed
 * in SCREENS for the layouts named there. It inflates each layout into a new FrameLayout and
 * gathers failures into one message, so one broken layout does not hide the rest. root reads a
 * layout's first start tag so that a merge root is attached to its parent, which LayoutInflater
 * requires for merge. The keyboard test waits for the helper's watcher thread, shrinks the
 * container by 500 pixels and restores it, expecting one shown call and then one hidden call.
 */
package com.qualatec.cloudcampus.res;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedPublishActivity;
import com.qualatec.cloudcampus.module.homework.HomeworkPublishActivity;
import com.qualatec.cloudcampus.module.homeworkCheck.HomeworkCommitActivity;
import com.qualatec.cloudcampus.module.notice.NoticePublishActivity;
import com.qualatec.cloudcampus.module.question.QuestionPublishActivity;
import com.qualatec.cloudcampus.view.input.SoftKeyboardHelper;
import com.qualatec.cloudcampus.view.popupmenu.PopupMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** The layouts whose views need their own screen: the publish views work only in a publish screen, the point card list comes from its screen's theme. */
    private static final Object[][] SCREENS = {
        {"activity_publish_feed", FeedPublishActivity.class},
        {"activity_publish_homework", HomeworkPublishActivity.class},
        {"activity_publish_notice", NoticePublishActivity.class},
        {"activity_publish_question", QuestionPublishActivity.class},
        {"activity_publish_commit_homework", HomeworkCommitActivity.class},
        {"activity_point_card", com.qualatec.cloudcampus.module.garden.PointCardActivity.class},
        {"activity_point_card", com.qualatec.cloudcampus.ui.me.PointCardActivity.class},
    };

    /** Every layout inflates in an activity of the app's theme, inside a parent as its screen or list gives it. */
    @Test
    public void everyLayoutInflates() throws Exception {
        // setup() takes the activity through create and resume; this one activity serves every
        // layout that has no entry in SCREENS.
        Activity any = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StringBuilder failures = new StringBuilder();
        // The public static int fields of R.layout are the layout ids, so reflection reaches each
        // layout without a hand-kept list.
        for (Field field : R.layout.class.getFields()) {
            List<Activity> screens = new ArrayList<>();
            for (Object[] screen : SCREENS) {
                if (screen[0].equals(field.getName())) {
                    // Screen activities are only built, not created, so none of their own onCreate
                    // work runs; they only lend the inflater their context.
                    screens.add(Robolectric.buildActivity((Class<? extends Activity>) screen[1]).get());
                }
            }
            // Layouts that match no entry fall back to the shared activity.
            if (screens.isEmpty()) {
                screens.add(any);
            }
            // getInt(null) works because the R fields are static.
            int id = field.getInt(null);
            // One try covers every activity of a layout, so the first failure ends that layout and
            // its later screens are not tried.
            try {
                for (Activity activity : screens) {
                    LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), "merge".equals(root(activity, id))); // a merge joins its parent
                }
            } catch (Throwable e) {
                // InflateException wraps what a view's constructor threw, so the innermost cause
                // is appended next to the outer error to name the actual failure.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.append('\n').append(field.getName()).append(": ").append(e).append(" <- ").append(cause);
            }
        }
        // The message lists each failing layout with its error; an empty builder means every
        // layout inflated.
        assertTrue(failures.toString(), failures.length() == 0);
    }

    /** The popup menu shown with a title shows the title above its rows. */
    @Test
    public void popupMenuShowsTitle() throws Exception {
        Activity any = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PopupMenuView menu = new PopupMenuView(any);
        menu.setItems(Arrays.asList("全部", "未读"), 0);
        // show follows showWithTitle, and the main looper is then idled so work posted while
        // showing runs before isShown and the texts are read.
        menu.showWithTitle(any.findViewById(android.R.id.content), "筛选");
        menu.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isShown());
        // The texts are printed as the failure message, so a missing title shows what was there
        // instead.
        assertTrue(AppHarness.texts(menu).toString(), AppHarness.texts(menu).containsAll(Arrays.asList("筛选", "全部", "未读")));
    }

    /** The keyboard helper reports the keyboard shown when the screen's bottom moves up, and hidden when it comes back. */
    @Test
    public void keyboardHelperReportsShownThenHidden() throws Exception {
        Activity any = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(any);
        // The container is made the content view and laid out first, so it has a real height
        // before the helper watches it.
        any.setContentView(container);
        shadowOf(Looper.getMainLooper()).idle();
        SoftKeyboardHelper helper = new SoftKeyboardHelper(container, (InputMethodManager) any.getSystemService(Context.INPUT_METHOD_SERVICE));
        List<String> calls = new CopyOnWriteArrayList<>(); // told on the helper's own thread
        helper.setKeyboardListener(new SoftKeyboardHelper.KeyboardStateListener() {
            @Override
            public void onShown() {
                calls.add("shown");
            }

            @Override
            public void onHidden() {
                calls.add("hidden");
            }
        });
        // The layout is changed only once the watcher is parked, so the resize below is not missed
        // before the watcher starts waiting.
        AppHarness.waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> // its watcher waits to be woken
                thread.getClass().getName().endsWith("KeyboardWatcher") && thread.getState() == Thread.State.WAITING));
        helper.showKeyboard();
        container.getLayoutParams().height = container.getHeight() - 500; // the keyboard takes the lower part of the window
        container.requestLayout();
        AppHarness.waitFor(() -> calls.size() == 1);
        // Back to full height reads as the keyboard gone, giving the second call.
        container.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
        container.requestLayout();
        // Each wait returns once the listener has one more call; the order is checked only after
        // stopWatching ends the watcher.
        AppHarness.waitFor(() -> calls.size() == 2);
        helper.stopWatching();
        assertEquals(Arrays.asList("shown", "hidden"), calls);
    }

    /** The name of a layout's root tag. */
    private static String root(Activity activity, int id) throws Exception {
        XmlResourceParser parser = activity.getResources().getLayout(id);
        // Skips the document start and anything before the root element; the first START_TAG is
        // the root.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        // For a layout with a merge root this returns "merge", which sets attachToRoot in
        // everyLayoutInflates.
        return parser.getName();
    }
}
