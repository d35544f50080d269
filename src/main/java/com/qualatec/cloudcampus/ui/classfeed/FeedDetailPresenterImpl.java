/*
 * Presenter for the feed detail page. Delete sends DeleteFeed for the first entry of the
 * activity's feeds; on success it posts a FeedChangedEvent, sets RESULT_OK and closes the page.
 * Other actions are sent for the holder's feed, and then the first entry's detail is fetched again
 * through FeedDetailCallback, which rebuilds the list.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import com.qualatec.cloudcampus.manger.MusicPlayer;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;

/**
 * 动态详情页的操作：删除后关闭页面并通知列表刷新，其他操作后重新加载详情
 */
class FeedDetailPresenterImpl implements FeedDetailPresenter {

    private final FeedDetailActivity activity;

    FeedDetailPresenterImpl(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void pausePlayback() {
        // Calls release on the shared player rather than a pause.
        MusicPlayer.getInstance().release();
    }

    @Override
    public void submitComment(FeedAdapter.FeedItem item, int parentFeedId) {
        // Both arguments are ignored and the whole detail is fetched again.
        reload();
    }

    @Override
    public void deleteFeed() {
        // When feeds is null or empty nothing has loaded yet, so there is no id to delete.
        if (activity.feeds == null || activity.feeds.isEmpty()) {
            return;
        }
        RequestManager.getInstance().requestMessageAction(new CloudRequestManager.ResultCallback<PostFeedActionRsp>() {
            @Override
            public void onSuccess(PostFeedActionRsp object) {
                // Posting the event and setting RESULT_OK tell other screens the feed changed
                // before this page closes.
                de.greenrobot.event.EventBus.getDefault().post(new com.qualatec.cloudcampus.event.FeedChangedEvent());
                activity.setResult(android.app.Activity.RESULT_OK);
                activity.closeActivity();
            }

            @Override
            public void onFailure(String reason, int errCode) {
                ToastUtil.show(reason);
            }
        }, FeedAction.DeleteFeed, activity.feeds.get(0).feedId);
    }

    @Override
    public void handleResult(FeedViewBinder.Holder holder, int code) {
        // findByValue gives null for an unknown code, and that is ignored along with a null holder
        // or feed. Example: handleResult(holder, FeedAction.DeleteFeed.getValue()) goes to
        // deleteFeed, which uses feeds' first entry rather than holder.feed.
        FeedAction action = FeedAction.findByValue(code);
        if (holder == null || holder.feed == null || action == null) {
            return;
        }
        if (action == FeedAction.DeleteFeed) {
            deleteFeed();
            return;
        }
        RequestManager.getInstance().requestMessageAction(new CloudRequestManager.ResultCallback<PostFeedActionRsp>() {
            @Override
            public void onSuccess(PostFeedActionRsp object) {
                reload();
            }

            @Override
            public void onFailure(String reason, int errCode) {
                ToastUtil.show(reason);
            }
        }, action, holder.feed.feedId);
    }

    private void reload() {
        // With no loaded feed there is no id to fetch, so nothing happens.
        if (activity.feeds != null && !activity.feeds.isEmpty()) {
            RequestManager.getInstance().requestFeedDetail(new FeedDetailCallback(activity), activity.feeds.get(0).feedId);
        }
    }
}
