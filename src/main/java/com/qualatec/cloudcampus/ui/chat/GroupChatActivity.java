/*
 * Group variant of the chat screen built on ChatBaseActivity. It titles the screen with the chat
 * target, looks up the group name through ConversationManager, and pages older messages from the
 * local group message store. The right title button logs an analytics event and opens the group
 * info screen for this conversation. The back key cancels an active voice recording before doing
 * anything else.
 */
package com.qualatec.cloudcampus.ui.chat;

import android.view.KeyEvent;
import android.view.View;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.qualatec.appframework.log.AppLog;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.chat.ConversationManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;

import java.util.List;

public class GroupChatActivity extends ChatBaseActivity {
    private static final String TAG = GroupChatActivity.class.getSimpleName();

    @Override
    public void initTitleBar() {
        showBackButton();
        // The raw chatTarget value is shown as the title; getDisplayName resolves group names
        // separately.
        setTitleText(chatTarget);
        //跳转到群组详情
        setRightButton(R.drawable.group_chat_detail);
    }

    @Override
    public String getDisplayName(String hxId) throws NullPointerException {
        EMGroup group = ConversationManager.getInstance().getGroup(hxId);
        // Unknown group ids give an empty name instead of null.
        return group != null ? group.getGroupName() : "";
    }

    @Override
    protected List<EMMessage> loadMoreMessages(String hxId, int currentCount) {
        // Loads group messages older than the currentCount messages already shown.
        List<EMMessage> messages = conversation.loadMoreGroupMsgFromDB(hxId, currentCount);
        AppLog.log(TAG, "loadMoreMgFromDB  messages is : " + messages);
        return messages;
    }

    @Override
    protected boolean isGroupChat() {
        return true;
    }

    @Override
    public void onRightClick(View v) {
        // The analytics event is sent before navigation, so every tap is counted even if the new
        // screen fails to open.
        UmengEvent.GROUP_PAGE_START_GROUP_INFO.sendEvent();
        ActivityNavigator.startGroupChatInfoActivity(this, conversationId, null);
    }

    /**
     * 监听返回按键，处理语音按钮的状态
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // While recording, back only cancels the recording and consumes the key; otherwise the
        // base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && voiceButton != null && voiceButton.isRecording()) {
            voiceButton.cancelRecording();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
