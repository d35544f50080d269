/*
 * Wraps one IM conversation for the conversation list, and reads its peer id, type and unread
 * count straight from the conversation. The last message is fetched asynchronously at
 * construction, so it may still be null just afterwards, and setLastMessage can replace it.
 * Equality and hash use only the peer id, so two items for the same user or group compare equal
 * whatever their last message.
 */
package com.qualatec.cloudcampus.module.chat.model;

import com.qualatec.cloudcampus.module.chat.MessageFactory;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * 会话列表中的一个会话。同一对象（用户id或群id）的两个Item相等，列表据此去重并保留较新的一个。
 */
public class ConversationItem {
    protected TIMConversation conversation;
    protected MessageItem lastMessage;

    public ConversationItem(TIMConversation conversation) {
        this.conversation = conversation;
        // 会话已有的最后一条消息
        conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                if (!messages.isEmpty()) {
                    lastMessage = MessageFactory.create(messages.get(0));
                }
            }
        });
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    /** 单聊是对方的用户id，群聊是群id */
    public String getIdentifier() {
        return conversation.getPeer();
    }

    public String getPeerId() {
        return conversation.getPeer();
    }

    public String getName() {
        return conversation.getPeer();
    }

    public long getUnreadCount() {
        return conversation.getUnreadMessageNum();
    }

    public MessageItem getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageItem lastMessage) {
        this.lastMessage = lastMessage;
    }

    /** 最后一条消息的时间，没有消息时为0 */
    public long getTimestamp() {
        return lastMessage != null ? lastMessage.getTimestamp() : 0;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only getIdentifier, so the peer id must be non-null. hashCode follows the same
        // rule, which keeps set and list lookups consistent with equals.
        return o instanceof ConversationItem && getIdentifier().equals(((ConversationItem) o).getIdentifier());
    }

    @Override
    public int hashCode() {
        return getIdentifier().hashCode();
    }
}
