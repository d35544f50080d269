package com.qualatec.cloudcampus.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.qualatec.cloudcampus.AppHarness;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class ChatProbeTest extends AppHarness {

    private void probe(String cls, Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
            if (intent == null) intent = new Intent();
            intent.setClass(RuntimeEnvironment.getApplication(), type);
            Activity a = open(type, intent);
            for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
            System.out.println("PROBE OK " + cls + " " + texts(a.getWindow().getDecorView()) + " next=" + org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity());
        } catch (Throwable t) {
            System.out.println("PROBE FAIL " + cls + " " + t);
            Throwable c = t; while (c.getCause() != null) c = c.getCause();
            System.out.println("  cause " + c);
            StackTraceElement[] st = c.getStackTrace();
            for (int i = 0; i < Math.min(12, st.length); i++) System.out.println("    at " + st[i]);
        }
    }

    @Test
    public void probeAll() throws Exception {
        login("zhangli", "teacher123");
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        Bitmap bm = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(img); bm.compress(Bitmap.CompressFormat.PNG, 100, out); out.close();
        ArrayList<String> imgs = new ArrayList<>(Arrays.asList(img.getPath()));
        String p = "com.qualatec.cloudcampus.";
        probe(p + "ui.message.ChatListActivity", null);
        probe(p + "module.chat.ui.ConversationsActivity", null);
        probe(p + "ui.address.AddressHomeActivity", null);
        probe(p + "module.plugin.PluginIncompatibleActivity", null);
        probe(p + "module.camera.CameraListActivity", null);
        probe(p + "module.camera.CameraSettingsActivity", null);
        probe(p + "module.camera.CameraActivity", null);
        probe(p + "ui.common.AlbumActivity", new Intent().putExtra("selected_pic_count", 3));
        probe(p + "ui.common.AlbumImageViewPagerActivity", new Intent().putStringArrayListExtra("page_images", imgs).putStringArrayListExtra("selected_images", new ArrayList<String>()).putExtra("selected_pic_count", 3));
        probe(p + "ui.common.ClipActivity", new Intent().putExtra("original_path", img.getPath()));
        probe(p + "ui.ClipActivity", new Intent().putExtra("original_path", img.getPath()));
        probe(p + "ui.common.ImageViewPagerActivity", new Intent().putStringArrayListExtra("page_images", imgs));
        probe(p + "ui.common.DigitalImageViewPagerActivity", new Intent().putStringArrayListExtra("page_images", imgs));
        probe(p + "ui.common.OriginalAvatarActivity", new Intent().putExtra("original_avatar_url", "file://" + img.getPath()));
        probe(p + "ui.common.PersonalCardActivity", new Intent().putExtra("personal_user_id", "1001"));
        probe(p + "ui.common.PreviewActivity", new Intent().putStringArrayListExtra("orign_files", imgs));
        probe(p + "ui.common.TipActivity", new Intent().putExtra("dialog_title", "T").putExtra("dialog_content", "C"));
        probe(p + "ui.common.photo.PhotoClipActivity", new Intent().putExtra("original_path", img.getPath()));
        probe(p + "ui.common.photo.PhotoPreviewPagerActivity", new Intent().putStringArrayListExtra("page_images", imgs));
        probe(p + "ui.common.photo.PhotoPreviewPagerWithDigitalActivity", new Intent().putStringArrayListExtra("page_images", imgs));
        probe(p + "ui.common.photo.PhotoPreviewWithDeleteActivity", new Intent().putStringArrayListExtra("orign_files", imgs));
        probe(p + "ui.common.photo.PhotoSelectedPagerActivity", new Intent().putStringArrayListExtra("all_pic_path", imgs).putStringArrayListExtra("selected_pic", new ArrayList<String>()).putExtra("selected_pic_count", 3));
        probe(p + "ui.common.photo.PhotoSelectedGridActivity", new Intent().putExtra("gallery_options", new com.qualatec.cloudcampus.ui.common.photo.PhotoSelectedGridActivity.GalleryOptions(null, 0, false)));
        probe(p + "jsbridge.WebActivity", new Intent().putExtra("URL", server.getUrl() + "/files/x.html"));
        probe("com.google.zxing.activity.CaptureActivity", null);
        probe(p + "ui.chat.PrivateChatActivity", new Intent().putExtra("conversationId", "1002"));
        probe(p + "ui.chat.GroupChatActivity", new Intent().putExtra("conversationId", "101"));
        probe(p + "ui.chat.GroupChatInfoActivity", new Intent().putExtra("conversationId", "101"));
        probe(p + "module.chat.ui.ChatActivity", new Intent().putExtra("conversations_identify", "1002"));
        probe(p + "ui.MainActivity", null);
    }
}
