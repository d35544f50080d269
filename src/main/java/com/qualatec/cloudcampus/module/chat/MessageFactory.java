/*
 * Wraps an IM message in the MessageItem used by the lists, and returns null for a null message
 * instead of wrapping it.
 */
package com.qualatec.cloudcampus.module.chat;

import com.qualatec.cloudcampus.module.chat.model.MessageItem;
import com.tencent.TIMMessage;

/**
 * 把IM消息包装成界面使用的MessageItem
 */
public class MessageFactory {

    public static MessageItem create(TIMMessage message) {
        return message != null ? new MessageItem(message) : null;
    }
}
