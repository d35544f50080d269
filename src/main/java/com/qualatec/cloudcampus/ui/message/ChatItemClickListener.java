/*
 * Opens the screen for a tapped message-list row. A row whose id names an existing chat
 * conversation opens group or private chat. Otherwise the id is read as a plugin type number and
 * mapped to the homework, notice, behaviour or score screen. A row that matches neither starts
 * nothing.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;
import com.qualatec.cloudcampus.chat.ConversationManager;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.protocol.PluginType;
import com.qualatec.cloudcampus.ui.chat.GroupChatActivity;
import com.qualatec.cloudcampus.ui.chat.PrivateChatActivity;
import com.qualatec.cloudcampus.ui.message.model.ChatItem;
import com.qualatec.thrift.cloudcampus.UserRole;

/**
 * 点击消息列表：聊天会话进入单聊或群聊页，插件消息进入对应的作业、通知、行为或成绩页
 */
class ChatItemClickListener implements AdapterView.OnItemClickListener {

    private final ChatListActivity activity;

    ChatItemClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatItem item = (ChatItem) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        Intent intent = new Intent();
        EMConversation conversation = ConversationManager.getInstance().getConversation(item.conversationId);
        if (conversation != null) {
            // The conversation object decides between group and private chat, and the extras tell
            // the chat page it was opened from this list.
            intent.setClass(activity, conversation.isGroup() ? GroupChatActivity.class : PrivateChatActivity.class);
            intent.putExtra("conversationId", item.conversationId);
            intent.putExtra("fromChatListActivity", true);
        } else {
            PluginType type;
            try {
                // A non-numeric id, such as "abc" with no conversation behind it, fails to parse
                // and ends as null, which matches no branch.
                type = PluginType.findByValue(Integer.parseInt(item.conversationId));
            } catch (NumberFormatException e) {
                type = null;
            }
            if (type == PluginType.PluginType_Homework) {
                intent.setClass(activity, HomeworkActivity.class);
            } else if (type == PluginType.PluginType_Notice) {
                intent.setClass(activity, NoticeActivity.class);
            } else if (type == PluginType.PluginType_BehaveReport) {
                // Teachers get the behaviour check screen, and every other role gets the behaviour
                // report.
                intent.setClass(activity, AppSession.getInstance().getUserRole() == UserRole.Teacher
                        ? BehaviorCheckActivity.class : BehaviorReportActivity.class);
            } else if (type == PluginType.PluginType_ScoreReport) {
                intent.setClass(activity, ScoreActivity.class);
            } else {
                // Any other type returns before startActivity, so the empty intent is never
                // launched.
                return;
            }
        }
        activity.startActivity(intent);
    }
}
