/*
 * One-to-one variant of the chat screen built on ChatBaseActivity. It hides messages that carry
 * the current user's id as sender while marked as received, both when paging history and when
 * reporting the last message. The title is set to the contact's user name on every resume. Leaving
 * through the back button or the back key either finishes the activity, when it was opened from
 * the chat list, or starts MainActivity.
 */
package com.qualatec.cloudcampus.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.qualatec.appframework.log.AppLog;
import com.qualatec.cloudcampus.chat.ConversationManager;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatActivity extends ChatBaseActivity {
    public static final String TAG = PrivateChatActivity.class.getSimpleName();
    /**
     * Read from the "fromChatListActivity" intent extra; decides what exitChat does.
     */
    private boolean fromChatList = false;

    @Override
    public void initTitleBar() {
        showBackButton();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set on every resume rather than once, so a name that becomes available later in the
        // local data still appears.
        setTitleText(DataManager.getInstance().getUserName(chatTarget));
    }

    @Override
    public String getDisplayName(String hxId) {
        // Gives an empty string when ConversationManager has no contact for the id.
        return ConversationManager.getInstance().getContact(hxId) != null ? ConversationManager.getInstance().getContact(hxId).getUserName() : "";
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        fromChatList = getIntent().getBooleanExtra("fromChatListActivity", false);
    }

    @Override
    protected List<EMMessage> loadMoreMessages(String hxId, int currentCount) {
        List<EMMessage> messages = conversation.loadMoreMsgFromDB(hxId, currentCount);
        List<EMMessage> need = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            EMMessage msg = messages.get(i);
            // A message is dropped only if it is both from the current user's id and in RECEIVE
            // direction; for user id 42, a received message from "42" is dropped, while a sent one
            // is kept.
            if (!(msg.getFrom().equals(String.valueOf(AppSession.getInstance().getUserId())) && msg.direct == EMMessage.Direct.RECEIVE)) {
                need.add(messages.get(i));
            }
        }
        AppLog.log(TAG, "loadMoreMgFromDB  messages is : " + messages);
        return need;
    }

    @Override
    public EMMessage getLastMessage() {
        EMMessage msg = conversation.getLastMessage();
        // The ternary binds last, so the condition is (msg == null || (from self && RECEIVE));
        // either case gives null, and otherwise the last message is fetched again and returned.
        return msg == null || msg.getFrom().equals(String.valueOf(AppSession.getInstance().getUserId())) && msg.direct == EMMessage.Direct.RECEIVE ? null : conversation.getLastMessage();
    }

    @Override
    protected boolean isGroupChat() {
        return false;
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        // The base left-click handling runs first, then the same exit path as the back key.
        exitChat();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press during recording only cancels it and is consumed, so exitChat does not
            // run.
            if (voiceButton.isRecording()) {
                voiceButton.cancelRecording();
                return true;
            }

            // After exitChat the back event still goes to super.onKeyDown, so the base class's
            // back handling runs as well.
            exitChat();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitChat() {
        // Opened from the chat list, the activity just finishes; otherwise MainActivity is started
        // and this activity is not finished here.
        if (fromChatList) {
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
