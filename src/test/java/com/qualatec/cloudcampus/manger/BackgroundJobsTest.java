/*
 * Exercises app-level jobs against the test server and Robolectric shadows: voice and play-bar
 * audio with their disk caches, the share dialog and its report, an Alipay request from a web
 * page's JS bridge, a merchant check, and feedback tied to the logged-in user. putFile gives the
 * players a real URL to fetch. ShadowMediaPlayer's info provider records every DataSource handed
 * to a player, and that record tells whether a play came from the URL or from a local copy. The
 * audio tests end by calling release() on AudioPlayer or MusicPlayer, both reached through
 * getInstance().
 */
package com.qualatec.cloudcampus.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.qualatec.appframework.util.DiskCacheUtil;
import com.qualatec.appframework.util.HashUtil;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.jsbridge.YXYWebView;
import com.qualatec.cloudcampus.media.PlayProgressBar;
import com.qualatec.cloudcampus.module.homeworkCheck.view.VoiceButton;
import com.qualatec.cloudcampus.module.payment.AlipayHelper;
import com.qualatec.cloudcampus.ui.me.AboutActivity;
import com.qualatec.thrift.cloudcampus.Share;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * server, login, open, click and waitFor come from AppHarness.
 */
public class BackgroundJobsTest extends AppHarness {

    /** Puts a file on the server's file store, as an upload of the app does. */
    private String putFile(String path, byte[] bytes) throws Exception {
        // Paths here carry no leading slash, for example "voice/comment1.amr", so server.getUrl()
        // must end with one.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(bytes);
        }
        // Any status below 300 is accepted; an error fails the test before the URL is used.
        assertTrue(connection.getResponseCode() < 300);
        return server.getUrl() + path;
    }

    /** A voice comment plays from its address, is kept in the audio cache, and plays from the cache next time. */
    @Test
    public void voiceCommentPlaysAndIsCached() throws Exception {
        // The bytes don't matter, because the provider below fixes the playback length.
        String url = putFile("voice/comment1.amr", new byte[]{1, 2, 3, 4});
        final List<DataSource> played = new ArrayList<>();
        // Called for each source a player is given: it records the source and reports 1000 ms of
        // length with 0 preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        VoiceButton button = new VoiceButton(RuntimeEnvironment.getApplication());
        button.setAudio(url, 0);
        // The button is attached to a started activity so that the click below reaches it.
        open(Activity.class, new Intent()).setContentView(button);

        click(button);
        // Runs the work the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.voice_playing), button.getText().toString());
        // The first play streams straight from the URL.
        assertEquals(DataSource.toDataSource(url), played.get(0));
        // The lookup key must be the lowercase hash of the URL; a different case would miss the
        // stored entry.
        final String key = HashUtil.hash(url).toLowerCase();
        // The cache is written in the background, so the test waits for the entry.
        waitFor(() -> DiskCacheUtil.getAudioCache().get(key) != null);

        // Advancing 2 s passes the 1000 ms length, so playback completes and the label returns to
        // the play text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.voice_play), button.getText().toString());

        click(button);
        // The second play is given a source other than the URL, that is, the cached copy.
        assertFalse(DataSource.toDataSource(url).equals(played.get(1)));
        AudioPlayer.getInstance().release();
    }

    /** A play bar downloads its audio into the music cache and plays it from there with MusicPlayer. */
    @Test
    public void playBarDownloadsThenPlays() throws Exception {
        String url = putFile("voice/vote1.amr", new byte[]{5, 6, 7});
        final List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        PlayProgressBar bar = new PlayProgressBar(RuntimeEnvironment.getApplication());
        // 75 seconds are shown as 1'15'': 75 = 1 × 60 + 15.
        bar.setDuring(75);
        bar.setAudio(url, false);
        TextView count = (TextView) bar.findViewById(R.id.count_time);
        assertEquals("1'15''", count.getText().toString());

        open(Activity.class, new Intent()).setContentView(bar);
        click(bar);
        waitFor(() -> "播放中".equals(count.getText().toString()));
        // Even the first play is not from the URL: the bar downloads the file into the music cache
        // first.
        assertFalse(DataSource.toDataSource(url).equals(played.get(0)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the 1000 ms length the label goes back to the duration.
        assertEquals("1'15''", count.getText().toString());
        MusicPlayer.getInstance().release();
    }

    /** Sharing a page of the app's own scheme: the platform is tried, the listener told, the share reported. */
    @Test
    public void shareItemSharesAndReports() throws Exception {
        login("liming", "parent123");
        Activity screen = open(AboutActivity.class, new Intent());
        final int[] clicked = {-1};
        ShareHelper helper = ShareHelper.newBuilder().setTitle("头条").setUrl("yxy://news?id=1").build();
        helper.show(screen, (view, v, i, l) -> clicked[0] = i);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.share_grid_view);
        // Four cells by default; the class-circle test adds a fifth at position 4.
        assertEquals(4, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("微信好友", ((TextView) cell.findViewById(R.id.share_plate_form)).getText().toString());

        // A null view is enough, because the listener reads only the position.
        grid.performItemClick(null, 0, 0);
        assertEquals(0, clicked[0]);
        assertFalse(dialog.isShowing());
        // The share is reported by a positive long stored under "news_share"; the default 0L keeps
        // the wait open until it is written.
        waitFor(() -> (Long) PreferenceUtils.get(screen, "news_share", 0L) > 0);
    }

    /** Sharing a page whose address has a space: the listener is told and the dialog closes all the same. */
    @Test
    public void shareOfAnAddressWithASpaceCloses() throws Exception {
        Activity screen = open(AboutActivity.class, new Intent());
        final int[] clicked = {-1};
        // The space in the query is left unencoded on purpose.
        ShareHelper helper = ShareHelper.newBuilder().setTitle("问答").setUrl("yxy://question?title=期中 复习").build();
        helper.show(screen, (view, v, i, l) -> clicked[0] = i);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.share_grid_view);

        grid.performItemClick(null, 0, 0);
        assertEquals(0, clicked[0]);
        // Even with this address the dialog closes after the click.
        assertFalse(dialog.isShowing());
    }

    /** Sharing to the class circle posts the shared page as a feed. */
    @Test
    public void classCircleShareIsPostedAsFeed() throws Exception {
        login("zhangli", "teacher123");
        Activity screen = open(AboutActivity.class, new Intent());
        ShareHelper.Builder builder = ShareHelper.newBuilder().setTitle("头条")
                .setShare(new Share().setTitle("头条").setJumpUrl("yxy://news?id=1"));
        builder.setLinkText("好文章");
        // Adds a fifth cell, which lands at position 4 after the four defaults.
        builder.addItem(R.drawable.share_class, "班级圈");
        builder.build().show(screen, null);
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid_view);

        grid.performItemClick(null, 4, 4);
        // String.valueOf turns a missing toast into "null" instead of throwing while the test
        // waits.
        waitFor(() -> "分享成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** A page asks to pay: the payment stand-in answers unpaid, and the app hands that result back to the page. */
    @Test
    public void alipayFromPageIsAnsweredUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, server.getUrl() + "files/pages/pay.html");
        WebActivity web = open(WebActivity.class, intent);
        WebView page = null;
        YXYWebView webView = (YXYWebView) web.findViewById(R.id.webView);
        // YXYWebView wraps the real WebView as a child; the loop keeps the last one found, and
        // page stays null if there is none.
        for (int i = 0; i < webView.getChildCount(); i++) {
            if (webView.getChildAt(i) instanceof WebView) {
                page = (WebView) webView.getChildAt(i);
            }
        }
        final ShadowWebView shadow = shadowOf(page);
        // Robolectric's WebView loads no pages, so the client's finish callback is called
        // directly.
        shadow.getWebViewClient().onPageFinished(page, "");
        Object bridge = shadow.getJavascriptInterface("YXYNativeBridge");
        // Reached through reflection, with access forced, because the bridge's class is only known
        // at run time.
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        // The partner comes from the app's own resources, so the order passes the merchant check
        // that fails in the next test.
        String partner = web.getString(R.string.alipay_parten_value);
        // Builds order_string as partner="<partner>"&total_fee="0.01", with the quotes escaped for
        // JSON.
        String order = "{\"order_string\":\"partner=\\\"" + partner + "\\\"&total_fee=\\\"0.01\\\"\"}";
        // The bridge takes one JSON string that names the handler and carries its data.
        send.invoke(bridge, new JSONObject().put("handlerName", "alipay").put("data", order).toString());

        waitFor(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains("aliPayResult"));
        // The result passed back to the page must contain 6001; on failure the script itself is
        // the message.
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().contains("6001"));
    }

    /** An order of another merchant is refused before any payment starts. */
    @Test
    public void alipayRefusesForeignPartner() {
        Activity screen = open(AboutActivity.class, new Intent());
        // A partner other than the configured one is rejected with a toast, and no payment starts.
        AlipayHelper.getInstance().pay(screen, "{\"order_string\":\"partner=\\\"OTHER\\\"&total_fee=\\\"0.01\\\"\"}");
        assertEquals("商户ID异常", ShadowToast.getTextOfLatestToast());
    }

    /** A feedback is sent by the sync and shown to its author only. */
    @Test
    public void feedbackIsSentAndShownToItsAuthor() throws Exception {
        login("liming", "parent123");
        // Adding the user id makes the text unique to this user, so the checks below can tell the
        // users apart.
        String text = "意见 " + AccountManager.getInstance().getCurrentUserId();
        final List<Reply> sent = new ArrayList<>();
        FeedbackManager.getInstance().addUserReplyAndSync(text, new SyncListener() {
            @Override
            public void onReceiveDevReply(List<Reply> list) {
            }

            @Override
            public void onSendUserReply(List<Reply> list) {
                sent.addAll(list);
            }
        });
        // Read right after the call, so the listener must have run before addUserReplyAndSync
        // returned.
        assertEquals(text, sent.get(0).content);
        assertTrue(contains(FeedbackManager.getInstance().getVisibleReplies(), text));

        AccountManager.getInstance().logout();
        // After logout the same reply is no longer visible.
        assertFalse(contains(FeedbackManager.getInstance().getVisibleReplies(), text));
    }

    /**
     * Compares as content.equals(reply.content), so a reply with null content simply doesn't
     * match.
     */
    private static boolean contains(List<Reply> replies, String content) {
        for (Reply reply : replies) {
            if (content.equals(reply.content)) {
                return true;
            }
        }
        return false;
    }
}
