/*
 * Robolectric tests of the picture screens: previews that delete, pagers and an album that pick up
 * to a limit, the clip screens, the viewers that save on a long press and close on a tap, and the
 * tip. image writes a small PNG on disk to stand for a picture, and served puts one on the test
 * server for the screens that load by URL. The album tests register DeviceImages, an in-memory
 * SQLite provider, under the media store's authority before the album opens. Its subclasses stall
 * a folder listing or refuse every query. Each outcome is read from the activity shadow's result
 * code and result intent, or from the latest toast or dialog.
 */
package com.qualatec.cloudcampus.photo;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.cloudcampus.AppConstants;
import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.chat.ViewActions;
import com.qualatec.cloudcampus.ui.common.AlbumActivity;
import com.qualatec.cloudcampus.ui.common.AlbumImageViewPagerActivity;
import com.qualatec.cloudcampus.ui.common.ClipActivity;
import com.qualatec.cloudcampus.ui.common.DigitalImageViewPagerActivity;
import com.qualatec.cloudcampus.ui.common.ImageViewPagerActivity;
import com.qualatec.cloudcampus.ui.common.OriginalAvatarActivity;
import com.qualatec.cloudcampus.ui.common.PreviewActivity;
import com.qualatec.cloudcampus.ui.common.TipActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoClipActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoPreviewPagerActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoPreviewPagerWithDigitalActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoPreviewWithDeleteActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoSelectedGridActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoSelectedPagerActivity;
import com.qualatec.cloudcampus.view.PageIndicatorView;
import com.qualatec.cloudcampus.view.image.UrlTouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.qualatec.cloudcampus.chat.ViewActions.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoJobsTest extends AppHarness {

    /**
     * Writes the picture into the app's cache directory and returns its path.
     */
    static String image(String name) throws Exception {
        return image(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
    }

    static String image(File file) throws Exception {
        // Creates the parent directories, which is needed for nested paths such as "one/a.png" and
        // for the camera capture directory.
        file.getParentFile().mkdirs();
        // A 60 by 40 bitmap is enough for the screens to decode and show. For PNG, the quality
        // argument of 100 is ignored.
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

        // The first delete, once confirmed, removes the current picture, which is a at index 0.
        // The screen stays open with b.
        click(preview.findViewById(R.id.tv_delete));
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertTrue(!preview.isFinishing());
        click(preview.findViewById(R.id.tv_delete));
        // The second delete is cancelled, so b stays, and the back button hands back only b.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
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
        // Eight pictures are already picked. With the limit of nine, one check is accepted, on
        // page 0, and the check on page 1 is refused with a toast that names the 1 still allowed.
        intent.putExtra("selected_pic_count", 8);
        PhotoSelectedPagerActivity pager = open(PhotoSelectedPagerActivity.class, intent);
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.tv_indicator_info)).getText().toString());

        click(pager.findViewById(R.id.chk_album_preview_photos_select_wrap));
        // Called directly because no swipe runs here. This moves the screen to the second picture.
        pager.onPageSelected(1);
        click(pager.findViewById(R.id.chk_album_preview_photos_select_wrap));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1"));

        click(pager.findViewById(R.id.btn_media_preview_finish));
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        // Only a, checked before the refused check, is handed back.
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
        intent.putExtra(AlbumImageViewPagerActivity.EXTRA_PAGE_INDICATOR, 0);
        // With two pictures already picked, the limit of nine leaves 7. After checking one, the
        // button reads 1 out of 7.
        intent.putExtra(AlbumImageViewPagerActivity.EXTRA_SELECTED_PIC_COUNT, 2);
        AlbumImageViewPagerActivity pager = open(AlbumImageViewPagerActivity.class, intent);
        assertTrue(texts(pager.getWindow().getDecorView()).contains("1/2")); // the list it shows, from the first page on

        click(pager.findViewById(R.id.ll_chk_album_preview_photos_select_wrap));
        assertEquals("确定(1/7)", ((TextView) pager.findViewById(R.id.btn_media_preview_finish)).getText().toString());
        click(pager.findViewById(R.id.btn_media_preview_finish));
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        // The album's own key, SELECTED_PIC_KEY, carries the checked paths back.
        assertEquals(Arrays.asList(a), shadowOf(pager).getResultIntent().getStringArrayListExtra(AlbumActivity.SELECTED_PIC_KEY));
    }

    /** Choosing a single picture goes through the album and hands back its path. */
    @Test
    public void gridReturnsAlbumChoice() throws Exception {
        String a = image("a.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectedGridActivity.class);
        intent.putExtra("gallery_options", new PhotoSelectedGridActivity.GalleryOptions(null, 0, true));
        PhotoSelectedGridActivity grid = open(PhotoSelectedGridActivity.class, intent);
        // The grid starts the album as it opens, so the album's intent is already queued.
        Intent album = shadowOf(grid).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(8, album.getIntExtra(AlbumActivity.SELECTED_COUNT_KEY, 0));

        Intent picked = new Intent().putStringArrayListExtra(AlbumActivity.SELECTED_PIC_KEY, new ArrayList<>(Arrays.asList(a)));
        // Plays the album's answer back to the grid. The grid then finishes, with the single path
        // as the string extra "selected_pic" rather than as a list.
        shadowOf(grid).receiveResult(album, Activity.RESULT_OK, picked);
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertEquals(a, shadowOf(grid).getResultIntent().getStringExtra("selected_pic"));
    }

    /** The album lists the device's pictures, newest first after the camera tile; a checked one is handed back. */
    @Test
    public void albumListsAndReturnsPictures() throws Exception {
        // Registered before the album opens, so the album's queries on the external images URI
        // reach DeviceImages.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        String older = image("older.png");
        String newer = image("newer.png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String path : Arrays.asList(older, newer)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            // The older picture gets date_added 100 and the newer 200, so a newest-first sort puts
            // the newer one first.
            values.put(MediaStore.Images.Media.DATE_ADDED, path.equals(older) ? 100 : 200);
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        AlbumActivity album = open(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class));
        GridView grid = (GridView) album.findViewById(R.id.gv_media_in_folder);
        // Three children: the camera tile and the two pictures.
        waitFor(() -> grid.getChildCount() == 3);
        // The camera tile is the adapter's item 0, the string "Camera", and it is followed by the
        // paths, newest first.
        assertEquals(Arrays.asList("Camera", newer, older), Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1), grid.getAdapter().getItem(2)));
        click(album.findViewById(R.id.rl_album_footer_bar)); // the folder list lies over the grid, on white
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(Color.WHITE, ((ColorDrawable) folders.getBackground()).getColor());
        // Choosing the whole-store entry closes the folder list and loads the grid again. The wait
        // covers both.
        ViewActions.clickRow(folders.getContentView(), "所有照片");
        waitFor(() -> !folders.isShowing() && grid.getChildCount() == 3);

        // Child 1 is the newer picture, since child 0 is the camera tile.
        click(grid.getChildAt(1).findViewById(R.id.chk_media_select));
        click(album.findViewById(R.id.btn_media_finish));
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(Arrays.asList(newer), shadowOf(album).getResultIntent().getStringArrayListExtra(AlbumActivity.SELECTED_PIC_KEY));
    }

    /** While the album lists another picked folder, the grid shown meanwhile keeps its pictures; then it shows the folder's. */
    @Test
    public void albumKeepsGridWhileFolderLoads() throws Exception {
        Robolectric.setupContentProvider(SlowDeviceImages.class, MediaStore.AUTHORITY);
        // The latches are static, so each test sets fresh ones before the album can query.
        SlowDeviceImages.asked = new CountDownLatch(1);
        SlowDeviceImages.answer = new CountDownLatch(1);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Two directories give two folders, so one of them can be picked from the list.
        String one = image(new File(cache, "one/a.png"));
        String two = image(new File(cache, "two/b.png"));
        for (String path : Arrays.asList(one, two)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.DATE_ADDED, path.equals(one) ? 100 : 200);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        AlbumActivity album = open(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class));
        GridView grid = (GridView) album.findViewById(R.id.gv_media_in_folder);
        waitFor(() -> grid.getChildCount() == 3);
        click(album.findViewById(R.id.rl_album_footer_bar));
        // The folder rows are labelled by directory name.
        ViewActions.clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "two");
        // asked reaches zero once a query with a selection has reached moveToFirst. That query now
        // waits on answer.
        waitFor(() -> SlowDeviceImages.asked.getCount() == 0); // the device is listing the folder
        // The count is read while the folder's query is still blocked. The latch is then released
        // before the assertion, so a failure cannot leave the loading thread waiting.
        int shown = grid.getAdapter().getCount();
        SlowDeviceImages.answer.countDown();
        assertEquals(3, shown);

        // Once released, the grid shows folder two alone: one picture, with no camera tile.
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals(two, grid.getAdapter().getItem(0));
    }

    /** When the device refuses the album its pictures, a tap on the folder bar opens no folder list. */
    @Test
    public void albumRefusedItsPicturesOpensNoFolderList() throws Exception {
        Robolectric.setupContentProvider(RefusingDeviceImages.class, MediaStore.AUTHORITY);
        AlbumActivity album = open(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class));
        waitFor(() -> "加载错误，请重试".equals(ShadowToast.getTextOfLatestToast()));
        click(album.findViewById(R.id.rl_album_footer_bar));
        // Passes only if no popup was shown earlier in this test, since the latest popup of the
        // whole application is checked.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** The device's image store, when the app may not read it. */
    public static class RefusingDeviceImages extends DeviceImages {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query fails, the way reading the store fails without permission. The album
            // then shows its load-error toast.
            throw new SecurityException("reading images is not permitted");
        }
    }

    /** The device's image store, slow to list a folder: it hands the rows over once the test lets it. */
    public static class SlowDeviceImages extends DeviceImages {
        /**
         * These are static because Robolectric creates the provider itself and the test never
         * holds the instance.
         */
        static CountDownLatch asked;
        static CountDownLatch answer;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return new CursorWrapper(super.query(uri, projection, selection, selectionArgs, sortOrder)) {
                @Override
                public boolean moveToFirst() {
                    // A query without a selection, such as the whole-store listing, runs at once.
                    // Only a query with a selection signals asked and then blocks until answer
                    // opens.
                    if (selection != null) {
                        asked.countDown();
                        try {
                            answer.await();
                        } catch (InterruptedException e) {
                            // Interruption is rethrown as unchecked, because moveToFirst cannot
                            // throw InterruptedException.
                            throw new IllegalStateException(e);
                        }
                    }
                    return super.moveToFirst();
                }
            };
        }
    }

    /** The device's image store, as the media provider keeps it. */
    public static class DeviceImages extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path creates an in-memory database, so each provider that Robolectric sets up
            // starts empty.
            db = SQLiteDatabase.create(null);
            // The column names match MediaStore's _ID, DATA and DATE_ADDED, so the app's
            // projection and sort work on this table.
            db.execSQL("create table images (_id integer primary key, _data text, date_added integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The URI is ignored: every query reads the one images table, with the caller's
            // projection, selection and sort order.
            return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the inserted row's URI, with db.insert's row id appended.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Nothing is ever deleted or updated, and zero rows are reported.
         */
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
        // Calls the title bar's right-hand handler directly, with no view.
        clip.onRightClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // A file that is not empty at the returned path proves that the clip was written.
        assertTrue(new File(shadowOf(clip).getResultIntent().getStringExtra(ClipActivity.CIRCLE_PATH)).length() > 0);
    }

    /** A long press on a picture in the viewer offers to save it, and saving writes it to the pictures folder. */
    @Test
    public void viewerSavesPicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPagerActivity.class);
        intent.putStringArrayListExtra(ImageViewPagerActivity.EXTRA_PAGE_IMAGES, new ArrayList<>(Arrays.asList(image("a.png"))));
        ImageViewPagerActivity viewer = open(ImageViewPagerActivity.class, intent);
        // A one-element holder, so the lambda can hand back the picture it found.
        final ImageView[] picture = new ImageView[1];
        waitFor(() -> {
            picture[0] = findImage(viewer.getWindow().getDecorView());
            // A BitmapDrawable means that the image has been loaded into the view, not just that a
            // placeholder is showing.
            return picture[0] != null && picture[0].getDrawable() instanceof BitmapDrawable;
        });
        picture[0].performLongClick();
        // Runs the posted work, so the sheet dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog sheet = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the sheet is the save entry.
        shadowOf(sheet.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith("已保存到"));
        // The toast gives the saved path after its prefix, and that file must not be empty.
        assertTrue(new File(toast.substring("已保存到".length())).length() > 0);
    }

    static ImageView findImage(View view) {
        // Only an image view with a click listener counts, which picks the viewer's picture over
        // decorative images.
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
        // Both the title and the content must appear among the dialog's texts.
        assertTrue(texts(tip.getWindow().getDecorView()).containsAll(Arrays.asList("提示", "作业已提交")));
    }

    /** A picture kept on the server, at the address the app's feed and profile hand to the viewers. */
    String served(String name) throws Exception {
        // Serves the bytes of a fresh local PNG under photos/, at the address that the viewers are
        // given.
        server.getStore().putFile("photos/" + name, Files.readAllBytes(new File(image(name)).toPath()), "image/png");
        return server.getUrl() + "files/photos/" + name;
    }

    /** The page of a pager that shows the picture at this address, once it is loaded. */
    static UrlTouchImageView page(ViewGroup pager, String url) throws Exception {
        final UrlTouchImageView[] found = new UrlTouchImageView[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The cast assumes that every child of the pager is a UrlTouchImageView.
                UrlTouchImageView page = (UrlTouchImageView) pager.getChildAt(i);
                // Pages are matched by URL, not by child index, and only once their bitmap has
                // loaded.
                if (url.equals(page.getUrl()) && page.getImageView().getDrawable() instanceof BitmapDrawable) {
                    found[0] = page;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks the sheet's first item (save) and returns the saved file that the toast names after the prefix. */
    static File saveFromSheet(String prefix) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        // Waits for any toast, because the save may report after the click returns.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith(prefix));
        // The rest of the toast after the prefix is taken as the saved file's path.
        return new File(toast.substring(prefix.length()));
    }

    /** The viewer of feed and profile pictures opens at the tapped one, saves it on a long press and closes on a tap. */
    @Test
    public void previewPagerSavesAndCloses() throws Exception {
        String a = served("a.png");
        String b = served("b.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewPagerActivity.class);
        intent.putStringArrayListExtra(PhotoPreviewPagerActivity.IMAGES, new ArrayList<>(Arrays.asList(a, b)));
        // INDICATOR 1 opens the viewer at b.
        intent.putExtra(PhotoPreviewPagerActivity.INDICATOR, 1);
        PhotoPreviewPagerActivity viewer = open(PhotoPreviewPagerActivity.class, intent);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vPager_image);
        assertEquals(1, pager.getCurrentItem());
        // Both pages load: the pager keeps the neighbour of the current page as well.
        page(pager, a);
        UrlTouchImageView shown = page(pager, b);

        shown.getImageView().performLongClick();
        // This viewer's toast prefix differs from those of the other viewers.
        assertTrue(saveFromSheet("图片已经保存至").length() > 0);
        click(shown.getImageView());
        assertTrue(viewer.isFinishing());
    }

    /** A finger held on a picture of the viewer offers to save it; lifting it leaves the viewer open under the sheet. */
    @Test
    public void previewPagerStaysAfterLongPress() throws Exception {
        String a = served("a.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewPagerActivity.class);
        intent.putStringArrayListExtra(PhotoPreviewPagerActivity.IMAGES, new ArrayList<>(Arrays.asList(a)));
        PhotoPreviewPagerActivity viewer = open(PhotoPreviewPagerActivity.class, intent);
        View shown = page((ViewGroup) viewer.findViewById(R.id.vPager_image), a).getImageView();
        // Real touch events are built here, unlike performLongClick, so the long-press timer and
        // the later lift run as they would on a device.
        long time = SystemClock.uptimeMillis();
        float x = shown.getWidth() / 2f;
        float y = shown.getHeight() / 2f;
        shown.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idles 100 ms past the long-press timeout while the finger is still down, so the long
        // press fires before the lift.
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // This lift comes after the long press and must not also count as the tap that closes the
        // viewer.
        shown.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(shown).lastHapticFeedbackPerformed()); // the press was taken
        assertFalse(viewer.isFinishing());
    }

    /** The numbered viewers start at the given picture, their indicator follows the pages, and a tap closes them. */
    static void numberedViewerPages(Class<? extends Activity> type) throws Exception {
        String a = image("a.png");
        String b = image("b.png");
        String c = image("c.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Both viewer types read these literal keys, which is why one helper serves both.
        intent.putStringArrayListExtra("page_images", new ArrayList<>(Arrays.asList(a, b, c)));
        intent.putExtra("page_indicator", 1);
        Activity viewer = open(type, intent);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vPager_image);
        PageIndicatorView indicator = (PageIndicatorView) viewer.findViewById(R.id.pageindicator);
        assertEquals(1, pager.getCurrentItem());
        // The indicator starts on the same page as the pager.
        assertEquals(1, indicator.getCurrentPage());
        page(pager, b);

        pager.setCurrentItem(2, false); // at once: no frames draw the scroll here
        // The indicator follows the page change, which is reported by the pager.
        assertEquals(2, indicator.getCurrentPage());
        click(page(pager, c).getImageView());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void digitalViewerPages() throws Exception {
        numberedViewerPages(DigitalImageViewPagerActivity.class);
    }

    @Test
    public void previewPagerWithDigitalPages() throws Exception {
        numberedViewerPages(PhotoPreviewPagerWithDigitalActivity.class);
    }

    /** The original avatar shows the picture at its address, saves it on a long press and closes on a tap. */
    @Test
    public void originalAvatarSavesAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OriginalAvatarActivity.class);
        intent.putExtra(OriginalAvatarActivity.ORIGINAL_AVATAR_URL, served("avatar.png"));
        OriginalAvatarActivity avatar = open(OriginalAvatarActivity.class, intent);
        UrlTouchImageView shown = (UrlTouchImageView) avatar.findViewById(R.id.utiv_avatar);
        // Waits until the avatar has been downloaded and set as a bitmap.
        waitFor(() -> shown.getImageView().getDrawable() instanceof BitmapDrawable);

        shown.getImageView().performLongClick();
        assertTrue(saveFromSheet("已保存到").length() > 0);
        click(shown.getImageView());
        assertTrue(avatar.isFinishing());
    }

    /** The preview counts its pictures; deleting asks first, removes the current one and the rest go back. */
    @Test
    public void previewDeletesAndReturnsRest() throws Exception {
        String a = image("a.png");
        String b = image("b.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        intent.putStringArrayListExtra(PreviewActivity.EXTRA_FILES, new ArrayList<>(Arrays.asList(a, b)));
        // Opens at index 1, the second picture, so the counter reads 2 out of 2.
        intent.putExtra(PreviewActivity.EXTRA_INDEX, 1);
        PreviewActivity preview = open(PreviewActivity.class, intent);
        TextView counter = (TextView) preview.findViewById(R.id.tv_counter);
        assertEquals("2/2", counter.getText().toString());

        click(preview.findViewById(R.id.tv_delete));
        // A cancelled delete leaves the counter unchanged.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        assertEquals("2/2", counter.getText().toString());
        click(preview.findViewById(R.id.tv_delete));
        // The confirmed delete removes b, the current picture, leaving 1 out of 1.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertEquals("1/1", counter.getText().toString());
        click(preview.findViewById(R.id.imgBtn_back));
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The pictures left, here only a, are handed back under EXTRA_FILES.
        assertEquals(Arrays.asList(a), shadowOf(preview).getResultIntent().getStringArrayListExtra(PreviewActivity.EXTRA_FILES));
    }

    /** Saving the photo clip writes the circle, removes a camera original and hands back the circle's path; going back cancels. */
    @Test
    public void photoClipSavesCircle() throws Exception {
        // The original lies in the camera capture directory, which the clip deletes once it has
        // saved the circle.
        String original = image(new File(AppConstants.CAPTURE_DIR_PATH, "shot.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoClipActivity.class);
        intent.putExtra(PhotoClipActivity.EXTRA_ORIGINAL_PATH, original);
        PhotoClipActivity clip = open(PhotoClipActivity.class, intent);
        clip.onRightClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        assertTrue(new File(shadowOf(clip).getResultIntent().getStringExtra(PhotoClipActivity.EXTRA_CIRCLE_PATH)).length() > 0);
        // The camera original is gone after saving.
        assertFalse(new File(original).exists());

        // The intent is reused with its original path replaced. kept.png lies in the cache
        // directory, outside the capture directory.
        intent.putExtra(PhotoClipActivity.EXTRA_ORIGINAL_PATH, image("kept.png"));
        clip = open(PhotoClipActivity.class, intent);
        // The left-hand title bar action cancels: the result is RESULT_CANCELED and the screen
        // finishes.
        clip.onLeftClick(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());
        assertTrue(clip.isFinishing());
    }
}
