/*
 * Base for activity headers. Each constructor sets a vertical orientation and then calls the
 * subclass's inflateHeadView. setAmusementData and markJoined both end in refreshView, which
 * redraws from activityInfo.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.LinearLayout;

import com.qualatec.thrift.cloudcampus.Amusement;

/**
 * 活动详情的头部。构造时先调用inflateHeadView放入布局，setAmusementData后由refreshView显示活动。
 */
public abstract class BaseAmusementProfileView extends LinearLayout {
    protected Amusement activityInfo;
    /** 活动介绍的展开状态 */
    protected SparseBooleanArray collapsedStatus = new SparseBooleanArray();
    /** 本地已知用户参加了活动，刷新前服务器还没有返回myFeedId */
    protected boolean hasJoined;

    public BaseAmusementProfileView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // inflateHeadView runs before the subclass's field initializers, so it must not rely on
        // them.
        inflateHeadView(context);
    }

    public BaseAmusementProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflateHeadView(context);
    }

    public BaseAmusementProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        inflateHeadView(context);
    }

    protected abstract void inflateHeadView(Context context);

    protected abstract void refreshView();

    public void setAmusementData(Amusement amusement) {
        this.activityInfo = amusement;
        refreshView();
    }

    /** 用户自己发了作品后，头部按已参加显示 */
    public void refreshVoteState() {
        markJoined();
    }

    /**
     * Nothing in this class sets hasJoined back to false.
     */
    public void markJoined() {
        hasJoined = true;
        refreshView();
    }
}
