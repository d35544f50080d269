/*
 * Carries out feed actions on the amusement detail screen. Any FeedAction code is posted to the
 * server with the feed's id. A success reloads the activity's list through its loader, and a
 * failure shows the server's reason as a toast. Comment submission only reloads the list, and
 * pausing releases the shared MusicPlayer.
 */
package com.qualatec.cloudcampus.ui.activities;

import com.qualatec.appframework.callback.CommentListener;
import com.qualatec.cloudcampus.manger.MusicPlayer;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.ui.classfeed.FeedAdapter;
import com.qualatec.cloudcampus.ui.classfeed.FeedDetailPresenter;
import com.qualatec.cloudcampus.ui.classfeed.FeedViewBinder;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;

/**
 * 活动详情页中作品的操作：操作成功后刷新作品列表
 */
class AmusementFeedHandler implements FeedDetailPresenter {

    private final ClassAmusementDetailActivity activity;
    private final CommentListener commentListener;

    AmusementFeedHandler(ClassAmusementDetailActivity activity, CommentListener commentListener) {
        this.activity = activity;
        this.commentListener = commentListener;
    }

    @Override
    public void pausePlayback() {
        MusicPlayer.getInstance().release();
    }

    @Override
    public void submitComment(FeedAdapter.FeedItem item, int parentFeedId) {
        // Nothing is sent here; the list is just reloaded from the loader.
        activity.loader.refresh();
    }

    @Override
    public void deleteFeed() {
        // Reuses handleResult with the DeleteFeed code on the activity's currentFeed, so a null
        // currentFeed makes this a no-op.
        handleResult(activity.currentFeed, FeedAction.DeleteFeed.getValue());
    }

    @Override
    public void handleResult(FeedViewBinder.Holder holder, int code) {
        // findByValue gives null for an unknown code; with that, or with a missing holder or feed,
        // no request is made.
        FeedAction action = FeedAction.findByValue(code);
        if (holder == null || holder.feed == null || action == null) {
            return;
        }
        RequestManager.getInstance().requestMessageAction(new CloudRequestManager.ResultCallback<PostFeedActionRsp>() {
            @Override
            public void onSuccess(PostFeedActionRsp object) {
                activity.loader.refresh();
            }

            @Override
            public void onFailure(String reason, int errCode) {
                ToastUtil.show(reason);
            }
        }, action, holder.feed.feedId);
    }
}
