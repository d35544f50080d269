// Stand-in for the Easemob chat SDK: conversations are kept in memory; no server is reached.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Entry of the chat client. Login takes any password (there is no server to check it); each
 * user's conversations are kept in memory for the life of the process.
 */
public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private String currentUser = "";

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            currentUser = username;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new HashMap<>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversationOf(String user, String username, boolean isGroup) {
        EMConversation conversation = conversationsOf(user).get(username);
        if (conversation == null) {
            conversation = new EMConversation(username, isGroup);
            conversationsOf(user).put(username, conversation);
        }
        return conversation;
    }

    /**
     * The current user's conversation with a user or group, created on first use.
     */
    public synchronized EMConversation getConversation(String username, boolean isGroup) {
        return conversationOf(currentUser, username, isGroup);
    }

    /**
     * A copy of the current user's conversations, keyed by user or group name.
     */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<>(conversationsOf(currentUser));
    }

    public synchronized boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        EMConversation conversation = conversationsOf(currentUser).remove(username);
        if (conversation != null && deleteMessages) {
            conversation.clear();
        }
        return conversation != null;
    }

    /**
     * Sends as the current user: the message is kept in his conversation with its receiver and, for
     * a one-to-one conversation, received in the receiver's conversation with him.
     */
    public synchronized void sendMessage(EMMessage message) {
        message.setFrom(currentUser);
        EMConversation own = conversationOf(currentUser, message.getTo(), false);
        own.addMessage(message);
        if (!own.isGroup() && !message.getTo().equals(currentUser)) {
            conversationOf(message.getTo(), currentUser, false).addMessage(message.receivedCopy());
        }
    }
}
