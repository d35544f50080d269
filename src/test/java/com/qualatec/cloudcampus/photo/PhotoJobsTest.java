package com.qualatec.cloudcampus.photo;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.common.AlbumActivity;
import com.qualatec.cloudcampus.ui.common.AlbumImageViewPagerActivity;
import com.qualatec.cloudcampus.ui.common.ClipActivity;
import com.qualatec.cloudcampus.ui.common.ImageViewPagerActivity;
import com.qualatec.cloudcampus.ui.common.TipActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoPreviewWithDeleteActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoSelectedGridActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoSelectedPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static com.qualatec.cloudcampus.chat.ViewActions.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoJobsTest extends AppHarness {

    static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /** Deleting in the preview asks first, removes the current picture and hands back the rest. */
    @Test
    public void previewDeletesPictures() throws Exception {
        String a = image("a.png");
        String b = image("b.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewWithDeleteActivity.class);
        intent.putStringArrayListExtra(PhotoPreviewWithDeleteActivity.FILES, new ArrayList<>(Arrays.asList(a, b)));
        PhotoPreviewWithDeleteActivity preview = open(PhotoPreviewWithDeleteActivity.class, intent);

        click(preview.findViewById(R.id.tv_delete));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(!preview.isFinishing());
        click(preview.findViewById(R.id.tv_delete));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        click(preview.findViewById(R.id.imgBtn_back));
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(Arrays.asList(b), shadowOf(preview).getResultIntent().getStringArrayListExtra(PhotoPreviewWithDeleteActivity.FILES));
    }

    /** Paging through picked pictures checks them up to the limit of nine and hands back the selection. */
    @Test
    public void selectedPagerKeepsLimit() throws Exception {
        String a = image("a.png");
        String b = image("b.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectedPagerActivity.class);
        intent.putStringArrayListExtra("all_pic_path", new ArrayList<>(Arrays.asList(a, b)));
        intent.putStringArrayListExtra("selected_pic", new ArrayList<String>());
        intent.putExtra("selected_pic_count", 8);
        PhotoSelectedPagerActivity pager = open(PhotoSelectedPagerActivity.class, intent);
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.tv_indicator_info)).getText().toString());

        click(pager.findViewById(R.id.chk_album_preview_photos_select_wrap));
        pager.onPageSelected(1);
        click(pager.findViewById(R.id.chk_album_preview_photos_select_wrap));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1"));

        click(pager.findViewById(R.id.btn_media_preview_finish));
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        assertEquals(Arrays.asList(a), shadowOf(pager).getResultIntent().getStringArrayListExtra("selected_pic"));
    }

    /** The album's preview pages through the pictures; a checked one is counted on the button and handed back. */
    @Test
    public void albumPreviewSelects() throws Exception {
        String a = image("a.png");
        String b = image("b.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumImageViewPagerActivity.class);
        intent.putStringArrayListExtra(AlbumImageViewPagerActivity.EXTRA_PAGE_IMAGES, new ArrayList<>(Arrays.asList(a, b)));
        intent.putStringArrayListExtra(AlbumImageViewPagerActivity.EXTRA_SELECTED_IMAGES, new ArrayList<String>());
        intent.putExtra(AlbumImageViewPagerActivity.EXTRA_PAGE_INDICATOR, 1);
        intent.putExtra(AlbumImageViewPagerActivity.EXTRA_SELECTED_PIC_COUNT, 2);
        AlbumImageViewPagerActivity pager = open(AlbumImageViewPagerActivity.class, intent);
        assertTrue(texts(pager.getWindow().getDecorView()).contains("2/2"));

        click(pager.findViewById(R.id.ll_chk_album_preview_photos_select_wrap));
        assertEquals("确定(1/7)", ((TextView) pager.findViewById(R.id.btn_media_preview_finish)).getText().toString());
        click(pager.findViewById(R.id.btn_media_preview_finish));
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        assertEquals(Arrays.asList(b), shadowOf(pager).getResultIntent().getStringArrayListExtra(AlbumActivity.SELECTED_PIC_KEY));
    }

    /** Choosing a single picture goes through the album and hands back its path. */
    @Test
    public void gridReturnsAlbumChoice() throws Exception {
        String a = image("a.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectedGridActivity.class);
        intent.putExtra("gallery_options", new PhotoSelectedGridActivity.GalleryOptions(null, 0, true));
        PhotoSelectedGridActivity grid = open(PhotoSelectedGridActivity.class, intent);
        Intent album = shadowOf(grid).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(8, album.getIntExtra(AlbumActivity.SELECTED_COUNT_KEY, 0));

        Intent picked = new Intent().putStringArrayListExtra(AlbumActivity.SELECTED_PIC_KEY, new ArrayList<>(Arrays.asList(a)));
        shadowOf(grid).receiveResult(album, Activity.RESULT_OK, picked);
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertEquals(a, shadowOf(grid).getResultIntent().getStringExtra("selected_pic"));
    }

    /** The album lists the device's pictures, newest first after the camera tile; a checked one is handed back. */
    @Test
    public void albumListsAndReturnsPictures() throws Exception {
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        String older = image("older.png");
        String newer = image("newer.png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String path : Arrays.asList(older, newer)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.DATE_ADDED, path.equals(older) ? 100 : 200);
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        AlbumActivity album = open(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class));
        GridView grid = (GridView) album.findViewById(R.id.gv_media_in_folder);
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(Arrays.asList("Camera", newer, older), Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1), grid.getAdapter().getItem(2)));

        click(grid.getChildAt(1).findViewById(R.id.chk_media_select));
        click(album.findViewById(R.id.btn_media_finish));
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(Arrays.asList(newer), shadowOf(album).getResultIntent().getStringArrayListExtra(AlbumActivity.SELECTED_PIC_KEY));
    }

    /** The device's image store, as the media provider keeps it. */
    public static class DeviceImages extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text, date_added integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Saving the clip writes the clipped picture and hands back its path. */
    @Test
    public void clipSavesPicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipActivity.class);
        intent.putExtra(ClipActivity.ORIGINAL_PATH, image("a.png"));
        ClipActivity clip = open(ClipActivity.class, intent);
        clip.onRightClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        assertTrue(new File(shadowOf(clip).getResultIntent().getStringExtra(ClipActivity.CIRCLE_PATH)).length() > 0);
    }

    /** A long press on a picture in the viewer offers to save it, and saving writes it to the pictures folder. */
    @Test
    public void viewerSavesPicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPagerActivity.class);
        intent.putStringArrayListExtra(ImageViewPagerActivity.EXTRA_PAGE_IMAGES, new ArrayList<>(Arrays.asList(image("a.png"))));
        ImageViewPagerActivity viewer = open(ImageViewPagerActivity.class, intent);
        final ImageView[] picture = new ImageView[1];
        waitFor(() -> {
            picture[0] = findImage(viewer.getWindow().getDecorView());
            return picture[0] != null && picture[0].getDrawable() instanceof BitmapDrawable;
        });
        picture[0].performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog sheet = (MaterialDialog) ShadowDialog.getLatestDialog();
        shadowOf(sheet.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith("已保存到"));
        assertTrue(new File(toast.substring("已保存到".length())).length() > 0);
    }

    static ImageView findImage(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tip shows the title and text it is given. */
    @Test
    public void tipShowsMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipActivity.class);
        intent.putExtra(TipActivity.DIALOG_TITLE, "提示");
        intent.putExtra(TipActivity.DIALOG_CONTENT, "作业已提交");
        TipActivity tip = open(TipActivity.class, intent);
        assertTrue(texts(tip.getWindow().getDecorView()).containsAll(Arrays.asList("提示", "作业已提交")));
    }
}
