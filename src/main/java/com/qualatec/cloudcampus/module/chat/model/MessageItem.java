/*
 * Wraps an IM message for display and holds a local failed flag that the IM message itself does
 * not carry. Type, image path and summary look only at the first element, so any further elements
 * are ignored. A message with no elements has type Invalid, no image path and an empty summary.
 */
package com.qualatec.cloudcampus.module.chat.model;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

/**
 * 聊天中的一条消息：文字、图片或语音。发送失败的消息标记为failed，可以重发。
 */
public class MessageItem {
    private final TIMMessage message;
    /**
     * Only the app sets this, after a send error; a fresh wrapper of the same message starts as
     * false.
     */
    private boolean failed;

    public MessageItem(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public String getSender() {
        return message.getSender();
    }

    public long getTimestamp() {
        return message.timestamp();
    }

    public String getMsgId() {
        return message.getMsgId();
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    private TIMElem getFirstElement() {
        return message.getElementCount() > 0 ? message.getElement(0) : null;
    }

    public TIMElemType getType() {
        TIMElem elem = getFirstElement();
        return elem != null ? elem.getType() : TIMElemType.Invalid;
    }

    /** 图片消息的图片路径，其他消息为null */
    public String getImagePath() {
        TIMElem elem = getFirstElement();
        return elem instanceof TIMImageElem ? ((TIMImageElem) elem).getPath() : null;
    }

    /** 会话列表和消息列表中显示的文字 */
    public String getSummary() {
        TIMElem elem = getFirstElement();
        if (elem instanceof TIMTextElem) {
            return ((TIMTextElem) elem).getText();
        } else if (elem instanceof TIMImageElem) {
            return "[图片]";
        } else if (elem instanceof TIMSoundElem) {
            // The voice summary appends the element's duration followed by a double quote, so a
            // duration of 5 gives a label that ends in 5".
            return "[语音] " + ((TIMSoundElem) elem).getDuration() + "\"";
        }
        return "";
    }
}
