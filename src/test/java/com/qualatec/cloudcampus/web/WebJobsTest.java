package com.qualatec.cloudcampus.web;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.jsbridge.YXYWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebJobsTest extends AppHarness {

    /** The platform web view inside the app's web view. */
    static ShadowWebView page(YXYWebView webView) {
        for (int i = 0; i < webView.getChildCount(); i++) {
            if (webView.getChildAt(i) instanceof WebView) {
                return shadowOf((WebView) webView.getChildAt(i));
            }
        }
        throw new AssertionError("no web view");
    }

    /** What the page's script sends through the bridge interface; returns the script the app runs in answer. */
    static String sendFromPage(YXYWebView webView, String json) throws Exception {
        ShadowWebView shadow = page(webView);
        Object bridge = shadow.getJavascriptInterface("YXYNativeBridge");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, json);
        shadowOf(Looper.getMainLooper()).idle();
        return shadow.getLastEvaluatedJavascript();
    }

    /** The web screen loads its address under its title, and the page's calls reach the app's handlers and get answers. */
    @Test
    public void pageTalksToApp() throws Exception {
        login("zhangli", "teacher123");
        String url = server.getUrl() + "/files/pages/score.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_TITLE, "成绩报告");
        WebActivity web = open(WebActivity.class, intent);
        assertTrue(texts(web.getWindow().getDecorView()).contains("成绩报告"));
        YXYWebView webView = (YXYWebView) web.findViewById(R.id.webView);
        assertEquals(url, page(webView).getLastLoadedUrl());

        // the page has loaded: the bridge script is injected
        page(webView).getWebViewClient().onPageFinished((WebView) null, url);
        assertTrue(page(webView).getLastEvaluatedJavascript().contains("WebViewJavascriptBridge"));

        String answer = sendFromPage(webView, "{\"handlerName\":\"isLogin\",\"callbackId\":\"cb_1\"}");
        assertTrue(answer, answer.contains("cb_1") && answer.contains("\\\"isLogin\\\":true"));
        answer = sendFromPage(webView, "{\"handlerName\":\"getUserInfo\",\"data\":\"\",\"callbackId\":\"cb_2\"}");
        assertTrue(answer, answer.contains("cb_2") && answer.contains("\\\"userId\\\":1001"));
        answer = sendFromPage(webView, "{\"handlerName\":\"getJSBridgeVersion\",\"callbackId\":\"cb_3\"}");
        assertTrue(answer, answer.contains("cb_3") && answer.contains(YXYWebView.JSBRIDGE_VERSION));
    }

    /** Opens one of the stand-in's pages in the web screen, as a link does. */
    private WebActivity openPage(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, server.getUrl() + "/files/pages/" + page);
        return open(WebActivity.class, intent);
    }

    /** Messages to the page wait until it has loaded, then go out in order. */
    @Test
    public void messagesWaitForPage() throws Exception {
        WebActivity web = openPage("a.html");
        YXYWebView webView = (YXYWebView) web.findViewById(R.id.webView);
        webView.send("first");
        webView.send("second");
        assertEquals(null, page(webView).getLastEvaluatedJavascript());
        page(webView).getWebViewClient().onPageFinished((WebView) null, "");
        assertTrue(page(webView).getLastEvaluatedJavascript().contains("second"));
    }

    /** A page asking for its share shows the title bar's share, which offers the page's share; asked again, it hides. */
    @Test
    public void pageShowsAndHidesTheShare() throws Exception {
        WebActivity web = openPage("a.html");
        YXYWebView webView = (YXYWebView) web.findViewById(R.id.webView);
        page(webView).getWebViewClient().onPageFinished((WebView) null, "");
        String share = "\"title\":\"成绩单\",\"message\":\"期中\",\"typeMask\":\"\",\"jumpUrl\":\"yxy://scoreReport\",\"coverUrl\":\"\",\"shareUrl\":\"yxy://scoreReport\"";
        sendFromPage(webView, "{\"handlerName\":\"showShare\",\"data\":{\"show\":true," + share + "}}");
        MenuItem button = ((Toolbar) web.findViewById(R.id.toolbar)).getMenu().findItem(R.id.right_btn);
        click(button.getActionView());
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.share_grid_view) != null);
        sendFromPage(webView, "{\"handlerName\":\"showShare\",\"data\":{\"show\":false," + share + "}}");
        assertFalse(button.isVisible());
    }

    /** A page's file input offers camera and gallery by name; the picture chosen in the gallery goes to the page. */
    @Test
    public void pagePicksAPictureFromTheGallery() throws Exception {
        final Uri[][] picked = new Uri[1][];
        WebActivity web = openFileChooser(picked);
        ListView sheet = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("拍照", sheet.getAdapter().getItem(0).toString());
        assertEquals("从相册选择", sheet.getAdapter().getItem(1).toString());
        shadowOf(sheet).performItemClick(1);
        Intent gallery = shadowOf(web).getNextStartedActivityForResult().intent;
        shadowOf(web).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        assertEquals("content://media/images/7", picked[0][0].toString());
    }

    /** A photo taken for the page's file input goes to the page, though the camera answers with an empty result. */
    @Test
    public void pageGetsThePhotoTaken() throws Exception {
        final Uri[][] picked = new Uri[1][];
        WebActivity web = openFileChooser(picked);
        Robolectric.buildContentProvider(MediaStoreScan.class).create(MediaStore.AUTHORITY);
        shadowOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8});
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[]{output}, picked[0]);
    }

    /** Opens a page with a file input as a signed-in teacher and lets the page ask for a file; the answer lands in picked. */
    private WebActivity openFileChooser(Uri[][] picked) throws Exception {
        login("zhangli", "teacher123");
        WebActivity web = openPage("upload.html");
        YXYWebView webView = (YXYWebView) web.findViewById(R.id.webView);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page(webView).getWebChromeClient().onShowFileChooser(null, value -> picked[0] = value, null);
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    /** The device's media store, to which a camera intent's output file is handed before the camera starts. */
    public static class MediaStoreScan extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }
}
