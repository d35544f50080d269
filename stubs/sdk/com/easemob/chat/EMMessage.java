// Stand-in for the Easemob chat SDK: conversations are kept in memory; no server is reached.
package com.easemob.chat;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A text, or a voice note (its file's path and seconds), to a user or group.
 */
public class EMMessage {
    public enum Direct {
        SEND, RECEIVE
    }

    public enum Type {
        TXT, VOICE
    }

    private static final AtomicLong SEQ = new AtomicLong();

    public Direct direct;
    private final String msgId = String.valueOf(SEQ.incrementAndGet());
    private final Type type;
    private final String to;
    private final String body;
    private final int length;
    private String from = "";

    /**
     * A message to send to a user or group; body is the text or the voice file's path, length a
     * voice note's seconds.
     */
    public EMMessage(Type type, String to, String body, int length) {
        this.type = type;
        this.to = to;
        this.body = body;
        this.length = length;
        this.direct = Direct.SEND;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public Type getType() {
        return type;
    }

    public String getBody() {
        return body;
    }

    public int getLength() {
        return length;
    }

    /**
     * The same message as the receiver's conversation holds it.
     */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, to, body, length);
        copy.from = from;
        copy.direct = Direct.RECEIVE;
        return copy;
    }
}
