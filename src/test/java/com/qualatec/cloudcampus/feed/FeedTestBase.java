package com.qualatec.cloudcampus.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;
import com.qualatec.cloudcampus.module.feed.classfeed.ClassFeedActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedDetailActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedPublishActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the class feed and activity tests share: open as callers do, find, click, type, follow. */
public abstract class FeedTestBase extends AppHarness {

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void waitForText(Activity activity, String text) throws Exception {
        waitFor(() -> texts(root(activity)).contains(text));
    }

    /** Waits for a text further down the screen's list, scrolling the list down as a user does. */
    static void scrollToText(Activity activity, String text) throws Exception {
        waitFor(() -> {
            View list = list(root(activity));
            if (list instanceof android.widget.AbsListView) {
                ((android.widget.AbsListView) list).scrollListBy(list.getHeight() / 2);
            } else {
                list.scrollBy(0, list.getHeight() / 2);
            }
            return texts(root(activity)).contains(text);
        });
    }

    private static View list(View view) {
        if (view instanceof android.widget.AbsListView || view instanceof android.support.v7.widget.RecyclerView) {
            return view.isShown() && view.getHeight() > 0 ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Waits for a feed list's server page: the list shows its cached feeds before that lands. */
    static void waitLoaded(Activity list) throws Exception {
        waitFor(() -> !((SwipeRefreshLayout) list.findViewById(R.id.pull_recycler_view)).isRefreshing());
    }

    /** The shown views with this text, in view order. */
    static List<View> findAll(View view, String text, List<View> found) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    findAll(((ViewGroup) view).getChildAt(i), text, found);
                }
            }
        }
        return found;
    }

    static void click(View root, String text) throws Exception {
        List<View> views = findAll(root, text, new ArrayList<View>());
        assertFalse("no view shows " + text, views.isEmpty());
        View view = views.get(0);
        // a list row takes the click when the text itself has no listener
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppHarness.click(view);
    }

    static void click(Activity activity, String text) throws Exception {
        click(root(activity), text);
    }

    /** The shown feed row (AmusementFeedView) that shows the text. */
    static View row(View root, String text) {
        for (View view : findAll(root, text, new ArrayList<View>())) {
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v instanceof AmusementFeedView) {
                    return v;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The first view of this type in the view's tree. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the first input that follows the view showing the text (a feed's comment box). */
    static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses a button of the latest dialog (confirm dialogs, item lists). */
    static void clickInDialog(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        click(dialog.getWindow().getDecorView(), text);
    }

    /** Adds a photo on a publish screen as its picker hands it back (the upload scales it down: NATIVE graphics). */
    static void pickPhoto(Activity publish) throws Exception {
        File photo = new File(publish.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHarness.click(publish.findViewById(R.id.imgView_publish_photo));
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_pic", new ArrayList<>(Arrays.asList(photo.getPath()))));
    }

    /** Opens the screen that an earlier click started, from the intent it built. */
    static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return open(type, intent);
    }

    /**
     * Posts a text feed through the publish screen, as the class feed's add button starts it, and
     * waits until the server's answer has replaced the local copy (FeedDataManager).
     */
    static void postFeed(String text) throws Exception {
        FeedPublishActivity publish = open(FeedPublishActivity.class, intent(FeedPublishActivity.class).putExtra("type", 30));
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText(text);
        publish.onRightClick(null);
        waitFor(publish::isFinishing);
        waitFor(() -> {
            for (FeedBean bean : DatabaseHelper.getInstance().getFeedBeanDao().queryForEq("isFake", true)) {
                if (bean.fakeFeed != null && bean.fakeFeed.link != null && text.equals(bean.fakeFeed.link.getText())) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The signed-in user posts a feed; another teacher of the class comments "收到" on it in its detail. */
    static void commentOnNewFeed(String text) throws Exception {
        postFeed(text);
        switchTo("wangqiang", "teacher456");
        ClassFeedActivity list = open(ClassFeedActivity.class, intent(ClassFeedActivity.class));
        waitForText(list, text);
        comment(openFeedDetail(list, text), "收到");
    }

    /** Opens the detail of the class feed's post that shows text, by its 查看详情. */
    static FeedDetailActivity openFeedDetail(ClassFeedActivity list, String text) throws Exception {
        click(list, "查看详情");
        FeedDetailActivity detail = openStarted(list, FeedDetailActivity.class);
        waitForText(detail, text);
        return detail;
    }

    /** Comments text on the detail's post and waits until the detail shows it. */
    static void comment(FeedDetailActivity detail, String text) throws Exception {
        firstEdit(root(detail)).setText(text);
        click(detail, "评论");
        waitFor(() -> texts(root(detail)).toString().contains(text));
    }

    /** What the stand-in serves at a URL that a screen's web view was given, as the browser engine gets it. */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Logs out and logs in with another account, as a user switches accounts. */
    static void switchTo(String account, String password) throws Exception {
        AccountManager.getInstance().logout();
        login(account, password);
    }
}
