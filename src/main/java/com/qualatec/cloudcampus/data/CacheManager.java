/*
 * Flushing clears only the chat items held by the shared ConversationManager instance.
 */
package com.qualatec.cloudcampus.data;

import com.qualatec.cloudcampus.chat.ConversationManager;

/**
 * 内存缓存：离开消息首页时清掉，回来时从数据库重新读取
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    public void flush() {
        ConversationManager.getInstance().clearChatItems();
    }
}
