/*
 * Handles the actions on a row of FeedListAdapter. It likes or unlikes a feed, posts or deletes a
 * comment, deletes a feed, and opens the report page. Subclasses supply the UI parts: the menu
 * (showActions), the delete confirmation (confirmDelete) and retrying a failed post (retryFeed).
 * Deleting takes two steps. requestDelete stores the row in deletingHolder and asks for
 * confirmation, and deleteFeed later consumes that stored row. Server requests go through
 * CloudRequestManager with results observed on the main thread. A failure only shows a toast and
 * leaves the row unchanged.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.module.feed.activities.FeedOperateListener;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementFeedCommentListener;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;
import com.qualatec.cloudcampus.event.TimeEvent;
import com.qualatec.cloudcampus.module.feed.ReportActivity;
import com.qualatec.cloudcampus.module.feed.store.FeedLocalStore;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.cloudcampus.Comment;
import com.qualatec.thrift.cloudcampus.Feed;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.PostCommentRsp;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;
import com.qualatec.thrift.cloudcampus.UserInfo;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 活动动态列表（FeedListAdapter）中的操作：点赞、评论、删除、举报和重发。
 * 页面决定如何显示菜单和确认删除，请求和结果处理在这里。
 */
public abstract class FeedActionCallback {
    /**
     * Used for resources, strings, the report page and the toast on errors.
     */
    protected final Activity activity;
    /** 等待确认删除的动态 */
    private FeedItemHolder deletingHolder;

    public FeedActionCallback(Activity activity) {
        this.activity = activity;
    }

    /** 列表内容变了 */
    protected void onFeedChanged() {
    }

    /** 一条动态已删除 */
    protected void onFeedDeleted(long pendingFeedId) {
    }

    /** 重发发送失败的动态 */
    public abstract void retryFeed(long feedId);

    /** 显示一条动态的菜单，menuRes是菜单项的数组资源 */
    public abstract void showActions(FeedItemHolder holder, int menuRes);

    /** 请用户确认删除，确认后调用deleteFeed */
    protected abstract void confirmDelete();

    /**
     * 菜单选中第which项：按该项的文字删除或举报，其他项（取消）不做什么。
     */
    public void onActionChosen(FeedItemHolder holder, int which) {
        // holder.menuRes must be the same array that showActions displayed; showing a photo menu
        // sets it in FeedItemHolder.
        String[] items = activity.getResources().getStringArray(holder.menuRes);
        // An index outside the menu (such as a cancel with no item) does nothing.
        if (which < 0 || which >= items.length) {
            return;
        }
        // Items are matched by their displayed text, so the menu arrays must contain exactly these
        // strings for delete and report to work.
        if ("删除".equals(items[which])) {
            requestDelete(holder);
        } else if ("举报".equals(items[which])) {
            ReportActivity.startReportAct(activity, holder.bean.feedId, "feed");
        }
    }

    /** 记住要删除的动态，再请用户确认 */
    public void requestDelete(FeedItemHolder holder) {
        deletingHolder = holder;
        confirmDelete();
    }

    /**
     * 删除等待确认的动态：没发出去的只删本地，否则请服务器删除。
     */
    public void deleteFeed() {
        // The pending row is taken and cleared first, so a second call without a new requestDelete
        // returns at once.
        final FeedItemHolder holder = deletingHolder;
        deletingHolder = null;
        if (holder == null) {
            return;
        }
        final FeedBean bean = holder.bean;
        if (bean.isFake) {
            // A local feed is keyed by fakeFeed.localId when it has one, falling back to feedId.
            long localId = bean.fakeFeed != null ? bean.fakeFeed.localId : bean.feedId;
            FeedLocalStore.getInstance().delete(localId);
            // TimeEvent carries the local id of the removed feed to any EventBus subscribers.
            EventBus.getDefault().post(new TimeEvent(localId));
            holder.adapter.remove(bean);
            onFeedDeleted(localId);
            return;
        }
        // A posted feed is removed from the list only after the server confirms; on failure
        // postAction shows a toast and the row stays.
        postAction(FeedAction.DeleteFeed, bean.feedId, new Action1<PostFeedActionRsp>() {
            @Override
            public void call(PostFeedActionRsp rsp) {
                holder.adapter.remove(bean);
                onFeedDeleted(bean.feedId);
                onFeedChanged();
            }
        });
    }

    /** 点赞或取消点赞 */
    public void toggleLike(final FeedItemHolder holder) {
        final Feed feed = holder.bean.feed;
        // The target state is taken from the feed as it is now. For example, with isLiked false
        // and likes 4, a Like is sent, and on success isLiked becomes true and likes becomes 5.
        final boolean like = !feed.isLiked;
        postAction(like ? FeedAction.Like : FeedAction.Unlike, feed.feedId, new Action1<PostFeedActionRsp>() {
            @Override
            public void call(PostFeedActionRsp rsp) {
                feed.setIsLiked(like);
                feed.setLikes(feed.likes + (like ? 1 : -1));
                // Redraws the whole list so the row shows the new like state and count.
                holder.adapter.notifyDataSetChanged();
            }
        });
    }

    /** 发表评论；objects[0]是动态，有第二个元素时是被回复的人 */
    public void postComment(final String content, Object[] objects, final FeedItemHolder holder) {
        // objects[0] must be the Feed. A reply target is read only when the array has exactly two
        // elements, and any other length posts a plain comment.
        Feed feed = (Feed) objects[0];
        UserInfo replyTo = objects.length == 2 ? (UserInfo) objects[1] : null;
        CloudRequestManager.getInstance().fetchPostComment(feed.feedId, new LinkText(content), replyTo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PostCommentRsp>() {
                    @Override
                    public void call(PostCommentRsp rsp) {
                        // The new comment is added locally using the id the server returned, so it
                        // appears without reloading the feed.
                        holder.feedView.addComment(content, null, rsp.commentId, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showError(activity.getString(R.string.feed_action_failed));
                    }
                });
    }

    /** 删除一条评论 */
    public void deleteComment(Comment comment, final FeedItemHolder holder, final RichTextView commentView) {
        // The comment's view is removed only after the server confirms the deletion.
        postAction(FeedAction.DeleteComment, comment.commentId, new Action1<PostFeedActionRsp>() {
            @Override
            public void call(PostFeedActionRsp rsp) {
                holder.feedView.removeComment(commentView);
            }
        });
    }

    /**
     * Shared path for feed actions. onSuccess runs on the main thread so it can change views.
     * Errors show a toast and skip onSuccess.
     */
    private void postAction(FeedAction action, long id, Action1<PostFeedActionRsp> onSuccess) {
        CloudRequestManager.getInstance().fetchFeedAction(action, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showError(activity.getString(R.string.feed_action_failed));
                    }
                });
    }

    /**
     * 一行动态
     */
    public static class FeedItemHolder implements FeedOperateListener, AmusementFeedCommentListener {
        /**
         * Bound row holder for FeedListAdapter. It is created once per inflated row, and bind()
         * swaps in the current feed. bean and position are replaced on every bind, and the
         * listeners read them when clicked, so a recycled row acts on the feed it currently shows.
         */
        public FeedBean bean;
        public int position;
        /** 当前菜单的数组资源 */
        public int menuRes;
        /**
         * The adapter that removes rows and redraws after actions.
         */
        final FeedListAdapter adapter;
        final FeedActionCallback callback;
        final AmusementFeedView feedView;

        FeedItemHolder(FeedListAdapter adapter, FeedActionCallback callback, View itemView) {
            this.adapter = adapter;
            this.callback = callback;
            feedView = (AmusementFeedView) itemView.findViewById(R.id.amusement_feed_view);
            feedView.setAmusementFeedOperateListener(this);
            feedView.setAmusementFeedCommentListener(this);
            feedView.setPhotoOnLongClickListener(new ImageGridViewLinearLayout.OnPhotoLongClickListener() {
                @Override
                public void onPhotoLongClick(View view) {
                    // Remembers which menu was shown, so onActionChosen looks up the same array.
                    // Own or local feeds get the delete menu, and other feeds get the report menu.
                    menuRes = isOwnFeed() ? R.array.feed_photo_delete : R.array.feed_photo_report;
                    callback.showActions(FeedItemHolder.this, menuRes);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a local feed marked for retry is resent. The flag is cleared before the
                    // retry, so further taps do not send it again unless needRetry is set once
                    // more.
                    if (bean.isFake && bean.fakeFeed != null && bean.fakeFeed.needRetry) {
                        bean.fakeFeed.needRetry = false;
                        callback.retryFeed(bean.fakeFeed.localId);
                    }
                }
            });
        }

        void bind(FeedBean bean, int position) {
            this.bean = bean;
            this.position = position;
            feedView.bindFeed(bean, position);
        }

        private boolean isOwnFeed() {
            // A local, unsent feed always counts as the user's own. A posted feed counts only when
            // its author id equals the current user id.
            return bean.isFake || (bean.feed != null && bean.feed.user != null
                    && bean.feed.user.userId == AccountManager.getInstance().getCurrentUserId());
        }

        @Override
        public void onLike(FeedBean feedBean) {
            callback.toggleLike(this);
        }

        @Override
        public void onDelete(FeedBean feedBean) {
            callback.requestDelete(this);
        }

        @Override
        public void onReply(String content, Object[] objects, TextView replyTv, AmusementFeedView view, Comment comment) {
            // The view and comment arguments are not used; the reply target travels inside
            // objects.
            callback.postComment(content, objects, this);
        }

        @Override
        public void onDeleteComment(Comment comment, AmusementFeedView view, final RichTextView richTextView) {
            callback.deleteComment(comment, this, richTextView);
        }
    }
}
