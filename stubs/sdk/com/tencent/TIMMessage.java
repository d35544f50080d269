// Stand-in for the Tencent IM SDK (TIM): an in-memory replacement of its client; no server is reached.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong SEQ = new AtomicLong();

    private final List<TIMElem> elements = new ArrayList<>();
    private final String msgId = String.valueOf(SEQ.incrementAndGet());
    private TIMConversation conversation;
    private String sender = "";
    private boolean self;
    private long timestamp = System.currentTimeMillis() / 1000;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /**
     * Seconds since the epoch; set again when the message is sent.
     */
    public long timestamp() {
        return timestamp;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * The same message as the receiver's conversation holds it.
     */
    TIMMessage receivedCopy(TIMConversation conversation) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.sentBy(conversation, sender, false);
        copy.timestamp = timestamp;
        return copy;
    }

        void sentBy(TIMConversation conversation, String sender, boolean self) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
    }
}
