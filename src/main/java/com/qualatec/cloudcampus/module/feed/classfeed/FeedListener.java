package com.qualatec.cloudcampus.module.feed.classfeed;

import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.thrift.cloudcampus.Comment;
import com.qualatec.thrift.cloudcampus.Feed;

/**
 * 动态操作接口
 */
public interface FeedListener {

    /**
     * 点击动态用户姓名或头像
     * @param targetUid 点击的用户id
     */
    void onFeedUserClick(long targetUid);

    /**
     * 点击动态图片
     * @param photovh 图片布局
     * @param sequence 索引
     */
    void onPhotoClick(FeedAdapter.PhotoHolder photovh, int sequence);

    /**
     * 点击动态布局全部
     * @param feedView 动态布局
     * @param clickedData 点击时附带的对象
     */
    void onFeedClick(FeedAdapter.FeedView feedView, FeedBean clickedData);

    /**
     * 点击动态评论
     * @param feedView 点击对象所属布局
     * @param clickedData 点击时附带的对像
     */
    void onCommentClick(FeedAdapter.FeedView feedView, Comment clickedData);
    
    /**
     * 点击动态分享
     *
     * @param feedView 点击对象所属布局
     * @param clickedData 点击时附带的对像
     */
    void onFeedDetailClick(FeedAdapter.FeedView feedView, Feed clickedData);

    /**
     * 点击特殊按钮以执行某些特殊的操作
     * @param action 本次特殊动作的名称，由调用者定义
     * @param feedView 包含点击对象的动态全部
     * @param args 点击时要附件的对象
     */
    void onExtraAction(String action, FeedAdapter.FeedView feedView, Object[] args);

    /**
     * 点击动态菜单
     * @param feedView 点击对象所属布局
     * @param clickedData 点击时附带的对像
     */
    void onFeedMenuClick(FeedAdapter.FeedView feedView, Feed clickedData);
}
