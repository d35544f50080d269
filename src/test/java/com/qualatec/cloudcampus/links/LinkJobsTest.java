package com.qualatec.cloudcampus.links;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.activity.CaptureActivity;
import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.module.camera.CameraListActivity;
import com.qualatec.cloudcampus.module.plugin.PluginIncompatibleActivity;
import com.qualatec.cloudcampus.module.privatization.SwitchServerActivity;
import com.qualatec.cloudcampus.net.NetConfig;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.ui.MiddleActivity;
import com.qualatec.cloudcampus.ui.address.AddressHomeActivity;
import com.qualatec.cloudcampus.utils.OpenUrlUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinkJobsTest extends AppHarness {

    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A registered route opens its screen with the link's parameters; http opens the web page. */
    @Test
    public void routesOpenScreens() throws Exception {
        Activity host = host();
        UrlRouter.getInstance().openUrl(host, "yxy://addressbook?from=push&name=%E7%8F%AD");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AddressHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("push", next.getStringExtra("from"));
        assertEquals("班", next.getStringExtra("name"));

        // a route without a scheme gets the app's own
        UrlRouter.getInstance().openRoute(host, new LinkUri("cameraList"));
        assertEquals(CameraListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        UrlRouter.getInstance().openRouteForResult(host, new LinkUri("https://school.example/page?id=3"), 7);
        next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://school.example/page?id=3", next.getStringExtra(WebActivity.EXTRA_URL));
        assertEquals(7, shadowOf(host).getNextStartedActivityForResult().requestCode);
    }

    /** Encoded ampersands and padded values in a link's query reach the opened screen whole. */
    @Test
    public void encodedValuesReachTheScreen() throws Exception {
        Activity host = host();
        UrlRouter.getInstance().openUrl(host, "yxy://addressbook?from=a%26b&name=QQ==");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AddressHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a&b", next.getStringExtra("from"));
        assertEquals("QQ==", next.getStringExtra("name"));
    }

    /** A link to no known screen says so and shows the incompatible-plugin page. */
    @Test
    public void unknownRouteIsIncompatible() throws Exception {
        Activity host = host();
        UrlRouter.getInstance().openUrl(host, "yxy://noSuchPage");
        assertEquals("非法url跳转:yxy://noSuchPage", ShadowToast.getTextOfLatestToast());
        assertEquals(PluginIncompatibleActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** A link to an app that is not installed and gives no download address asks for the app; the app does not crash. */
    @Test
    public void appLinkWithoutDownloadAddress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity host = host();
        UrlRouter.getInstance().openUrl(host, "yxy://app?packageName=com.example.absent");
        assertEquals("请到官网下载安装此应用!", ShadowToast.getTextOfLatestToast());
    }

    /** Parameters are added and removed in the link's query. */
    @Test
    public void linkParams() throws Exception {
        LinkUri uri = new LinkUri("yxy://notice?id=1");
        uri.appendParam("table", "school notice");
        assertEquals("school notice", uri.getParam("table"));
        uri.removeParam("id");
        assertEquals("", uri.getParam("id"));
        assertEquals("school notice", new LinkUri(uri.toString()).getParam("table"));
    }

    /** The open platform's pages get the app's and the user's parameters; other pages are left alone. */
    @Test
    public void openPagesGetUserParams() throws Exception {
        login("zhangli", "teacher123");
        String url = OpenUrlUtils.addAppParams(OpenUrlUtils.OPEN_URL + "?page=1");
        LinkUri uri = new LinkUri(url);
        assertEquals("1", uri.getParam("page"));
        assertEquals("1001", uri.getParam("userId"));
        assertTrue(uri.getParam("token").length() > 0);
        assertEquals("http://other.example/a", OpenUrlUtils.addAppParams("http://other.example/a"));
    }

    /** A LinkedME link opens the middle screen; the SDK hands the resolved link on to it, and its jump opens the screen. */
    @Test
    public void deepLinkJumps() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://lkme.cc/AbC?channel=wechat&jump=yxy%3A%2F%2Faddressbook"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MiddleActivity.class.getName(), link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        MiddleActivity opened = Robolectric.buildActivity(MiddleActivity.class, link).setup().get();
        assertTrue(opened.isFinishing());

        Intent handedOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MiddleActivity.class.getName(), handedOn.getComponent().getClassName());
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class, handedOn).setup().get();
        assertTrue(middle.isFinishing());
        assertEquals(AddressHomeActivity.class.getName(), shadowOf(middle).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scanning a server's QR code in the server switch hands its two addresses to the app's setting. */
    @Test
    public void scannedServerIsUsed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SwitchServerActivity screen = Robolectric.buildActivity(SwitchServerActivity.class).setup().get();
        screen.onRightClick(null);
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        CaptureActivity.setPendingScan("http://school-a.example:8080\nhttp://login.school-a.example:8080");
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        assertTrue(scanner.isFinishing());
        shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(screen.isFinishing());
        assertEquals("http://school-a.example:8080", NetConfig.getCurrentUrl());
    }
}
