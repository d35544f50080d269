package com.qualatec.cloudcampus.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedPublishActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedScopeSetActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import campus.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish screen's views: the scope chooser and the photos, which are uploaded to the file store. */
public class PublishFeedTest extends FeedTestBase {

    @Test
    public void scopeChosenOnItsScreenShowsOnThePublishScreen() throws Exception {
        login("wangqiang", "teacher456");
        FeedPublishActivity publish = open(FeedPublishActivity.class, intent(FeedPublishActivity.class));
        click(publish, "全校师生");
        Intent started = shadowOf(publish).getNextStartedActivityForResult().intent;
        FeedScopeSetActivity scope = open(FeedScopeSetActivity.class, started);
        ListView rows = (ListView) scope.findViewById(R.id.feed_scope_list);
        rows.performItemClick(rows.getChildAt(2), 2, 2); // a class of the teacher
        scope.onRightClick(null);
        shadowOf(publish).receiveResult(started, shadowOf(scope).getResultCode(), shadowOf(scope).getResultIntent());
        assertTrue(texts(root(publish)).contains(rows.getItemAtPosition(2).toString()));
    }

    @Test
    public void pickedPhotoIsUploadedWithTheFeed() throws Exception {
        login("zhangli", "teacher123");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FeedPublishActivity publish = open(FeedPublishActivity.class, intent(FeedPublishActivity.class));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        publish.findViewById(R.id.imgView_publish_photo).performClick(); // the add cell opens the picker
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_pic", picked));
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("带照片的动态");
        publish.onRightClick(null);
        waitFor(publish::isFinishing);
        waitFor(() -> !server.getStore().files("").isEmpty());
        Store.StoredFile stored = server.getStore().files("").get(0);
        assertTrue(stored.path, stored.path.startsWith("image_") || stored.path.contains("/image_"));
        assertEquals('\u00ff', (char) (stored.bytes[0] & 0xff)); // a JPEG
    }
}
