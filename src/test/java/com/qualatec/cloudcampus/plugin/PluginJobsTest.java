package com.qualatec.cloudcampus.plugin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.chat.ui.ConversationsActivity;
import com.qualatec.cloudcampus.module.homework.HomeworkPublishActivity;
import com.qualatec.cloudcampus.module.lesson.MoreCourseActivity;
import com.qualatec.cloudcampus.module.plugin.PluginIncompatibleActivity;
import com.qualatec.cloudcampus.ui.MainActivity;
import com.qualatec.cloudcampus.ui.address.AddressHomeActivity;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.qualatec.cloudcampus.chat.ViewActions.click;
import static com.qualatec.cloudcampus.chat.ViewActions.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PluginJobsTest extends AppHarness {

    /** The portal lists the server's plugin modules; a plugin opens its screen through its link. */
    @Test
    public void portalOpensPlugins() throws Exception {
        login("zhangli", "teacher123");
        MainActivity main = open(MainActivity.class, new Intent());
        View root = main.getWindow().getDecorView();
        // the top plugins sit in the list's header
        waitFor(() -> texts(root).contains("聊天"));
        clickRow(root, "聊天");
        assertEquals(ConversationsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the other modules follow as sections of the list
        RecyclerView list = ((PullRecyclerView) main.findViewById(R.id.pull_recycler_view)).getRecyclerView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> texts(list).contains("在线公开课"));
        clickRow(root, "在线公开课");
        MoreCourseActivity courses = open(MoreCourseActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(texts(((Toolbar) courses.findViewById(R.id.toolbar))).contains("在线公开课")); // its title
        list.scrollToPosition(2);
        waitFor(() -> texts(list).contains("通讯录"));
        clickRow(root, "通讯录");
        assertEquals(AddressHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The image views under a view that show a visible picture (opaque, not black). */
    private static int pictures(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            int pixel = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getPixel(0, 0);
            return Color.alpha(pixel) == 255 && pixel != Color.BLACK ? 1 : 0;
        }
        int n = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += pictures(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /** The portal shows the server's banner and the icons of its top plugins as the pictures served. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures are read from the screen
    public void portalShowsItsBannerAndTopPluginIcons() throws Exception {
        login("zhangli", "teacher123");
        MainActivity main = open(MainActivity.class, new Intent());
        waitFor(() -> pictures(main.findViewById(R.id.banner_frame_layout)) > 0
                && pictures(main.findViewById(R.id.top_frame_layout)) == 4);
    }

    /** A plugin this version can't open shows the incompatible page, whose button offers the update. */
    @Test
    public void incompatiblePluginOffersUpdate() throws Exception {
        login("zhangli", "teacher123");
        PluginIncompatibleActivity page = open(PluginIncompatibleActivity.class, new Intent());
        assertTrue(texts(page.getWindow().getDecorView()).contains(page.getString(R.string.plugin_incompatible_tip)));
        click(page.findViewById(R.id.empty_view_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    /** A teacher's add button drops the publishing shortcuts; a tap on one opens its publish screen. */
    @Test
    public void shortcutOpensPublishing() throws Exception {
        login("zhangli", "teacher123");
        MainActivity main = open(MainActivity.class, new Intent());
        View root = main.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("聊天"));
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        click(toolbar.getMenu().findItem(R.id.right_btn).getActionView());
        // the popup is a window of its own: its grid is found in the popup's content
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView shortcuts = (GridView) popup.getContentView().findViewById(R.id.gridView_shortCut);
        click(shortcuts.getChildAt(0).findViewById(R.id.imgView_shortcut_placeholder1));
        assertEquals(HomeworkPublishActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
