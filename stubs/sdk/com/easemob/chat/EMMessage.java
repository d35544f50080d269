// Stand-in for the Easemob chat SDK: conversations are kept in memory; no server is reached.
package com.easemob.chat;

public class EMMessage {
    public enum Direct {
        SEND, RECEIVE
    }

    public Direct direct;
    private final String msgId;
    private final String from;

    public EMMessage(String msgId, String from, Direct direct) {
        this.msgId = msgId;
        this.from = from;
        this.direct = direct;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }
}
