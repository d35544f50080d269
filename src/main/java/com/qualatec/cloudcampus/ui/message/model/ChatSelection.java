/*
 * Immutable pair holding the long-pressed conversation's id and its list position.
 */
package com.qualatec.cloudcampus.ui.message.model;

/**
 * 消息列表中长按选中的会话
 */
public class ChatSelection {
    public final String conversationId;
    public final int position;

    public ChatSelection(String conversationId, int position) {
        this.conversationId = conversationId;
        this.position = position;
    }
}
