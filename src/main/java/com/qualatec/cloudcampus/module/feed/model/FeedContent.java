package com.qualatec.cloudcampus.module.feed.model;

import com.qualatec.cloudcampus.data.bean.FeedTask;
import com.qualatec.thrift.cloudcampus.Audio;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 文本和图片组成的Feed内容
 */
public class FeedContent implements Serializable
{
    private static final long  SERIAL_VERSION_ID = 6279706563359658504L;
    // The id the class had before localId, isPending, needRetry and the text constructor came, so
    // content saved then still reads (SERIAL_VERSION_ID was never the class's id).
    private static final long  serialVersionUID = 9087718800045211230L;
    public UserInfo      user;            // 发送者
    public LinkText      link;            // 文本内容
    public List<String>  imageUrls;       // 图片地址集合
    public Audio audio;
    public long          time;            // 发送此feed消息的时间

    public long duration;

    /**
     * Starts as not reported; neither constructor sets it.
     */
    public boolean       flagged        = false;// 是否被举报

    public long localId;               // 本地id，即发送任务的fakeId
    public boolean isPending;          // 正在发送
    public boolean needRetry;          // 发送失败，可以重发
    public transient FeedTask feedRequest; // 发送这条内容的任务，不随内容保存

    /**
     * Audio feed: imageUrls is left null.
     */
    public FeedContent(UserInfo user, LinkText link, Audio audio, long createTime, long duration) {
        this.user = user;
        this.link = link;
        this.audio = audio;
        this.time = createTime;
        this.duration = duration;
    }

    /**
     * Image feed: audio is left null and duration stays 0, so callers must check which kind they
     * hold.
     */
    public FeedContent(UserInfo user, LinkText link, List<String> imageUrls, long createTime) {
        this.user = user;
        this.link = link;
        this.imageUrls = imageUrls;
        this.time = createTime;
    }

    /**
     * Text-only content, as the older publish screens (ui/*) build it.
     */
    public FeedContent(String text) {
        this.link = new LinkText(text);
    }

    public String getText() {
        return link != null ? link.getText() : null;
    }
}
