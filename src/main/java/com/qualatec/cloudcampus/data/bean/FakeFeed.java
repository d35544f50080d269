/*
 * Serializable holder for a feed post built on the device, carrying the posting student, its
 * content, image paths, creation time, a retry flag and an optional amusement id.
 */
package com.qualatec.cloudcampus.data.bean;

import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.cloudcampus.protocol.StudentInfo;

import java.io.Serializable;
import java.util.List;

public class FakeFeed implements Serializable {
    private static final long serialVersionUID = 6279706563359658504L;
    public StudentInfo userInfo;
    public FeedContent content;
    public List<String> ImgPaths;
    public long createTime;
    /**
     * New objects start as not needing a retry; callers set this flag themselves.
     */
    public boolean isNeedRetry = false;
    public long amusementId;

    public FakeFeed(StudentInfo userInfo, FeedContent content,
                    List<String> imgPaths, long createTime) {
        super();
        this.userInfo = userInfo;
        this.content = content;
        // Stores the caller's list reference as given, so later changes to that list show up here.
        ImgPaths = imgPaths;
        this.createTime = createTime;
    }

    /**
     * Sets amusementId on this same object and returns it, so the call chains after the
     * constructor; no new FakeFeed is made, and amusementId stays 0 if this is never called.
     */
    public FakeFeed createAmusementFakeFeed(long amusementId) {
        this.amusementId = amusementId;
        return this;
    }
}
