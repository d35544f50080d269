// Stand-in for the Tencent IM SDK (TIM): an in-memory replacement of its client; no server is reached.
package com.tencent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the IM client. Login takes any non-empty signature (there is no server to check it);
 * each user's conversations are kept in memory for the life of the process.
 */
public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_USER_SIG_EXPIRED = 70001;

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final Map<String, Map<String, TIMConversation>> conversationsByUser = new HashMap<>();
    private TIMRefreshListener refreshListener;
    private TIMUserStatusListener userStatusListener;
    private TIMGroupAssistantListener groupAssistantListener;
    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;
    private List<String> customFriendshipFields = new ArrayList<>();
    private long friendshipFlags;
    private boolean groupInfoStorage;
    private Context context;
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The level is only stored and nothing reads it, unlike the real SDK, where it sets how much
     * the client logs.
     */
    public void setLogLevel(TIMLogLevel level) {
        this.logLevel = level;
    }

    public void disableAutoReport() {
        // Nothing is reported by this replacement.
    }

    public void disableCrashReport() {
        // Nothing is reported by this replacement.
    }

    /**
     * Only the flag is kept, and nothing in this class reads it back, so no group data is stored
     * because of it.
     */
    public void enableGroupInfoStorage(boolean enable) {
        this.groupInfoStorage = enable;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
    }

    public void setGroupAssistantListener(TIMGroupAssistantListener listener) {
        this.groupAssistantListener = listener;
    }

    TIMGroupAssistantListener getGroupAssistantListener() {
        return groupAssistantListener;
    }

    /**
     * The flags and custom fields are only kept, and nothing in this class reads them back, so
     * they change no profile or friendship behaviour.
     */
    public void initFriendshipSettings(long flags, List<String> customFields) {
        this.friendshipFlags = flags;
        this.customFriendshipFields = customFields == null ? new ArrayList<String>() : new ArrayList<>(customFields);
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The callback, and then onRefresh, run on the calling thread before login returns, whereas
     * the real SDK reports the result later, after its server has answered.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callBack) {
        if (user == null || user.getIdentifier() == null || user.getIdentifier().isEmpty()) {
            callBack.onError(ERR_INVALID_PARAMETERS, "identifier is empty");
            return;
        }
        if (userSig == null || userSig.isEmpty()) {
            callBack.onError(ERR_USER_SIG_EXPIRED, "user sig is empty");
            return;
        }
        synchronized (this) {
            loginUser = user.getIdentifier();
            if (!conversationsByUser.containsKey(loginUser)) {
                conversationsByUser.put(loginUser, new LinkedHashMap<String, TIMConversation>());
            }
        }
        TIMFriendshipManager.getInstance().profileOf(loginUser);
        callBack.onSuccess();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void logout() {
        synchronized (this) {
            loginUser = "";
        }
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * The conversation with the peer, created on first use. Without a logged-in user it is not
     * kept.
     */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        Map<String, TIMConversation> conversations = conversationsByUser.get(loginUser);
        if (conversations == null) {
            return new TIMConversation(type, peer);
        }
        String key = type + ":" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /**
     * The conversation of the given user with the peer, created on first use.
     */
    synchronized TIMConversation conversationOf(String user, TIMConversationType type, String peer) {
        Map<String, TIMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(user, conversations);
        }
        String key = type + ":" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /**
     * The logged-in user's conversations that hold messages, the latest message first.
     */
    public List<TIMConversation> getConversionList() {
        List<TIMConversation> list = new ArrayList<>();
        synchronized (this) {
            Map<String, TIMConversation> conversations = conversationsByUser.get(loginUser);
            if (conversations != null) {
                for (TIMConversation conversation : conversations.values()) {
                    if (!conversation.isEmpty()) {
                        list.add(conversation);
                    }
                }
            }
        }
        Collections.sort(list, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                return Long.compare(b.getLastMessage().timestamp(), a.getLastMessage().timestamp());
            }
        });
        return list;
    }

    void notifyNewMessages(List<TIMMessage> messages) {
        List<TIMMessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(messageListeners);
        }
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(messages)) {
                break;
            }
        }
    }
}
