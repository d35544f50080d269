package com.qualatec.cloudcampus.start;

import android.app.Activity;
import android.view.View;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.config.ConfigUpdateListener;
import com.qualatec.cloudcampus.config.ConfigUpdateManager;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.manger.AppConfigManager;
import com.qualatec.cloudcampus.manger.AppUpdateManager;
import com.qualatec.cloudcampus.module.news.NewsHomeActivity;
import com.qualatec.cloudcampus.module.splash.SplashScreenActivity;
import com.qualatec.cloudcampus.ui.MainActivity;
import com.qualatec.thrift.cloudcampus.UpdateType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Config refresh (user info, splash screens), the server's app config texts and the update check. */
public class ConfigJobsTest extends StartHarness {

    @Test
    public void aConfigRefreshFetchesWhatChangedOnTheServer() throws Exception {
        login("zhangli", "teacher123");
        server.getStore().user(1001).name = "张丽丽";
        assertEquals("refreshed", refresh(UpdateType.UpdateUserInfo));
        assertEquals("张丽丽", AccountManager.getInstance().getCurrentUserInfo().getNickName());
    }

    /** Notes a change of one kind of configuration on the server, refreshes it as the app does and waits. */
    private String refresh(UpdateType type) throws Exception {
        server.getStore().touch(type.name());
        final String[] outcome = new String[1];
        ConfigUpdateManager.getInstance().refreshConfigs(Lists.newArrayList(type), new ConfigUpdateListener() {
            @Override
            public void onRefresh() {
                outcome[0] = "refreshed";
            }

            @Override
            public void onCancel() {
                outcome[0] = "cancelled";
            }
        }, false);
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void aRefreshedSplashScreenShowsAtTheNextStartAndItsClickJumps() throws Exception {
        login("zhangli", "teacher123");
        assertEquals("refreshed", refresh(UpdateType.UpdateSplashScreen));
        // a start fetches the image of the splash screen that is on, and the next start shows it
        Activity first = open(SplashScreenActivity.class, intent(SplashScreenActivity.class));
        assertEquals(View.GONE, first.findViewById(R.id.splash_jump_text).getVisibility());
        waitFor(() -> ImageLoader2.isCached(server.getUrl() + "files/splash/spring.png"));
        Activity splash = open(SplashScreenActivity.class, intent(SplashScreenActivity.class));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_jump_text).getVisibility());
        click(splash.findViewById(R.id.imgView_splash));
        assertEquals(NewsHomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** A skippable splash screen that the server shows for no seconds at all passes straight on. */
    @Test
    public void aSkippableSplashScreenOfNoSecondsPassesOnToTheMainScreen() throws Exception {
        login("zhangli", "teacher123");
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), SplashScreenActivity.Share_Params_is_First_Launch, false); // started before
        server.getStore().setting("splashScreens").getAsJsonArray().get(0).getAsJsonObject().addProperty("showTime", 0);
        assertEquals("refreshed", refresh(UpdateType.UpdateSplashScreen));
        // a start fetches the image of the splash screen and passes on after the default one
        Activity first = open(SplashScreenActivity.class, intent(SplashScreenActivity.class));
        waitFor(() -> ImageLoader2.isCached(server.getUrl() + "files/splash/spring.png"));
        assertEquals(MainActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        Activity splash = open(SplashScreenActivity.class, intent(SplashScreenActivity.class));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void theUpdateCheckSeesANewerForcedVersionOnTheServer() throws Exception {
        login("zhangli", "teacher123");
        JsonObject newer = new JsonObject();
        newer.addProperty("versionCode", 537);
        newer.addProperty("type", 2);
        newer.addProperty("title", "云校园 5.3.7");
        newer.addProperty("text", "必须更新");
        server.getStore().setting("versions").getAsJsonArray().add(newer);
        open(MainActivity.class, intent(MainActivity.class)); // the main screen checks for updates
        waitFor(() -> AppUpdateManager.getInstance().isForceUpdate());
        // the update service stand-in offers no download, so nothing is pending
        assertFalse(AppUpdateManager.getInstance().hasUpdate());
    }
}
