package com.qualatec.cloudcampus.ui.classfeed;

/**
 * 动态详情和活动详情页的动态操作
 */
public interface FeedDetailPresenter {

    /** 暂停正在播放的语音 */
    void pausePlayback();

    /** 评论发出后刷新被评论的动态 */
    void submitComment(FeedAdapter.FeedItem item, int parentFeedId);

    /** 删除当前动态 */
    void deleteFeed();

    /** 对动态执行选中的操作，code 为 FeedAction 的值 */
    void handleResult(FeedViewBinder.Holder holder, int code);
}
