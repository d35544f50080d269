package com.qualatec.cloudcampus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.cloudcampus.account.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, as its users do: `mvn -B test -Dtest=StartApp` (see the README).
 * Starts the server stand-in and saves its address as the app's server setting (AppHarness), launches
 * the manifest's launcher activity, and follows the screens that the app itself starts: splash, login
 * (filled in and submitted with a seeded teacher account), then each main tab and the settings. Prints each screen's
 * texts and writes a screenshot of each to target/screens where native graphics runs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {
    private static final String ACCOUNT = System.getProperty("account", "zhangli");
    private static final String PASSWORD = System.getProperty("password", "teacher123");

    @Test
    public void start() throws Exception {
        // the user allows what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(launch);
        while (!(screen.getClass().getSimpleName().equals("MainActivity") && AccountManager.getInstance().isLoggedIn())) {
            switch (screen.getClass().getSimpleName()) {
                case "IntroduceActivity": // pages through to the last introduction page and enters
                    ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                    shadowOf(Looper.getMainLooper()).idle();
                    click(screen.findViewById(R.id.btn_enter));
                    break;
                case "MainActivity": // not logged in yet: the tab offers the login
                    click(screen.findViewById(R.id.btn_login));
                    break;
                case "LoginActivity":
                    ((EditText) screen.findViewById(R.id.et_login_account)).setText(ACCOUNT);
                    ((EditText) screen.findViewById(R.id.et_login_password)).setText(PASSWORD);
                    click(screen.findViewById(R.id.btn_login_submit));
                    break;
                default:
                    break;
            }
            screen = show(next(screen));
        }
        // the user taps through the main tabs, then opens the settings from the Me tab
        ViewGroup tabBar = (ViewGroup) screen.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            TextView tab = (TextView) tabBar.getChildAt(i);
            click(tab);
            settle();
            describe(screen, "MainActivity-" + tab.getText());
        }
        click(screen.findViewById(R.id.item_commonset));
        show(next(screen));
    }

    /** Waits until the screen starts another one (splash delays, network answers). */
    private static Intent next(Activity screen) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        Intent intent;
        while ((intent = shadowOf(screen).getNextStartedActivity()) == null || intent.getComponent() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(screen.getClass().getSimpleName() + " started no other screen");
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return intent;
    }

    private static Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        describe(screen, type.getSimpleName());
        return screen;
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 50; i++) { // let its first requests answer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Prints the texts of what the screen shows and writes its screenshot. */
    private static void describe(Activity screen, String name) {
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + name);
        for (String text : texts(root)) {
            System.out.println("   " + text);
        }
        screenshot(root, name);
    }

    private static void screenshot(View root, String name) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) { // no native graphics on this machine: texts only
            System.out.println("   (no screenshot: " + e + ")");
        }
    }
}
