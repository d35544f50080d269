/*
 * Presenter base for feed items that turns feed UI callbacks into feed actions and comments sent
 * through the shared request manager, and reports results back to the item view. Like and collect
 * toggle from the feed's current flags, comment taps delete the comment, and replies post a
 * comment. onFeedClick stores the clicked item and view and then calls the subclass's onAttached.
 * deleteFeed depends on that stored pair: a local fake feed is removed from the local store, and a
 * real one is deleted on the server. Subclasses hook into finished actions through onActionDone.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import timber.log.Timber;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.event.TimeEvent;
import com.qualatec.cloudcampus.module.feed.store.FeedLocalStore;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.Comment;
import com.qualatec.thrift.cloudcampus.Feed;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.PostCommentRsp;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;
import com.qualatec.thrift.cloudcampus.UserInfo;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFeedPresenter implements FeedListener {

    private static String tag = BaseFeedPresenter.class.getSimpleName();

    /**
     * Set only by onFeedClick and read by deleteFeed, so both stay null until a feed has been
     * clicked.
     */
    private FeedBean feedBean = null;
    private FeedAdapter.FeedView view = null;

    public BaseFeedPresenter() {
    }


    @Override
    public void onFeedDetailClick(final FeedAdapter.FeedView view, final Feed feed) {
        Timber.d("feed.isLiked    " + feed.isLiked + "  feedId:" + feed);
        // The action is the opposite of the current state: a feed with isLiked true sends Unlike,
        // otherwise Like.
        FeedAction action = feed.isLiked ? FeedAction.Unlike : FeedAction.Like;
        Timber.d("ActionType    " + action);
        sendFeedAction(view, feed.feedId, action);
    }

    @Override
    public void onFeedMenuClick(final FeedAdapter.FeedView view, final Feed feed) {
        // Same toggle for collecting: isCollected true sends UnCollect, false sends Collect.
        FeedAction action = feed.isCollected ? FeedAction.UnCollect : FeedAction.Collect;
        sendFeedAction(view, feed.feedId, action);
    }

    @Override
    public void onFeedUserClick(long userId) {

    }

    @Override
    public void onFeedClick(final FeedAdapter.FeedView feedView, final FeedBean feedBean) {
        // Stored before onAttached runs, so the subclass's onAttached and any later deleteFeed see
        // this item and view.
        this.feedBean = feedBean;
        this.view = feedView;
        onAttached();
    }

    protected void onFeedChanged() {

    }

    /**
     * Receives the FeedAction value from sendFeedAction on both success and failure, and 1000
     * after a successful reply; empty by default.
     */
    protected void onActionDone(long actionType) {
    }

    /**
     * 删除动态，
     */
    public void deleteFeed() {
        // Does nothing until onFeedClick has stored a feed.
        if (StringUtils.isNotEmpty(feedBean)) {
            // A fake feed exists only locally, so it is removed from the local store and an event
            // carrying its local id is posted on the default EventBus; no server request is made.
            if (feedBean.isFake && StringUtils.isNotEmpty(feedBean.fakeFeed)) {
                Timber.d("del feed from local");
                long fakeId = feedBean.fakeFeed.localId;

                FeedLocalStore.getInstance().deleteFeed(fakeId);
                EventBus.getDefault().post(new TimeEvent(fakeId));
            } else if (!feedBean.isFake) {
                Timber.d("del feed from server this.delFeedBean.feedId  " + feedBean.feedId);
                sendFeedAction(view, feedBean.feedId, FeedAction.DeleteFeed);
            }
        }
    }

    @Override
    public void onCommentClick(final FeedAdapter.FeedView view, final Comment comment) {
        // The comment's own id is sent as the target id, in the same parameter that other actions
        // use for a feed id.
        sendFeedAction(view, comment.commentId, FeedAction.DeleteComment);
    }

    /**
     * Shared by every action path in this class: the id is sent with the action, the view is told
     * the outcome, and onActionDone gets the action value whether the request succeeds or fails.
     */
    private void sendFeedAction(final FeedAdapter.FeedView view, final long feedId, final FeedAction action) {
        CloudRequestManager.getInstance().postFeedAction(new CloudRequestManager.ResultCallback<PostFeedActionRsp>() {
            @Override
            public void onSuccess(PostFeedActionRsp result) {
                Timber.d("success");
                view.onActionSuccess(result);
                onActionDone(action.getValue());
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                Timber.d(msg);
                Timber.d("code ==== " + errorCode);
                view.onActionError();
                onActionDone(action.getValue());
            }
        }, action, feedId);
    }

    protected abstract void onAttached();

    /**
     * 请服务器删除这条动态，结果交给listener
     */
    public void removeFeed(final FeedAdapter.OnDeleteListener listener, final FeedBean feedBean) {
        // Unlike deleteFeed, the result goes only to the given listener, and neither the stored
        // view nor onActionDone is involved.
        CloudRequestManager.getInstance().postFeedAction(new CloudRequestManager.ResultCallback<PostFeedActionRsp>() {
            @Override
            public void onSuccess(PostFeedActionRsp result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                Timber.d(msg);
                listener.onFailure();
            }
        }, FeedAction.DeleteFeed, feedBean.feedId);
    }

    /**
     * 发表评论回复，params[0] 为动态，params[1]（可选）为回复对象
     */
    @Override
    public void onExtraAction(String content, final FeedAdapter.FeedView view, Object[] params) {
        // params[0] must be a Feed; a different type fails with ClassCastException.
        final Feed feed = (Feed) params[0];
        // The reply target is read only when exactly two params are given; with one, toUser is
        // null and the comment goes to the feed itself.
        UserInfo toUser = params.length == 2 ? (UserInfo) params[1] : null;
        Timber.d("get reply:" + content + feed);
        LinkText text = new LinkText(content);
        CloudRequestManager.getInstance().postComment(new CloudRequestManager.ResultCallback<PostCommentRsp>() {
            @Override
            public void onSuccess(PostCommentRsp result) {
                // A success with an empty result is ignored, so neither the view nor onActionDone
                // hears about it.
                if (!StringUtils.isEmpty(result)) {
                    Timber.d("commentId" + result.commentId);
                    view.onActionSuccess(Long.valueOf(result.commentId));
                    onActionDone(1000L);
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                Timber.d(msg);
                Timber.d("code ==== " + errorCode);
                view.onActionError();
            }
        }, feed.feedId, text, toUser);
    }


    /**
     * 点击菜单，现在只有举报删除菜单；第二项是删除还是举报由 string 资源决定
     */
    public void handleMenuAction(FeedAdapter.PhotoHolder holder, int which, int resId) {
        // resId names a string array whose second entry decides what menu item 1 does.
        String[] stringArray = MainApplication.getApplication().getResources().getStringArray(resId);
        if (holder != null) {
            switch (which) {
                case 0:
                    holder.onCancel();
                    break;
                case 1:
                    // Choice 1 is matched against the label text: "删除" (delete) calls onDelete,
                    // "举报" (report) calls onReport, and any other label does nothing.
                    if ("删除".equals(stringArray[1])) {
                        holder.onDelete();
                    } else if ("举报".equals(stringArray[1])) {
                        holder.onReport();
                    }
                    break;
            }
        }
    }
}
