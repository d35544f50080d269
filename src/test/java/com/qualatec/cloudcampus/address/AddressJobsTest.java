/*
 * Robolectric tests of the address book against the seeded test server. Each test logs in a seeded
 * account, opens AddressHomeActivity and waits until its groups have loaded before acting.
 * Navigation is checked through the intents that screens record on their Robolectric shadow. A
 * recorded intent is built into a live screen with open only when that screen's own content
 * matters, as for the staff member list.
 */
package com.qualatec.cloudcampus.address;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.chat.ViewActions;
import com.qualatec.cloudcampus.module.profile.UserProfileActivity;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.address.AddressHomeActivity;
import com.qualatec.cloudcampus.ui.chat.PrivateChatActivity;
import com.qualatec.cloudcampus.ui.common.PersonalCardActivity;
import com.qualatec.cloudcampus.ui.me.AddressListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressJobsTest extends AppHarness {

    /** The address book lists the user's classes and the staff; a group opens its member list, the staff's with the office staff. */
    @Test
    public void addressBookListsGroups() throws Exception {
        // Each test logs in for itself, because the harness logs out any account left over from an
        // earlier test.
        login("zhangli", "teacher123");
        AddressHomeActivity home = open(AddressHomeActivity.class, new Intent());
        View root = home.getWindow().getDecorView();
        // The groups arrive from the server asynchronously, so the test waits for both rows before
        // tapping one.
        waitFor(() -> texts(root).contains("一年级(1)班") && texts(root).contains("教职工"));
        ViewActions.clickRow(root, "一年级(1)班");
        // getNextStartedActivity returns the intent the tap recorded, but nothing is launched, so
        // only the target class and the group name extra are checked.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("一年级(1)班", next.getStringExtra(ActivityNavigator.EXTRA_GROUP_NAME));

        // the staff group holds the school office's staff with the teachers
        ViewActions.clickRow(root, "教职工");
        // Here the recorded intent is built into a real activity, so the member list it loads can
        // be read.
        AddressListActivity staff = open(AddressListActivity.class, shadowOf(home).getNextStartedActivity());
        // A member row reads as name, two spaces, phone number. The whole list is the failure
        // message, so a mismatch shows what was listed.
        assertTrue(texts(staff.findViewById(R.id.list_items)).toString(), texts(staff.findViewById(R.id.list_items)).contains("赵敏  13800000007"));
        assertTitleBarCloses(staff, "教职工");
    }

    /** A staff member's own address book has the staff group, with the teachers. */
    @Test
    public void staffAddressBookListsTheStaff() throws Exception {
        // A staff account, whose own staff group is expected to include the teachers as well.
        login("zhaomin", "staff123");
        AddressHomeActivity home = open(AddressHomeActivity.class, new Intent());
        View root = home.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("教职工"));
        ViewActions.clickRow(root, "教职工");
        AddressListActivity staff = open(AddressListActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(texts(staff.findViewById(R.id.list_items)).toString(), texts(staff.findViewById(R.id.list_items)).contains("张丽  13800000001"));
    }

    /** A call placed from a profile shows on the recent-calls page, whose dial button calls again. */
    @Test
    public void callShowsInRecentCalls() throws Exception {
        login("zhangli", "teacher123");
        AddressHomeActivity home = open(AddressHomeActivity.class, new Intent());
        View root = home.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("教职工"));

        // The profile is opened directly with the user id in the "personal_user_id" extra, after
        // the address book has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class);
        intent.putExtra("personal_user_id", "1002");
        UserProfileActivity profile = open(UserProfileActivity.class, intent);
        waitFor(() -> texts(profile.getWindow().getDecorView()).contains("王强"));
        // The call placed here is what the reopened address book is expected to show under recent
        // calls.
        ViewActions.click(profile.findViewById(R.id.personal_card_btn_call));

        AddressHomeActivity again = open(AddressHomeActivity.class, new Intent());
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("王强"));
        // the recent call's dial button calls again
        ((ViewPager) again.findViewById(R.id.vPager_activity_address_content)).setCurrentItem(1, false); // at once: no frames draw the scroll here
        ViewActions.click(again.findViewById(R.id.item_contact_icon));
        // The dial button starts an activity whose data is a tel: URI with the contact's number.
        assertEquals(Uri.parse("tel:13800000002"), shadowOf(again).getNextStartedActivity().getData());
    }

    /** The personal card shows the person from the address book, and dials or chats with them. */
    @Test
    public void personalCardCallsAndChats() throws Exception {
        login("zhangli", "teacher123");
        AddressHomeActivity home = open(AddressHomeActivity.class, new Intent());
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("教职工"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCardActivity.class);
        intent.putExtra(PersonalCardActivity.EXTRA_USER_ID, "1002");
        PersonalCardActivity card = open(PersonalCardActivity.class, intent);
        List<String> shown = texts(card.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("王强") && shown.contains("13800000002"));
        // The seeded user has no avatar address, so a non-null drawable shows that the placeholder
        // was set.
        assertNotNull(((ImageView) card.findViewById(R.id.personal_card_avatar)).getDrawable()); // no avatar address: the placeholder

        ViewActions.click(card.findViewById(R.id.personal_card_btn_call));
        Intent dial = shadowOf(card).getNextStartedActivity();
        // ACTION_CALL rather than ACTION_DIAL, so the card asks to place the call directly.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000002"), dial.getData());

        ViewActions.click(card.findViewById(R.id.personal_card_btn_chat));
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is keyed by the contact's user id, passed in the "conversationId" extra.
        assertEquals("1002", chat.getStringExtra("conversationId"));
    }
}
