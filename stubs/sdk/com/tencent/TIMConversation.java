// Stand-in for the Tencent IM SDK (TIM): an in-memory replacement of its client; no server is reached.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation of the logged-in user with one peer (a user id or a group id). Its messages are
 * kept in memory, oldest first.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private int readCount;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Messages of others that came after the last setReadMessage.
     */
    public synchronized long getUnreadMessageNum() {
        long unread = 0;
        for (int i = readCount; i < messages.size(); i++) {
            if (!messages.get(i).isSelf()) {
                unread++;
            }
        }
        return unread;
    }

    public synchronized void setReadMessage() {
        readCount = messages.size();
    }

    /**
     * Stores the message as sent by the logged-in user, answers the callback, then hands the
     * message to the message listeners of TIMManager.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            if (callBack != null) {
                callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        if (msg == null || msg.getElementCount() == 0) {
            if (callBack != null) {
                callBack.onError(TIMManager.ERR_INVALID_PARAMETERS, "empty message");
            }
            return;
        }
        msg.sentBy(this, user, true);
        synchronized (this) {
            // A message sent again (after a failure) is kept once.
            messages.remove(msg);
            messages.add(msg);
            readCount = messages.size();
        }
        if (callBack != null) {
            callBack.onSuccess(msg);
        }
        // A one-to-one message also lands, unread, in the peer's conversation with the sender; a group
        // message in each other member's conversation with the group.
        if (type == TIMConversationType.C2C && !peer.equals(user)) {
            deliver(msg, peer, user);
        } else if (type == TIMConversationType.Group) {
            for (String member : TIMGroupManager.getInstance().membersOf(peer)) {
                if (!member.equals(user)) {
                    deliver(msg, member, peer);
                }
            }
        }
        List<TIMMessage> list = new ArrayList<>();
        list.add(msg);
        TIMManager.getInstance().notifyNewMessages(list);
    }

    private void deliver(TIMMessage msg, String receiver, String receiverPeer) {
        TIMConversation other = TIMManager.getInstance().conversationOf(receiver, type, receiverPeer);
        TIMMessage received = msg.receivedCopy(other);
        synchronized (other) {
            other.messages.add(received);
        }
    }

    /**
     * Up to count messages older than lastMsg (or the newest ones when lastMsg is null), newest
     * first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (this) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        callBack.onSuccess(result);
    }

    synchronized TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized boolean isEmpty() {
        return messages.isEmpty();
    }
}
