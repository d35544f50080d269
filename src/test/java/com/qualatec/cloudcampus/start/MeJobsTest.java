/*
 * Drives the app's Me tab and the settings screens it opens under Robolectric, against the
 * harness's in-process campus server, whose store each test both seeds and reads back. Each test
 * logs in through StartHarness, opens activities, clicks views and uses waitFor until asynchronous
 * server round trips land. It then checks toasts, started intents, AccountManager state or the
 * server store. loginBeforeAChange waits for the profile refresh that a login triggers, so that a
 * late refresh cannot overwrite a change the test makes next. One test wraps the server's own
 * module-list handler to count how often the home portal reloads.
 */
package com.qualatec.cloudcampus.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.appframework.util.DiskCacheUtil;
import com.qualatec.appframework.util.HashUtil;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.chat.ViewActions;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.module.chat.ChatManager;
import com.qualatec.cloudcampus.module.message.MineMessageActivity;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.MainActivity;
import com.qualatec.cloudcampus.ui.me.BindingPhoneNumberActivity;
import com.qualatec.cloudcampus.ui.me.UserClassListActivity;
import com.qualatec.cloudcampus.ui.me.UserDetailsActivity;
import com.qualatec.cloudcampus.ui.me.ChangePswActivity;
import com.qualatec.cloudcampus.ui.me.FeedbackIMActivity;
import com.qualatec.cloudcampus.ui.me.CommonSetActivity;
import com.qualatec.cloudcampus.ui.me.SetCityActivity;
import com.qualatec.cloudcampus.ui.me.SetGradeActivity;
import com.qualatec.cloudcampus.ui.me.SettingAccountNameActivity;
import com.qualatec.cloudcampus.ui.me.SettingPortalActivity;
import com.qualatec.cloudcampus.ui.me.SettingPasswordAcivity;
import com.qualatec.cloudcampus.ui.me.UploadAvatarActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoSelectedGridActivity;
import com.qualatec.cloudcampus.view.badge.BadgeView;
import com.qualatec.thrift.cloudcampus.UpdateType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import campus.server.CampusServer;
import campus.server.Handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab and the settings screens it opens. */
public class MeJobsTest extends StartHarness {

    /**
     * Returns the action view of the toolbar's right_text_btn menu item, which the settings
     * screens use as their submit control. It needs the toolbar menu to be inflated already, which
     * holds once open() has returned the activity.
     */
    private static View rightText(Activity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.right_text_btn).getActionView();
    }

    /**
     * findViewHolderForAdapterPosition returns null until the RecyclerView has laid out its rows,
     * so the main looper is idled first. The position is an adapter position: 1 is the second row.
     */
    private static void clickRecyclerRow(RecyclerView list, int position) throws Exception {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a layout pass shows the rows
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * The teacher's name and a server-supplied row must both be shown before the school name is
     * checked. Only then is the common-settings row present at a stable place to click.
     */
    @Test
    public void theMeTabShowsTheTeacherAndOpensTheSettings() throws Exception {
        login("zhangli", "teacher123");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        main.selectTab(MainActivity.TAB_ME);
        waitFor(() -> texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("张丽", "我的晒宝"))); // the server's rows push 通用设置 down
        List<String> texts = texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("云校园实验小学"));
        click(main.findViewById(R.id.item_commonset));
        // nextStarted reads the intent the click produced without running the next activity.
        assertEquals(CommonSetActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * Both tests share readTheMessagesBehindTheMeTab. They differ only in whether the server is
     * stopped before the main screen comes back.
     */
    @Test
    public void theMeTabShowsTheUnreadMessagesUntilTheyAreRead() throws Exception {
        readTheMessagesBehindTheMeTab(false);
    }

    @Test
    public void theMeTabDropsTheReadMessagesWhenTheSyncFails() throws Exception {
        readTheMessagesBehindTheMeTab(true);
    }

    /** Reads 我的消息 from the Me tab; back on the tab, with the network down or not, its dot is gone. */
    private void readTheMessagesBehindTheMeTab(boolean networkDown) throws Exception {
        // One unread newMyFeed count for user 1001 is seeded before login, so the count sync at
        // start reports an unread message.
        server.getStore().addCount(1001, "newMyFeed", 1); // someone commented on her post
        login("zhangli", "teacher123");
        // An ActivityController is kept instead of open(), so the main screen can later be paused,
        // stopped and restarted as if another activity covered it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        MainActivity main = controller.get();
        // Waits for the count sync before the Me tab exists, so the tab is built from a known
        // unread state.
        waitFor(() -> CountBean.hasNewMsg("newMyFeed")); // synced while only the home tab is made
        main.selectTab(MainActivity.TAB_ME);
        // Idling the main looper lets the tab lay out and measure its badge before the size
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The badge is found through the message row's view tag. It must be non-null, visible and
        // measured (height above zero).
        BadgeView badge = (BadgeView) main.findViewById(R.id.rl_my_message).getTag();
        assertTrue(badge != null && badge.isShown() && badge.getHeight() > 0);
        View row = badge.getTarget();
        // Keeps the badge a dot rather than a cover over the row: a row 1080 pixels wide allows a
        // badge of at most 539 pixels wide.
        assertTrue(badge.getWidth() < row.getWidth() / 2 && badge.getHeight() < row.getHeight()); // a dot, not the row

        click(row); // 我的消息: its 互动消息, then its 系统通知, read while the main screen waits behind
        MineMessageActivity messages = follow(main, MineMessageActivity.class);
        // Pausing and stopping the main screen matches it going behind the messages screen. The
        // later restart().resume() then runs the return path that resyncs the counts.
        controller.pause().stop();
        ViewActions.clickRow(messages.getWindow().getDecorView(), "系统通知");
        // Opening both message kinds clears the server's count store for user 1001. The wait ends
        // when that store is empty.
        waitFor(() -> server.getStore().counts(1001).isEmpty());
        // With the server stopped, the count sync on return fails, so the badge must drop out from
        // what the app already knows were read.
        if (networkDown) {
            server.stop(); // the count sync on return fails
        }
        controller.restart().resume(); // back on the Me tab
        // The same badge object captured earlier is polled until it is no longer shown.
        waitFor(() -> !badge.isShown());
    }

    /**
     * Three submissions on one screen. First, a three-character new password is turned down at
     * once, with no wait for the server. Second, a wrong old password reaches the server, which
     * answers with its own message. Third, the correct pair is saved.
     */
    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        login("zhangli", "teacher123");
        ChangePswActivity screen = open(ChangePswActivity.class, intent(ChangePswActivity.class));
        ((EditText) screen.findViewById(R.id.et_input_first)).setText("teacher123");
        ((EditText) screen.findViewById(R.id.et_input_second)).setText("123");
        click(screen.findViewById(R.id.btn_input_submit));
        assertEquals(screen.getString(R.string.format_dialog_txt), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_input_first)).setText("teacher321");
        ((EditText) screen.findViewById(R.id.et_input_second)).setText("newpass99");
        click(screen.findViewById(R.id.btn_input_submit));
        waitFor(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))); // the server's message
        // A rejected change leaves account 1's stored password as it was.
        assertEquals("teacher123", server.getStore().account(1).password);

        ((EditText) screen.findViewById(R.id.et_input_first)).setText("teacher123");
        click(screen.findViewById(R.id.btn_input_submit));
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.change_psw_done), ShadowToast.getTextOfLatestToast());
        // The server keeps the HashUtil digest of the new password, not the typed text.
        assertEquals(HashUtil.hash("newpass99"), server.getStore().account(1).password); // the digest, as login sends
        // Logging out first makes the final login check the new password against the server.
        AccountManager.getInstance().logout();
        login("zhangli", "newpass99");
    }

    /** Logs in and waits for the profile refresh that the login asks for: landing after a change, it would undo it. */
    private void loginBeforeAChange(String account, String password) throws Exception {
        login(account, password);
        // The update time is read from the server after login. The wait ends when the account
        // holder's userInfoTime equals it, which means the login's refresh has landed.
        long served = server.getStore().updateTime(UpdateType.UpdateUserInfo.name()); // the saved account may keep an earlier server's time
        waitFor(() -> AccountManager.getInstance().getCurrentUserHolder().userInfoTime == served);
    }

    /**
     * A taken name gets the server's message and leaves the screen open. A name with an underscore
     * is refused locally, so its toast is checked without waiting. An alphanumeric name closes the
     * screen and is stored both locally and on the server.
     */
    @Test
    public void accountNameIsSavedUnlessTaken() throws Exception {
        loginBeforeAChange("zhangli", "teacher123");
        SettingAccountNameActivity screen = open(SettingAccountNameActivity.class, intent(SettingAccountNameActivity.class));
        EditText name = (EditText) screen.findViewById(R.id.edit_account_name);
        name.setText("wangqiang");
        click(rightText(screen));
        waitFor(() -> "用户名已存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());

        name.setText("zhangli_2024");
        click(rightText(screen));
        assertEquals("帐号由字母数字组成", ShadowToast.getTextOfLatestToast());

        name.setText("zhangli2024");
        click(rightText(screen));
        waitFor(screen::isFinishing);
        assertEquals("zhangli2024", AccountManager.getInstance().getCustomId());
        // The server must map the new name to the same account record, account 1.
        assertEquals(server.getStore().account(1), server.getStore().accountByName("zhangli2024"));
    }

    @Test
    public void cityAndGradeAreSavedAndShown() throws Exception {
        loginBeforeAChange("zhangli", "teacher123");
        // SELECTED_CITY passes the currently chosen city to the screen.
        SetCityActivity city = open(SetCityActivity.class, intent(SetCityActivity.class)
                .putExtra(SetCityActivity.SELECTED_CITY, "杭州"));
        ListView cities = (ListView) city.findViewById(R.id.list_address);
        // More than three rows means the city list has loaded, not just a placeholder.
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 3);
        int row = -1;
        // After a layout pass the ListView has child views. The loop only scans visible children,
        // so the wanted city must be among the rows first shown.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a layout pass shows the rows
        for (int i = 0; i < cities.getChildCount(); i++) {
            TextView text = (TextView) cities.getChildAt(i).findViewById(R.id.text1);
            if (text != null && "宁波".equals(text.getText().toString())) {
                click(text);
                row = i;
                break;
            }
        }
        // A row index of -1 would mean the city was never found or clicked.
        assertTrue(row >= 0);
        waitFor(city::isFinishing);
        // The save is asynchronous, so the stored city is polled rather than read once.
        waitFor(() -> "宁波".equals(AccountManager.getInstance().getCurrentUserInfo().getCity())); // as the grade below

        SetGradeActivity grade = open(SetGradeActivity.class, intent(SetGradeActivity.class));
        RecyclerView grades = (RecyclerView) grade.findViewById(R.id.recycler_view_switch);
        // The grade list is ready when it has exactly five rows. Row 1 below is the second of
        // them.
        waitFor(() -> grades.getAdapter() != null && grades.getAdapter().getItemCount() == 5);
        clickRecyclerRow(grades, 1);
        waitFor(grade::isFinishing);
        // a profile refresh asked for earlier (the city's, the login's) may land after it, then the one this change asked for
        waitFor(() -> "二年级".equals(AccountManager.getInstance().getCurrentUserInfo().getGradeLevel()));
    }

    @Test
    public void schoolPortalIsCheckedAndSaved() throws Exception {
        login("zhangli", "teacher123");
        SettingPortalActivity screen = open(SettingPortalActivity.class, intent(SettingPortalActivity.class));
        EditText website = (EditText) screen.findViewById(R.id.edit_text_website);
        website.setText("not a website");
        click(rightText(screen));
        assertEquals(screen.getString(R.string.website_invalid), ShadowToast.getTextOfLatestToast());

        website.setText("school.example.com/portal");
        click(rightText(screen));
        waitFor(screen::isFinishing);
        SettingPortalActivity again = open(SettingPortalActivity.class, intent(SettingPortalActivity.class));
        assertEquals("http://school.example.com/portal",
                ((EditText) again.findViewById(R.id.edit_text_website)).getText().toString());
    }

    /** An address given as a host with a port, named or by its IP address, is saved as a web address. */
    @Test
    public void aSchoolPortalWithAPortIsSavedAsAWebAddress() throws Exception {
        login("zhangli", "teacher123");
        for (String address : Arrays.asList("school.example.com:8080", "192.168.1.10:8080")) {
            SettingPortalActivity screen = open(SettingPortalActivity.class, intent(SettingPortalActivity.class));
            ((EditText) screen.findViewById(R.id.edit_text_website)).setText(address);
            click(rightText(screen));
            waitFor(screen::isFinishing);
            SettingPortalActivity again = open(SettingPortalActivity.class, intent(SettingPortalActivity.class));
            assertEquals("http://" + address, ((EditText) again.findViewById(R.id.edit_text_website)).getText().toString());
        }
    }

    /** The new password shows as typed; a tap on the eye hides it. */
    @Test
    public void theEyeHidesTheNewPassword() throws Exception {
        // Needs no login: the field starts with no password masking, and one tap on the eye
        // switches to PasswordTransformationMethod.
        SettingPasswordAcivity screen = open(SettingPasswordAcivity.class, intent(SettingPasswordAcivity.class));
        EditText password = (EditText) screen.findViewById(R.id.edit_set_password);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(screen.findViewById(R.id.ImgView_seePassword));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void aPhoneIsBoundWithTheTextedCodeBeforeThePasswordChange() throws Exception {
        // The student account starts without a phone number. The extras hide the back control,
        // show the right button and name ChangePswActivity as the screen to go to once the phone
        // is bound.
        loginBeforeAChange("liuyang", "student123");
        assertFalse(AccountManager.getInstance().hasMobilePhone());
        BindingPhoneNumberActivity screen = open(BindingPhoneNumberActivity.class, intent(BindingPhoneNumberActivity.class)
                .putExtra(ActivityNavigator.EXTRA_HAS_BACK_BTN, false)
                .putExtra(ActivityNavigator.EXTRA_HAS_RIGHT_BTN, true)
                .putExtra(ActivityNavigator.EXTRA_TO_ACTIVITY_CLAZZ, ChangePswActivity.class));
        assertEquals("绑定手机号", title(screen)); // no back control: the password change waits for the phone
        ((EditText) screen.findViewById(R.id.et_input_first)).setText("13900000009");
        // Submitting before a code has been sent brings up the code hint toast.
        click(screen.findViewById(R.id.btn_input_submit));
        assertEquals(screen.getString(R.string.bind_phone_code_hint), ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.btn_send_code));
        // Sending the code makes the server record it for that number. The test reads it from the
        // store and types it in.
        waitFor(() -> server.getStore().shortMsgCode("13900000009") != null);
        ((EditText) screen.findViewById(R.id.et_input_second)).setText(server.getStore().shortMsgCode("13900000009"));
        click(screen.findViewById(R.id.btn_input_submit));
        // A bound phone leads on to the password change screen, and the phone is stored for user
        // 4001.
        assertTitleBarCloses(follow(screen, ChangePswActivity.class), "修改密码");
        assertTrue(AccountManager.getInstance().hasMobilePhone());
        assertEquals("13900000009", server.getStore().user(4001).mobilePhone);
    }

    @Test
    public void theTeachersDetailsAndClassesAreListed() throws Exception {
        login("zhangli", "teacher123");
        UserDetailsActivity details = open(UserDetailsActivity.class, intent(UserDetailsActivity.class));
        assertTrue(texts(details.getWindow().getDecorView()).toString().contains("张丽"));
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        main.selectTab(MainActivity.TAB_ME);
        // The class row only exists once the tab's server-supplied rows are built, so the test
        // waits for it before clicking.
        waitFor(() -> main.findViewById(R.id.rl_my_class) != null);
        click(main.findViewById(R.id.rl_my_class));
        UserClassListActivity classes = follow(main, UserClassListActivity.class);
        ListView rows = (ListView) classes.findViewById(R.id.list_items);
        assertEquals(1, rows.getAdapter().getCount());
        // Exactly one class is listed, and its text equals the name of class 101 in the server
        // store.
        assertEquals(server.getStore().schoolClass(101).name, rows.getAdapter().getItem(0));
        assertTitleBarCloses(classes, "我的班级");
    }

    @Test
    public void anUploadedAvatarIsSavedAndShownOnTheMeTab() throws Exception {
        loginBeforeAChange("zhangli", "teacher123");
        // One instance only checks that the title bar closes the screen. A second, fresh instance
        // runs the upload.
        assertTitleBarCloses(open(UploadAvatarActivity.class, intent(UploadAvatarActivity.class)), "上传头像");
        UploadAvatarActivity screen = open(UploadAvatarActivity.class, intent(UploadAvatarActivity.class));
        click(screen.findViewById(R.id.btn_input_submit));
        Intent toPicker = nextStarted(screen);
        assertEquals(PhotoSelectedGridActivity.class.getName(), toPicker.getComponent().getClassName());
        File photo = new File(screen.getCacheDir(), "avatar.png");
        // A blank 60 by 60 PNG in the cache directory plays the part of the picked photo.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result is delivered with the file path under selected_pic, as the upload
        // screen reads it.
        shadowOf(screen).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("selected_pic", photo.getPath()));
        // After the upload the screen starts MainActivity, and the avatar URL the server stored is
        // the one AccountManager now returns.
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        String url = server.getStore().user(1001).avatarURL;
        assertEquals(url, AccountManager.getInstance().getAvatarUrl());

        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        main.selectTab(MainActivity.TAB_ME);
        // Showing the Me tab makes the image loader download the new avatar. It then appears in
        // the disk cache under its URL.
        waitFor(() -> DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null); // fetched from the stand-in
    }

    @Test
    public void theSettingsClearTheImageCache() throws Exception {
        login("zhangli", "teacher123");
        CommonSetActivity settings = open(CommonSetActivity.class, intent(CommonSetActivity.class));
        String url = server.getUrl() + "files/cached.png";
        // Seeds a three-byte entry under a server URL so there is something for the clear action
        // to remove.
        ImageLoader.getInstance().getDiskCache().save(url, new java.io.ByteArrayInputStream(new byte[] {1, 2, 3}), null);
        click(settings.findViewById(R.id.item_clearcache));
        ShadowLooper.idleMainLooper();
        // Idling first lets the dialog appear. Its first list item clears the cache, after which
        // the entry can no longer be found.
        shadowOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertEquals(null, DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()));
    }

    /** The settings show the size that the image cache takes. */
    @Test
    public void theSettingsShowTheImageCacheSize() throws Exception {
        login("zhangli", "teacher123");
        // init() sets up the image loader, so getDiskCache and getCacheDir refer to the directory
        // the settings screen measures.
        MainApplication.getApplication().init(); // as the app's first screen does: the image loader is set up
        ImageLoader.getInstance().getDiskCache().save(server.getUrl() + "files/cached.png", new java.io.ByteArrayInputStream(new byte[20480]), null);
        // The expected text is computed with the same DiskCacheUtil calls before the screen opens,
        // after 20480 bytes were saved.
        String size = DiskCacheUtil.formatSize(DiskCacheUtil.getDirSize(ImageLoader2.getCacheDir()));
        CommonSetActivity settings = open(CommonSetActivity.class, intent(CommonSetActivity.class));
        assertEquals(size, ((TextView) settings.findViewById(R.id.current_cachesize)).getText().toString());
    }

    @Test
    public void feedbackFromTheSettingsReachesTheHelper() throws Exception {
        login("zhangli", "teacher123");
        // With isInited false, the main screen runs init(), which fetches the config including the
        // service user id.
        MainApplication.isInited = false; // a fresh process, whose first screen runs init(), which fetches the config
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        // Feedback needs both a chat login and a stored non-zero service_user_id before the chat
        // can send.
        waitFor(() -> ChatManager.getInstance().isLoggedIn()
                && (Long) PreferenceUtils.get(main, "service_user_id", 0L) != 0);
        CommonSetActivity settings = open(CommonSetActivity.class, intent(CommonSetActivity.class));
        click(settings.findViewById(R.id.item_feedback));
        FeedbackIMActivity chat = follow(settings, FeedbackIMActivity.class);
        ((EditText) chat.findViewById(R.id.edit_chat_text)).setText("设置页打不开");
        click(chat.findViewById(R.id.tv_chat_send));
        // The sent text is polled until it shows in the chat window.
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("设置页打不开"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the background's colour is read from the screen
    public void aNewSchoolPortalOrBackgroundReloadsTheHomePortal() throws Exception {
        // A second CampusServer is built over the same store only to capture its module-list
        // handler. Its on() keeps that handler instead of installing it, and getPort() returns the
        // running server's port, so links it writes point there.
        final Handler[] modules = new Handler[1];
        new CampusServer(server.getStore()) {
            @Override
            public int getPort() { // the links its handlers write name the running stand-in
                return server.getPort();
            }

            @Override
            public void on(String requestName, Handler handler) {
                if ("GetMainPluginModuleListReq".equals(requestName)) {
                    modules[0] = handler;
                }
            }
        };
        final AtomicInteger loads = new AtomicInteger();
        // The running server's module-list handler counts each load and then hands the call to the
        // captured handler.
        server.on("GetMainPluginModuleListReq", call -> {
            loads.incrementAndGet();
            return modules[0].handle(call);
        });
        login("zhaomin", "staff123");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        // Two loads are expected before the test goes on: one at start and one from the first
        // refresh.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("聊天") && loads.get() == 2); // the start and the first refresh
        main.selectTab(MainActivity.TAB_ME);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("我的收藏")); // the tab has its rows from the server
        click(main.findViewById(R.id.item_commonset));
        CommonSetActivity settings = follow(main, CommonSetActivity.class);
        click(settings.findViewById(R.id.item_set_portal));
        SettingPortalActivity portal = follow(settings, SettingPortalActivity.class);
        ((EditText) portal.findViewById(R.id.edit_text_website)).setText("school.example.com");
        click(rightText(portal));
        // Saving a new portal address reloads the home portal once, making three loads.
        waitFor(() -> loads.get() == 3);

        click(settings.findViewById(R.id.school_background));
        Intent toPicker = nextStarted(settings);
        assertEquals(PhotoSelectedGridActivity.class.getName(), toPicker.getComponent().getClassName());
        File photo = new File(settings.getCacheDir(), "school.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(settings).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("selected_pic", photo.getPath()));
        // Picking a new school background reloads it again, making four loads.
        waitFor(() -> loads.get() == 4);

        // reopened, the settings show the new background and, once it is in, the new address
        CommonSetActivity again = open(CommonSetActivity.class, intent(CommonSetActivity.class));
        ImageView background = (ImageView) again.findViewById(R.id.school_bg_image);
        // Native graphics mode gives real pixels. The pixel at (5, 5) having red above 200 and
        // green below 60 shows the red picked image, not a default one.
        waitFor(() -> background.getDrawable() instanceof BitmapDrawable
                && Color.red(((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5)) > 200
                && Color.green(((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5)) < 60);
        click(again.findViewById(R.id.item_set_portal));
        assertEquals("http://school.example.com", ((EditText) follow(again, SettingPortalActivity.class)
                .findViewById(R.id.edit_text_website)).getText().toString());
    }

    /** The Me tab, shown before a login, follows it: its header then opens the user's details, not the login. */
    @Test
    public void theMeTabShownBeforeALoginOpensTheDetailsAfterIt() throws Exception {
        // The Me tab is shown before any login. After the login it must show the user's name
        // without being reopened.
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        main.selectTab(MainActivity.TAB_ME);
        login("zhangli", "teacher123");
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("张丽"));
        // Once logged in, the header click must start the details screen.
        click(main.findViewById(R.id.user_info));
        assertEquals(UserDetailsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void theStaffsDetailsNameTheirRole() throws Exception {
        // The staff account's details must show its role label, and the title bar closes the
        // details screen.
        login("zhaomin", "staff123");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        main.selectTab(MainActivity.TAB_ME);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("赵敏"));
        click(main.findViewById(R.id.user_info));
        UserDetailsActivity details = follow(main, UserDetailsActivity.class);
        String shown = texts(details.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("身份：教职工"));
        assertTitleBarCloses(details, "个人资料");
    }
}
