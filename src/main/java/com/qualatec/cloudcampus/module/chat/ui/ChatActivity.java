/*
 * Reuses the parent's feedback chat screen for any user or group conversation and sets the
 * conversation name as its title. The right button opens group info for group conversations and
 * otherwise leaves the action to the parent.
 */
package com.qualatec.cloudcampus.module.chat.ui;

import android.view.View;

import com.qualatec.cloudcampus.module.chat.model.ConversationItem;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.me.FeedbackIMActivity;
import com.tencent.TIMConversationType;

/**
 * 和一个用户或一个群聊天。会话id来自"conversations_identify"，聊天界面与意见反馈的聊天相同；
 * 标题是对方或群的名字，右上角打开对方资料或群信息。
 */
public class ChatActivity extends FeedbackIMActivity {

    @Override
    public void onInitTitle() {
        super.onInitTitle();
        // The title and right button are set only once a conversation is known.
        if (conversation != null) {
            setTitleText(conversation.getName());
            showRightBtn(true);
        }
    }

    @Override
    public void onRightClick(View view) {
        ConversationItem item = conversation;
        if (item != null && TIMConversationType.Group.equals(item.getType())) {
            ActivityNavigator.startGroupChatInfoActivity(this, item.getIdentifier(), item.getName());
        } else {
            super.onRightClick(view);
        }
    }
}
