/*
 * Robolectric tests of the app's start and account paths: the splash and introduction on a first
 * start, login and its rejections, joining a class, switching between a parent's children, an
 * expired token, and links opened from outside. Screens are followed through the intents they
 * start; `nextStarted` polls the main looper until a screen starts another. Server-side state is
 * set up through `server.getStore()` before the app acts. The app singletons such as
 * `AccountManager`, `ConfigUpdateManager` and the app config outlive each screen. The logout test
 * holds server answers back with latches to check that answers meant for an earlier account are
 * dropped.
 */
package com.qualatec.cloudcampus.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.common.collect.Lists;
import com.afollestad.materialdialogs.MaterialDialog;
import com.microquation.linkedme.android.util.LinkProperties;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.config.ConfigUpdateListener;
import com.qualatec.cloudcampus.config.ConfigUpdateManager;
import com.qualatec.cloudcampus.data.GlobalDatabaseHelper;
import com.qualatec.cloudcampus.data.bean.LoginInfoBean;
import com.qualatec.cloudcampus.manger.AppConfigManager;
import com.qualatec.cloudcampus.module.plugin.MainPluginFragment;
import com.qualatec.cloudcampus.module.splash.SplashScreenActivity;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.IntroduceActivity;
import com.qualatec.cloudcampus.ui.LoginActivity;
import com.qualatec.cloudcampus.ui.MainActivity;
import com.qualatec.cloudcampus.ui.MiddleActivity;
import com.qualatec.cloudcampus.ui.NoJoinClassFragment;
import com.qualatec.cloudcampus.ui.NoLoginFragment;
import com.qualatec.cloudcampus.ui.me.CommonSetActivity;
import com.qualatec.cloudcampus.ui.me.SwitchUserActivity;
import com.qualatec.cloudcampus.ui.me.UserClassListActivity;
import com.qualatec.cloudcampus.ui.me.joinClass.JoinClassActivity;
import com.qualatec.thrift.cloudcampus.UpdateType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import campus.server.CampusServer;
import campus.server.Handler;
import campus.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app start, login, switch user, the login-expired path and deep links. */
public class StartJobsTest extends StartHarness {

    /**
     * The home tab's fragment tells the state of the main screen: `NoLoginFragment` when logged
     * out, `NoJoinClassFragment` for a user without a class, `MainPluginFragment` otherwise.
     */
    private static Fragment mainTab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_MAIN);
    }

    /**
     * The intent a launcher would use, so the start goes through whatever the manifest names as
     * the launch activity.
     */
    private static Intent launch() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private IntroduceActivity firstStartToIntroduction() throws Exception {
        MainApplication.isInited = false; // a fresh process: the first screen runs the app's delayed init()
        // The phone-state permission is granted up front, so the splash runs with it already in
        // hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity splash = open(SplashScreenActivity.class, launch());
        IntroduceActivity intro = follow(splash, IntroduceActivity.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        // Jumps straight to the last page, without smooth scrolling, where the enter button
        // applies.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false); // paged through to the last page
        // Idles the main looper so the page change is handled before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(intro.findViewById(R.id.btn_enter));
        return intro;
    }

    @Test
    public void aFreshInstallGoesThroughTheIntroductionToMainThatOffersLogin() throws Exception {
        // With no stored login rows the app behaves as on a fresh install, and the introduction
        // leads to the main screen rather than to login.
        GlobalDatabaseHelper.getInstance().getDao(LoginInfoBean.class).deleteBuilder().delete();
        MainActivity main = follow(firstStartToIntroduction(), MainActivity.class);
        assertTrue(mainTab(main) instanceof NoLoginFragment);
        click(main.findViewById(R.id.btn_login));
        // Only the intent is checked; the login screen itself is not opened.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // the next start goes straight to the main screen, with the app config that the first one fetched
        waitFor(() -> AppConfigManager.getInstance().getConfigString(AppConfigManager.MAIN_UNLOGIN_TITLE_KEY) != null);
        // The second launch skips the introduction and goes from the splash straight to the main
        // screen.
        MainActivity next = follow(open(SplashScreenActivity.class, launch()), MainActivity.class);
        // These two texts come from the app config that the first start fetched.
        assertTrue(texts(next.getWindow().getDecorView()).containsAll(Arrays.asList("欢迎使用云校园", "登录后查看班级动态")));
    }

    @Test
    public void afterAnEarlierLoginTheIntroductionLeadsToLogin() throws Exception {
        login("zhangli", "teacher123");
        // The earlier login leaves its stored account behind after the logout, which sends the
        // introduction to login.
        AccountManager.getInstance().logout();
        LoginActivity login = follow(firstStartToIntroduction(), LoginActivity.class);
        // The login screen comes up with the stored account already filled in.
        assertEquals("zhangli", ((EditText) login.findViewById(R.id.et_login_account)).getText().toString());
    }

    @Test
    public void loginOpensTheMainTabsOfTheTeacher() throws Exception {
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_login_account)).setText("zhangli");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("teacher123");
        click(login.findViewById(R.id.btn_login_submit));
        // A login that succeeds starts the main screen.
        MainActivity main = follow(login, MainActivity.class);
        assertTrue(AccountManager.getInstance().isTeacher());
        // The teacher's account on the server has user id 1001.
        assertEquals(1001, AccountManager.getInstance().getCurrentUserId());
        assertTrue(mainTab(main) instanceof MainPluginFragment);
        List<String> texts = texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("云校园实验小学", "班级圈", "课程", "我")));
    }

    @Test
    public void loggingInFromTheMeTabComesBackToIt() throws Exception {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        // The last child of the tab bar is the Me tab.
        click(tabBar.getChildAt(tabBar.getChildCount() - 1));
        // Lets the tab switch finish before its header is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.user_info)); // the Me tab's header, logged out, leads to the login
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_account)).setText("zhangli");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("teacher123");
        click(login.findViewById(R.id.btn_login_submit));
        MainActivity after = follow(login, MainActivity.class);
        Fragment me = after.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_ME);
        // After login the Me tab is shown again: present and not hidden.
        assertTrue(me != null && !me.isHidden());
    }

    @Test
    public void loginRejectsEmptyFieldsAndAWrongPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        // With both fields empty the app refuses locally, with a toast and no request.
        click(login.findViewById(R.id.btn_login_submit));
        assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_login_account)).setText("zhangli");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong");
        click(login.findViewById(R.id.btn_login_submit));
        // The submit button is disabled while the request runs; once it is enabled again the
        // server's answer has been handled.
        waitFor(() -> login.findViewById(R.id.btn_login_submit).isEnabled());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast()); // the server's message
        // A rejected login starts no other screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aTeacherWithoutClassJoinsOneAndSeesIt() throws Exception {
        // Removes teacher 1001 from every class on the server, on both the user's side and each
        // class's side, so the login finds no class.
        server.getStore().user(1001).classIds.clear();
        for (Store.SchoolClass c : server.getStore().classes()) {
            c.teacherIds.remove(Long.valueOf(1001));
        }
        login("zhangli", "teacher123");
        // The controller is kept so that the main screen can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        MainActivity main = controller.get();
        assertTrue(mainTab(main) instanceof NoJoinClassFragment);
        // The Me tab is made while the user still has no class, and it offers the join too.
        main.selectTab(MainActivity.TAB_ME); // the Me tab, made before the join, offers it too
        assertTrue(main.findViewById(R.id.rl_join_class).isShown());
        main.selectTab(MainActivity.TAB_MAIN);
        click(main.findViewById(R.id.bt_join_class));
        // The first join screen is only checked for its title bar closing; a second one is opened
        // for the actual join.
        assertTitleBarCloses(follow(main, JoinClassActivity.class), "加入班级");
        click(main.findViewById(R.id.bt_join_class));
        JoinClassActivity join = follow(main, JoinClassActivity.class);
        // With no class number the hint names the number field; once a number is set, the hint
        // names the teacher-name field.
        click(join.findViewById(R.id.btn_input_submit));
        assertEquals(join.getString(R.string.join_class_id_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.et_input_first)).setText("102");
        click(join.findViewById(R.id.btn_input_submit)); // each empty field names itself
        assertEquals(join.getString(R.string.join_class_name_hint), ShadowToast.getTextOfLatestToast());

        // the server's config times count in seconds: the join must fall after the login's refresh
        waitFor(() -> server.getStore().now() > server.getStore().updateTime(UpdateType.UpdateUserInfo.name()));
        ((EditText) join.findViewById(R.id.et_input_first)).setText("102");
        ((EditText) join.findViewById(R.id.et_input_second)).setText("张丽");
        click(join.findViewById(R.id.btn_input_submit));
        // The join screen finishes when the server accepts the join.
        waitFor(join::isFinishing);
        assertEquals(join.getString(R.string.join_class_done), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getStore().schoolClass(102).teacherIds.contains(1001L));

        // The pause and resume make the main screen sync, which brings in the new class names.
        controller.pause().resume(); // back on the main screen, which syncs the counts and so the configs
        waitFor(() -> AccountManager.getInstance().hasClassNames());
        // The home tab changes from the join offer to the plugins once the class is known.
        waitFor(() -> mainTab(main) instanceof MainPluginFragment); // the home tab follows
        main.selectTab(MainActivity.TAB_ME); // and so does the Me tab
        // The Me tab no longer offers to join.
        assertFalse(main.findViewById(R.id.rl_join_class).isShown());
        click(main.findViewById(R.id.rl_my_class));
        UserClassListActivity classes = follow(main, UserClassListActivity.class);
        ListView rows = (ListView) classes.findViewById(R.id.list_items);
        // The class joined, 102, is the first row of the user's classes.
        assertEquals(server.getStore().schoolClass(102).name, rows.getAdapter().getItem(0));
    }

    @Test
    public void aLogoutDropsTheAnswersStillOnTheWay() throws Exception {
        // zhangli's identities, asked for by a config refresh, answer only after liming logged in;
        // liming's own (which would mend the damage) only after the checks. Volley holds back the
        // requests sent while the first of a run is unanswered, so no answer waits more than 5 s.
        final CountDownLatch asked = new CountDownLatch(1);
        // `asked` opens at the first user-info request, `answer` releases that first one, and
        // `later` releases every request after it.
        final CountDownLatch answer = new CountDownLatch(1);
        final CountDownLatch later = new CountDownLatch(1);
        final Handler[] identities = new Handler[1];
        // This server over the same store is built only to capture the user-info handler: the
        // overridden `on` keeps what is passed for `GetUserInfoReq` and registers nothing.
        // `identities[0]` is then filled only if the constructor passes its handlers to `on`.
        new CampusServer(server.getStore()) {
            @Override
            public void on(String requestName, Handler handler) {
                if ("GetUserInfoReq".equals(requestName)) {
                    identities[0] = handler;
                }
            }
        };
        server.on("GetUserInfoReq", call -> {
            // Only the first call sees a count above 0: it waits on `answer`, counts `asked` down
            // to 0, and every call after it waits on `later`.
            CountDownLatch hold = asked.getCount() > 0 ? answer : later;
            asked.countDown();
            try {
                // The result of the wait is ignored, so after 5 s the request is answered in any
                // case.
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again after catching the interruption.
                Thread.currentThread().interrupt();
            }
            return identities[0].handle(call);
        });
        login("zhangli", "teacher123");
        // This refresh sends zhangli's user-info request, which the handler holds back.
        ConfigUpdateManager.getInstance().refreshConfigs(Lists.newArrayList(UpdateType.UpdateUserInfo), null, true);
        waitFor(() -> asked.getCount() == 0);
        AccountManager.getInstance().logout();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // liming logs in while zhangli's answer is still held.
        login("liming", "parent123");
        // Releases zhangli's answer, which now arrives under liming's login.
        answer.countDown();
        // a request of liming's, asked after zhangli's answer went out
        final boolean[] refreshed = new boolean[1];
        // liming's own refresh; its `onRefresh` marks that it is done.
        ConfigUpdateManager.getInstance().refreshConfigs(Lists.newArrayList(UpdateType.UpdateClasInfo), new ConfigUpdateListener() {
            @Override
            public void onRefresh() {
                refreshed[0] = true;
            }

            @Override
            public void onCancel() {
            }
        }, true);
        waitFor(() -> refreshed[0]);
        // The answer for zhangli did not switch the current user back: it is still 3001.
        assertEquals(3001, AccountManager.getInstance().getCurrentUserId());
        // Only liming's two user holders are listed; none of zhangli's were added by the late
        // answer.
        assertEquals(2, AccountManager.getInstance().getAllUserInfoHolders().size());
        // Releases liming's held identities only after the checks, so they cannot hide a wrong
        // result.
        later.countDown();

        AccountManager.getInstance().logout();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        // After the final logout the main screen is in its logged-out state.
        assertTrue(mainTab(main) instanceof NoLoginFragment);
    }

    @Test
    public void aParentSwitchesToTheOtherChild() throws Exception {
        login("liming", "parent123");
        long first = AccountManager.getInstance().getCurrentUserId();
        // The first switch screen is only checked for its title bar closing; a fresh one is opened
        // for the switch.
        assertTitleBarCloses(open(SwitchUserActivity.class, intent(SwitchUserActivity.class)), "角色切换");
        SwitchUserActivity screen = open(SwitchUserActivity.class, intent(SwitchUserActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.list_items);
        assertEquals(2, list.getAdapter().getCount());
        // Picks the holder that is not the current user: if holder 0 is the current one, the other
        // is 1, and otherwise 0.
        int other = AccountManager.getInstance().getAllUserInfoHolders().get(0).userId == first ? 1 : 0;
        long otherId = AccountManager.getInstance().getAllUserInfoHolders().get(other).userId;
        clickRow(list, other);
        MainActivity main = follow(screen, MainActivity.class);
        assertEquals(otherId, AccountManager.getInstance().getCurrentUserId());
        // The switch sends the main screen to its `main` tab.
        assertEquals("main", main.getIntent().getStringExtra(ActivityNavigator.EXTRA_INDEX));
    }

    @Test
    public void anExpiredLoginAsksToLogInAgain() throws Exception {
        login("zhangli", "teacher123");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        // Changes the token of account 1 on the server, so the token the app holds no longer
        // matches.
        server.getStore().account(1).token = "revoked";
        final boolean[] failed = new boolean[1];
        // Any request will do; this one fails with the revoked token, and the error callback
        // records that.
        CloudRequestManager.getInstance().fetchSystemNotice().subscribe(rsp -> { }, e -> failed[0] = true);
        waitFor(() -> failed[0] && ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.error_account_expire)));
        // Confirming the expiry dialog logs out, finishes the main screen and starts login.
        click(dialog.getActionButton(DialogAction.POSITIVE));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** A yxy link opened from outside starts its screen over the splash; leaving that screen comes to the main screen. */
    @Test
    public void anOutsideLinkOpensItsScreenAndThenTheMainScreen() throws Exception {
        login("zhangli", "teacher123");
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), SplashScreenActivity.Share_Params_is_First_Launch, false); // started before
        Activity splash = open(SplashScreenActivity.class, intent(SplashScreenActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("yxy://setting")));
        Intent toSettings = nextStarted(splash);
        assertEquals(CommonSetActivity.class.getName(), toSettings.getComponent().getClassName());
        assertFalse(splash.isFinishing()); // it waits for that screen
        // Cancels the settings screen as the user leaving it, which lets the splash go on.
        shadowOf(splash).receiveResult(toSettings, Activity.RESULT_CANCELED, null); // the user leaves it
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** A class number longer than any class number is turned down with the hint, the screen stays. */
    @Test
    public void aClassNumberTooLongIsTurnedDown() throws Exception {
        login("zhangli", "teacher123");
        JoinClassActivity join = open(JoinClassActivity.class, intent(JoinClassActivity.class));
        ((EditText) join.findViewById(R.id.et_input_first)).setText("12345678901234567890");
        ((EditText) join.findViewById(R.id.et_input_second)).setText("张丽");
        click(join.findViewById(R.id.btn_input_submit));
        // The same hint as for a missing number is shown, and the join screen stays open.
        assertEquals(join.getString(R.string.join_class_id_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(join.isFinishing());
    }

    @Test
    public void aDeepLinkOpensItsScreenAndPassesOn() throws Exception {
        login("zhangli", "teacher123");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jump", "yxy://setting");
        MiddleActivity middle = open(MiddleActivity.class, intent(MiddleActivity.class)
                .putExtra("lmLinkProperties", new LinkProperties("share", params, "https://lkme.cc/x", false)));
        // `MiddleActivity` finishes at once, having started the screen named by `jump`.
        assertTrue(middle.isFinishing());
        assertEquals(CommonSetActivity.class.getName(), nextStarted(middle).getComponent().getClassName());
    }
}
