/*
 * Callbacks that the chat screen implements for ChatPresenter and MessageAdapter. The list
 * callbacks receive the full current message list, oldest first, rather than only the changes.
 */
package com.qualatec.cloudcampus.module.chat.ui;

import com.qualatec.cloudcampus.module.chat.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面，由ChatPresenter驱动
 */
public interface ChatView {
    /** 有新消息，mlist是当前全部消息 */
    void addMessage(List<MessageItem> mlist);

    /** 加载历史后的全部消息 */
    void addAllMessages(List<MessageItem> mlist);

    /** 点了一张图片，dataChanger是它的路径 */
    void galleryImages(String dataChanger);

    void skipGalleryAct(int position, ArrayList<String> omgs);

    void skipPersonalCartActivity(String userId);

    /**
     * Receives the error description from the failed send.
     */
    void sendMessageFail(String failReason);

    /** 选中第select - 1条消息 */
    void setSelect(int select);

    void showRetryMessage(MessageItem message);

    /** 聊天在线状态变了 */
    void changeHeaderState();

    void reLoginSuccess();
}
