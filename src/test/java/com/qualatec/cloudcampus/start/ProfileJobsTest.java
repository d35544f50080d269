/*
 * Robolectric tests that log in against the local campus server reached through `server`, then
 * drive the profile-side screens: the address list, user profile, garden ranks and point cards,
 * the recent request log, the server switch, the class-manager member list and the old report
 * screens. Each test opens an activity, clicks views or list rows, and uses `follow` to check and
 * open the intent that screen started. It polls with `waitFor` until network answers reach the
 * views. The app's singletons and caches live across tests, so the harness logs out before each
 * one. The private helpers `decide` and `names` read list rows and act on the choice dialog an
 * applicant's row opens.
 */
package com.qualatec.cloudcampus.start;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.image.manager.cache.BehaviorDataCache;
import com.qualatec.cloudcampus.image.manager.cache.ClassCache;
import com.qualatec.cloudcampus.core.config.cache.CourseConfigCache;
import com.qualatec.cloudcampus.account.store.AddressBookStore;
import com.qualatec.cloudcampus.module.debug.RecentLogActivity;
import com.qualatec.cloudcampus.module.garden.GardenerRankListActivity;
import com.qualatec.cloudcampus.module.garden.PointCardActivity;
import com.qualatec.cloudcampus.module.privatization.SwitchServerActivity;
import com.qualatec.cloudcampus.module.profile.UserProfileActivity;
import com.qualatec.cloudcampus.net.NetConfig;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.MainActivity;
import com.qualatec.cloudcampus.ui.me.AddressListActivity;
import com.qualatec.cloudcampus.ui.me.joinClass.GovClassActivity;
import com.qualatec.cloudcampus.ui.message.BehaviorReportActivity;
import com.qualatec.cloudcampus.ui.message.ScoreActivity;
import com.qualatec.cloudcampus.utils.UrlRouter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import campus.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Profiles, the address list, the garden ranks and point card, the recent log and the server switch. */
public class ProfileJobsTest extends StartHarness {

    @Test
    public void anAddressListEntryOpensThatProfile() throws Exception {
        login("zhangli", "teacher123");
        // The address book fills from the login's config sync, so this waits until person 1002 is
        // known before the list is opened; opened earlier, row 0 could be missing.
        waitFor(() -> AddressBookStore.getInstance().getPerson("1002") != null);
        // The group-name extra picks which group of the address book the list shows, here the
        // staff group.
        AddressListActivity list = open(AddressListActivity.class, intent(AddressListActivity.class)
                .putExtra(ActivityNavigator.EXTRA_GROUP_NAME, "教职工"));
        ListView rows = (ListView) list.findViewById(R.id.list_items);
        // A row's text is the name, two spaces, then the phone number.
        assertEquals("王强  13800000002", rows.getAdapter().getItem(0));
        clickRow(rows, 0);
        // `follow` fails unless the intent the list started names `UserProfileActivity`, and opens
        // that screen from it.
        UserProfileActivity profile = follow(list, UserProfileActivity.class);
        // The profile fills in after a request, so the other fields are read only once the name
        // has appeared.
        waitFor(() -> texts(profile.getWindow().getDecorView()).contains("王强"));
        List<String> texts = texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("数学老师") && texts.contains("13800000002"));
    }

    @Test
    public void theGardenRanksTeachersByPointsAndOpensThePointCard() throws Exception {
        login("zhangli", "teacher123");
        GardenerRankListActivity ranks = open(GardenerRankListActivity.class, intent(GardenerRankListActivity.class));
        waitFor(() -> texts(ranks.getWindow().getDecorView()).contains("王强"));
        List<String> texts = texts(ranks.getWindow().getDecorView());
        // Comparing positions in the screen's text checks the order: the teacher with 120 points
        // is listed above the one with 80.
        assertTrue(texts.toString(), texts.indexOf("张丽") < texts.indexOf("王强")
                && texts.contains("120") && texts.contains("80"));
        // The point-card button is the action view of a toolbar menu item, so the click goes to
        // that view and not to the menu item.
        click(((Toolbar) ranks.findViewById(R.id.toolbar)).getMenu().findItem(R.id.right_text_btn).getActionView());
        PointCardActivity card = follow(ranks, PointCardActivity.class);
        waitFor(() -> texts(card.getWindow().getDecorView()).contains("120"));
    }

    @Test
    public void theOlderPointCardListsTheCreditsToo() throws Exception {
        login("zhangli", "teacher123");
        // Two screens share the name `PointCardActivity`, so the one in the `ui.me` package is
        // written out in full.
        com.qualatec.cloudcampus.ui.me.PointCardActivity card = open(com.qualatec.cloudcampus.ui.me.PointCardActivity.class,
                intent(com.qualatec.cloudcampus.ui.me.PointCardActivity.class));
        // Waits for both a credit's label and the total, since the list arrives after a request.
        waitFor(() -> texts(card.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("每日签到", "120")));
    }

    @Test
    public void theRecentLogShowsTheLatestRequests() throws Exception {
        login("zhangli", "teacher123");
        RecentLogActivity log = open(RecentLogActivity.class, intent(RecentLogActivity.class));
        // Each logged request appears under a `getRequest:` prefix inside a longer text, so the
        // joined texts are searched rather than matched whole.
        waitFor(() -> texts(log.getWindow().getDecorView()).toString().contains("getRequest:"));
    }

    @Test
    public void aManuallyEnteredServerIsWhereTheAppConnects() throws Exception {
        // No login first: the server is chosen before anyone logs in.
        SwitchServerActivity screen = open(SwitchServerActivity.class, intent(SwitchServerActivity.class));
        click(com.qualatec.cloudcampus.chat.ViewActions.find(screen.getWindow().getDecorView(), "手动输入"));
        // Lets the switch to manual entry take effect, so the address fields are present and
        // editable.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        EditText address = (EditText) screen.findViewById(R.id.server_address_edit_text);
        EditText login = (EditText) screen.findViewById(R.id.login_adddress_edit_text);
        // Two malformed addresses must give the invalid-URL toast and leave the screen open.
        address.setText("not an address");
        login.setText("not an address");
        click(screen.findViewById(R.id.btn_confirm));
        assertEquals(screen.getString(R.string.str_url_invalid), ShadowToast.getTextOfLatestToast());

        // Both addresses now point at the local server's port; the login address takes the `/sso`
        // path.
        address.setText("http://127.0.0.1:" + server.getPort() + "/");
        login.setText("http://127.0.0.1:" + server.getPort() + "/sso");
        click(screen.findViewById(R.id.btn_confirm));
        assertTrue(screen.isFinishing());
        // The base address entered becomes the app's current URL, so later requests go there.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/", NetConfig.getCurrentUrl());
        // A login that succeeds here shows that the app really reaches the server at the entered
        // address.
        login("zhangli", "teacher123");
    }

    @Test
    public void theClassManagerLinkListsTheClassMembers() throws Exception {
        login("zhangli", "teacher123");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        // The router turns this link, with class 101, into a start of `GovClassActivity`.
        UrlRouter.getInstance().openUrl(main, "yxy://classManager?classId=101");
        GovClassActivity members = follow(main, GovClassActivity.class);
        ListView rows = (ListView) members.findViewById(R.id.list_items);
        // Members arrive by request; the list is read only once it has rows.
        waitFor(() -> rows.getAdapter().getCount() > 0);
        List<String> names = names(rows);
        // Each section header comes before its members: the teachers' header above 张丽, the
        // parents' header above 刘阳家长.
        assertTrue(names.toString(), names.indexOf(members.getString(R.string.gov_class_teachers)) < names.indexOf("张丽")
                && names.indexOf(members.getString(R.string.gov_class_parents)) < names.indexOf("刘阳家长"));
    }

    @Test
    public void theMeTabsClassManagerListsTheTeachersClass() throws Exception {
        login("zhangli", "teacher123");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        main.selectTab(MainActivity.TAB_ME);
        ViewGroup plugins = (ViewGroup) main.findViewById(R.id.user_profile_container);
        // The Me tab's plugins load after the tab is made, so this waits for the class-manager
        // entry.
        waitFor(() -> texts(plugins).contains("班级管理"));
        for (int i = 0; i < plugins.getChildCount(); i++) {
            View row = plugins.getChildAt(i);
            if (texts(row).contains("班级管理")) {
                // The click goes to the row's group view, which carries the plugin's link, not to
                // the row itself.
                click(row.findViewById(R.id.user_profile_group));
            }
        }
        GovClassActivity members = follow(main, GovClassActivity.class); // the plugin's link names no class
        assertEquals("班级管理", title(members));
        ListView rows = (ListView) members.findViewById(R.id.list_items);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        // Applicants come first, under their own header, and only then the teachers.
        assertEquals(java.util.Arrays.asList("申请加入", "孙磊家长", "周婷家长", "老师", "张丽"), names(rows).subList(0, 5));

        // the teacher admits one applicant and refuses the other
        Store.SchoolClass c = server.getStore().schoolClass(101);
        // Admitting 孙磊家长 moves the row under the parents' header `家长`, so its index ends up past
        // that header.
        decide(rows, "孙磊家长", "同意加入");
        waitFor(() -> names(rows).indexOf("孙磊家长") > names(rows).indexOf("家长"));
        // Admission is checked on both sides of the server's store: the class lists the parent,
        // and the parent lists class 101.
        assertTrue(c.parentIds.contains(3004L) && server.getStore().user(3004).classIds.contains(101L));
        // Refusing the last applicant empties that section, and its header goes with it.
        decide(rows, "周婷家长", "拒绝");
        waitFor(() -> !names(rows).contains("周婷家长"));
        assertFalse(names(rows).toString(), names(rows).contains("申请加入"));
        // The refused applicant is gone from the applicants and was never added to the class on
        // either side.
        assertTrue(c.applicantIds.isEmpty() && !c.parentIds.contains(3005L) && server.getStore().user(3005).classIds.isEmpty());

        assertTitleBarCloses(members, "班级管理");
    }

    /** Taps the applicant's row, then the choice in the dialog it opens. */
    private static void decide(ListView rows, String applicant, String choice) throws Exception {
        // An applicant who is missing gives index -1; `clickRow` then finds no child at -1 and
        // fails with "row -1 is not shown".
        clickRow(rows, names(rows).indexOf(applicant));
        // The dialog is shown after the click is handled, so this polls for the latest dialog to
        // be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView choices = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // Choices are matched by their text, e.g. "同意加入" or "拒绝".
            if (choice.equals(choices.getAdapter().getItem(i).toString())) {
                clickRow(choices, i);
                return;
            }
        }
        // Reached only when no choice in the dialog has the wanted text.
        throw new AssertionError("no " + choice);
    }

    private static List<String> names(ListView rows) {
        List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Row texts are trimmed so that they compare equal to plain names such as "家长".
            names.add(rows.getAdapter().getItem(i).toString().trim());
        }
        return names;
    }

    @Test
    public void theOlderReportScreensAreTitledWithTheStudentsName() throws Exception {
        login("liuyang", "student123");
        // `open` returns the first screen, which is not kept: only the second one, opened after
        // the course config is cached, is asserted on.
        open(ScoreActivity.class, intent(ScoreActivity.class)); // loads the score config first, then opens anew
        waitFor(() -> CourseConfigCache.getInstance().getCourses() != null);
        ScoreActivity scores = open(ScoreActivity.class, intent(ScoreActivity.class));
        waitFor(() -> texts(scores.getWindow().getDecorView()).contains("刘阳的考试成绩"));
        // Logs out between the two accounts, since a login for the parent starts from a logged-out
        // state.
        AccountManager.getInstance().logout();
        login("chenjing", "parent456"); // the parent of 陈曦
        open(BehaviorReportActivity.class, intent(BehaviorReportActivity.class)); // loads its config first, then opens anew
        // The report needs both the behavior configs and the class list before a reopened screen
        // can title itself with the child's name.
        waitFor(() -> BehaviorDataCache.getInstance().getConfigs() != null
                && CollectionUtils.isNotEmpty(ClassCache.getInstance().getClassList()));
        BehaviorReportActivity report = open(BehaviorReportActivity.class, intent(BehaviorReportActivity.class));
        waitFor(() -> texts(report.getWindow().getDecorView()).contains("陈曦的日常表现"));
    }
}
