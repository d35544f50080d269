/*
 * Robolectric tests of chat, covering several paths. IM login follows the account login,
 * one-to-one and class group conversations run in ChatActivity and ConversationsActivity, and the
 * older PrivateChatActivity and GroupChatActivity screens are tested alongside the chat list. Most
 * tests log in, wait until the IM side is online and send from one screen. They then log out and
 * log in a second seeded account in the same process to see the message arrive. IM login is
 * observed through the "IMLine" preference and ChatManager's login user. rowOf and openPrivateChat
 * are helpers shared by these tests.
 */
package com.qualatec.cloudcampus.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.module.chat.ChatManager;
import com.qualatec.cloudcampus.module.chat.model.ConversationItem;
import com.qualatec.cloudcampus.module.chat.ui.ChatActivity;
import com.qualatec.cloudcampus.module.chat.ui.ConversationsActivity;
import com.qualatec.cloudcampus.ui.address.AddressHomeActivity;
import com.qualatec.cloudcampus.ui.chat.GroupChatActivity;
import com.qualatec.cloudcampus.ui.chat.GroupChatInfoActivity;
import com.qualatec.cloudcampus.ui.chat.PrivateChatActivity;
import com.qualatec.cloudcampus.ui.common.PersonalCardActivity;
import com.qualatec.cloudcampus.ui.message.ChatListActivity;
import com.qualatec.cloudcampus.utils.UrlRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.qualatec.cloudcampus.chat.ViewActions.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatJobsTest extends AppHarness {

    /** Whether this test's IM login has succeeded (the app marks it online). */
    static boolean imOnline() {
        // Reads the "IMLine" preference, which defaults to false when it has never been written.
        // Tests poll it through waitFor.
        return (Boolean) PreferenceUtils.get(RuntimeEnvironment.getApplication(), "IMLine", false);
    }

    /** IM login fetches a signature from the server; a message sent in a chat shows in both teachers' conversations. */
    @Test
    public void sentMessageShowsInConversations() throws Exception {
        login("zhangli", "teacher123");
        // the account login starts the IM login, which fetches its signature from the server
        waitFor(ChatJobsTest::imOnline);
        // The IM user is the account's user id, 1001 for this teacher.
        assertEquals("1001", ChatManager.getInstance().getLoginUser());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("conversations_identify", "1002");
        ChatActivity chat = open(ChatActivity.class, intent);
        // The offline banner text must be absent while the IM login holds.
        assertFalse(texts(chat.getWindow().getDecorView()).contains(chat.getString(R.string.chat_offline_info))); // online: no offline banner
        ((EditText) chat.findViewById(R.id.edit_chat_text)).setText("明天家长会");
        click(chat.findViewById(R.id.tv_chat_send));
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("明天家长会"));
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_chat_text)).getText().toString());

        ConversationsActivity list = open(ConversationsActivity.class, new Intent());
        // The peer's row shows its id 1002 together with the last message sent.
        waitFor(() -> texts(list.findViewById(R.id.conversation_list)).containsAll(Arrays.asList("1002", "明天家长会")));
        ListView listView = (ListView) list.findViewById(R.id.conversation_list);
        // Tapping the first row is expected to reopen the chat with 1002, keyed by the same extra.
        shadowOf(listView).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("conversations_identify"));

        // the other teacher finds it, unread, in his conversations
        AccountManager.getInstance().logout();
        login("wangqiang", "teacher456");
        waitFor(() -> "1002".equals(ChatManager.getInstance().getLoginUser()));
        ConversationsActivity peer = open(ConversationsActivity.class, new Intent());
        // The peer's row carries the unread count as " (1)" after the sender's name. The name
        // comes from the IM profile rather than the id.
        waitFor(() -> texts(peer.findViewById(R.id.conversation_list)).containsAll(Arrays.asList("张丽 (1)", "明天家长会"))); // the name from the IM profile
    }

    /** The server gives each class its IM group: a teacher writes in it from the chat plugin, a student of the class gets it. */
    @Test
    public void classGroupChat() throws Exception {
        login("zhangli", "teacher123");
        waitFor(ChatJobsTest::imOnline);
        // A bare Activity hosts the router call, so the link is opened from a screen whose started
        // intent can be read back.
        Activity portal = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.getInstance().openUrl(portal, "yxy://conversation"); // the chat plugin's link
        // The link starts the conversations screen, and the recorded intent is opened to get a
        // live list.
        ConversationsActivity list = open(ConversationsActivity.class, shadowOf(portal).getNextStartedActivity());
        ListView listView = (ListView) list.findViewById(R.id.conversation_list);
        waitFor(() -> texts(listView).contains("一年级(1)班"));
        // rowOf turns the group's name into its adapter position for the click.
        shadowOf(listView).performItemClick(rowOf(listView, "一年级(1)班"));
        ChatActivity chat = open(ChatActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(texts(chat.getWindow().getDecorView()).contains("一年级(1)班"));
        ((EditText) chat.findViewById(R.id.edit_chat_text)).setText("周五春游");
        click(chat.findViewById(R.id.tv_chat_send));
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("周五春游"));
        // The still-open list updates its group row with the last message without being reopened.
        waitFor(() -> texts(listView).containsAll(Arrays.asList("一年级(1)班", "周五春游")));

        // the group info page lists the members that her address book knows, parents first
        chat.onRightClick(null);
        GroupChatInfoActivity info = open(GroupChatInfoActivity.class, shadowOf(chat).getNextStartedActivity());
        // The match is exact, so order counts: the two parent entries come before the teacher.
        waitFor(() -> texts(info.findViewById(R.id.group_chat_info_gridview)).equals(Arrays.asList("刘阳家长", "陈曦家长", "王强")));
        assertEquals("3", ((TextView) info.findViewById(R.id.group_chat_count)).getText().toString());

        AccountManager.getInstance().logout();
        login("liuyang", "student123");
        waitFor(() -> "4001".equals(ChatManager.getInstance().getLoginUser()));
        ConversationsActivity peer = open(ConversationsActivity.class, new Intent());
        // The student sees the group with one unread message and the message text.
        waitFor(() -> texts(peer.findViewById(R.id.conversation_list)).containsAll(Arrays.asList("一年级(1)班 (1)", "周五春游")));
        // in the group's chat the sender shows by name
        ListView peerList = (ListView) peer.findViewById(R.id.conversation_list);
        shadowOf(peerList).performItemClick(rowOf(peerList, "一年级(1)班"));
        ChatActivity groupChat = open(ChatActivity.class, shadowOf(peer).getNextStartedActivity());
        // Inside the group chat, an incoming message shows with the sender's display name.
        waitFor(() -> texts(groupChat.findViewById(R.id.chat_content_list)).containsAll(Arrays.asList("张丽", "周五春游")));
    }

    /**
     * Scans the adapter from position 0 until an item's name equals name, and returns that
     * position. Every item must be a ConversationItem. Callers wait for the name to be shown
     * before calling, so a match exists.
     */
    static int rowOf(ListView listView, String name) {
        int row = 0;
        while (!name.equals(((ConversationItem) listView.getAdapter().getItem(row)).getName())) {
            row++;
        }
        return row;
    }

    /** Without an IM login the text is not sent and the draft stays. */
    @Test
    public void sendWithoutImLoginKeepsDraft() throws Exception {
        login("zhangli", "teacher123");
        waitFor(ChatJobsTest::imOnline);
        // Only the IM session is ended and the account login stays, so the chat screen opens but
        // cannot send.
        ChatManager.getInstance().logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("conversations_identify", "1002");
        ChatActivity chat = open(ChatActivity.class, intent);
        ((EditText) chat.findViewById(R.id.edit_chat_text)).setText("草稿");
        click(chat.findViewById(R.id.tv_chat_send));
        // The draft is kept in the box instead of being cleared, as it is after a successful send.
        assertEquals("草稿", ((EditText) chat.findViewById(R.id.edit_chat_text)).getText().toString());
        assertEquals(chat.getString(R.string.chat_no_login_prompt), ShadowToast.getTextOfLatestToast());
    }

    /** A voice note recorded in a private chat is kept, and the chat list shows the contact and opens the chat again. */
    @Test
    public void privateChatShowsInChatList() throws Exception {
        login("zhangli", "teacher123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class);
        intent.putExtra("conversationId", "1002");
        PrivateChatActivity chat = open(PrivateChatActivity.class, intent);
        // The recorder callback is invoked directly with a file path and a duration of 3, so no
        // audio is recorded. The voice note becomes the list's single item.
        chat.onRecordFinished("/tmp/voice.amr", 3);
        assertEquals(1, ((ListView) chat.findViewById(R.id.list_items)).getAdapter().getCount());

        // The chat items held by ConversationManager are emptied before the list opens. The
        // contact's row is still expected once the list loads.
        com.qualatec.cloudcampus.chat.ConversationManager.getInstance().clearChatItems();
        ChatListActivity list = open(ChatListActivity.class, new Intent());
        ListView listView = (ListView) list.findViewById(R.id.list);
        waitFor(() -> texts(listView).contains("王强"));
        // The expression picks row 0 when the name is shown, which the wait above ensures, so the
        // contact is expected as the first row.
        shadowOf(listView).performItemClick(texts(listView).indexOf("王强") >= 0 ? 0 : -1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("conversationId"));
        // The chat list marks the chat it opens with the fromChatListActivity extra.
        assertTrue(next.getBooleanExtra("fromChatListActivity", false));
        // Deletes the stored conversation with 1002, so the voice note does not carry into later
        // tests in the same process.
        EMChatManager.getInstance().deleteConversation("1002", false, true);
    }

    /** A text sent in the older private chat, opened from the personal card, reaches the other teacher in his chat with her. */
    @Test
    public void privateChatTextReachesPeer() throws Exception {
        login("zhangli", "teacher123");
        PrivateChatActivity chat = openPrivateChat("1002");
        ((EditText) chat.findViewById(R.id.chat_text_edit)).setText("明天开会");
        // The send control is found by its shown text rather than by id.
        click(ViewActions.find(chat.getWindow().getDecorView(), "发送"));
        // Own messages show with a 我： prefix and received ones with the sender's name, as the
        // peer's check below expects.
        waitFor(() -> texts(chat.findViewById(R.id.list_items)).contains("我：明天开会"));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_text_edit)).getText().toString());

        AccountManager.getInstance().logout();
        login("wangqiang", "teacher456");
        PrivateChatActivity peer = openPrivateChat("1001");
        waitFor(() -> texts(peer.findViewById(R.id.list_items)).contains("张丽：明天开会"));
    }

    /** The personal card's 发消息, once the address book is loaded. */
    static PrivateChatActivity openPrivateChat(String userId) throws Exception {
        // Waiting for the staff row means the address book data has arrived before the card is
        // opened.
        AddressHomeActivity home = open(AddressHomeActivity.class, new Intent());
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("教职工"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCardActivity.class);
        intent.putExtra(PersonalCardActivity.EXTRA_USER_ID, userId);
        PersonalCardActivity card = open(PersonalCardActivity.class, intent);
        click(card.findViewById(R.id.personal_card_btn_chat));
        // The chat button's recorded intent is built into the chat screen that the caller works
        // with.
        return open(PrivateChatActivity.class, shadowOf(card).getNextStartedActivity());
    }

    /** The group chat's right button opens the group's info page for the same conversation. */
    @Test
    public void groupChatOpensGroupInfo() throws Exception {
        login("zhangli", "teacher123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class);
        intent.putExtra("conversationId", "g101");
        GroupChatActivity chat = open(GroupChatActivity.class, intent);
        chat.onRightClick(null);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupChatInfoActivity.class.getName(), next.getComponent().getClassName());
        // The info page receives the same conversation id through the "conversationId" extra.
        assertEquals("g101", next.getStringExtra("conversationId"));
        GroupChatInfoActivity info = open(GroupChatInfoActivity.class, next);
        // The info page stays open for this id instead of finishing at once.
        assertFalse(info.isFinishing());
    }
}
