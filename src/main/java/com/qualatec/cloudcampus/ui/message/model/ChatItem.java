/*
 * Plain data holder for one row of the message list. Callers set all fields directly, and there
 * are no checks.
 */
package com.qualatec.cloudcampus.ui.message.model;

/**
 * 消息列表的一行：插件消息或单聊、群聊会话
 */
public class ChatItem {
    /** 会话 id：插件消息为插件类型值，聊天为对方或群的 id */
    public String conversationId;
    public String title;
    public String summary;
    public long time;
    public String avatarUrl;
    public int avatarResId;
    /** CountType 的值 */
    public int countType;
    public String countText;
}
