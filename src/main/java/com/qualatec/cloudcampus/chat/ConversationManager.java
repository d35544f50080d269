/*
 * Builds and caches the message-list rows for the Easemob chat. getChatItems loads the list once,
 * reloadConversations rebuilds it from PluginBean rows first and then from every Easemob
 * conversation, and clearChatItems makes the next read rebuild. Conversation and group lookups go
 * straight to the Easemob managers without any cache.
 */
package com.qualatec.cloudcampus.chat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.data.bean.PluginBean;
import com.qualatec.cloudcampus.ui.message.model.ChatItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版消息首页（环信）的会话列表：先列出插件消息，再列出单聊、群聊会话。
 * 与module.chat.ConversationManager（腾讯云通信）是两套聊天，成员没有重合
 */
public class ConversationManager {

    private static final ConversationManager instance = new ConversationManager();

    /**
     * null means not loaded yet.
     */
    private List<ChatItem> chatItems;

    public static ConversationManager getInstance() {
        return instance;
    }

    /**
     * 会话列表，首次调用时加载
     */
    public synchronized List<ChatItem> getChatItems() {
        if (chatItems == null) {
            // Called while already holding this object's lock; Java monitors are reentrant.
            reloadConversations();
        }
        return chatItems;
    }

    public synchronized void reloadConversations() {
        // A new list is built and then swapped in, so lists handed out earlier do not change.
        List<ChatItem> items = new ArrayList<ChatItem>();
        for (PluginBean plugin : new BaseDao<PluginBean, Integer>(PluginBean.class).queryAll()) {
            ChatItem item = new ChatItem();
            item.conversationId = String.valueOf(plugin.pluginId);
            item.title = plugin.title;
            item.summary = plugin.content;
            item.time = plugin.time;
            item.avatarUrl = plugin.iconUrl;
            item.countType = plugin.countType;
            // Only plugin rows carry count fields; conversation rows set only their id and title.
            item.countText = plugin.countValue;
            items.add(item);
        }
        // Conversations follow the iteration order of Easemob's map; no sorting is done here.
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            ChatItem item = new ChatItem();
            item.conversationId = conversation.getUserName();
            if (conversation.isGroup()) {
                EMGroup group = getGroup(conversation.getUserName());
                // If the group is not known locally, the raw group id is shown as the title.
                item.title = group != null ? group.getGroupName() : conversation.getUserName();
            } else {
                item.title = DataManager.getInstance().getUserName(conversation.getUserName());
            }
            items.add(item);
        }
        chatItems = items;
    }

    /**
     * 丢弃已加载的列表，下次读取时重新加载
     */
    public synchronized void clearChatItems() {
        chatItems = null;
    }

    public EMConversation getConversation(String conversationId) {
        return EMChatManager.getInstance().getAllConversations().get(conversationId);
    }

    public EMGroup getGroup(String groupId) {
        return EMGroupManager.getInstance().getGroup(groupId);
    }

    /**
     * 与某个用户的单聊会话，没有时返回null
     */
    public EMConversation getContact(String userName) {
        EMConversation conversation = getConversation(userName);
        // null when there is no conversation or when it is a group chat.
        return conversation != null && !conversation.isGroup() ? conversation : null;
    }
}
