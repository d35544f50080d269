/*
 * Shows the class feed in a RecyclerView, each row being a FeedHolder around an AmusementFeedView
 * plus an added "show details" TextView. When the user likes, deletes or comments, FeedHolder
 * records the pending action and passes the request to FeedListener. The result comes back through
 * the FeedView interface, where onActionSuccess applies the recorded action to the feed and the
 * row. Detail mode hides the details link and lifts the five-comment cap.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.module.feed.ReportActivity;
import com.qualatec.cloudcampus.module.feed.activities.FeedOperateListener;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementFeedCommentListener;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.cloudcampus.Comment;
import com.qualatec.thrift.cloudcampus.FeedAction;

import java.util.List;

/**
 * 班级圈动态列表。每行用AmusementFeedView显示一条动态；点赞、删除、评论和图片菜单交给FeedListener，
 * 请求结果通过行的FeedView回到这里更新显示。详情模式下不显示"查看详情"，评论显示得更多。
 */
public class FeedAdapter extends BaseRecyclerAdapter<FeedBean> {
    /** 列表模式下每条动态显示的评论数 */
    private static final int LIST_COMMENT_COUNT = 5;

    /**
     * Needed by PhotoHolder to start the report page and by FeedHolder for the error toast.
     */
    private final Context context;
    private final FeedListener listener;
    private boolean detailMode;
    /**
     * Comment limit; in list mode it is further capped at LIST_COMMENT_COUNT.
     */
    private int maxDisplayCount = LIST_COMMENT_COUNT;

    public FeedAdapter(Context context, int layoutResId, List<FeedBean> data, FeedListener listener) {
        super(context, layoutResId, data);
        this.context = context;
        this.listener = listener;
    }

    /** 请求完成后通知动态所在的行 */
    public interface FeedView {
        void onActionSuccess(Object result);

        void onActionError();
    }

    public interface OnDeleteListener {
        void onSuccess(Object... args);

        void onFailure();
    }

    /**
     * There is no way back to list mode; each row is rebound to apply the change.
     */
    public void setDetailMode() {
        detailMode = true;
        notifyDataSetChanged();
    }

    public void setMaxDisplayCount(int maxDisplayCount) {
        this.maxDisplayCount = maxDisplayCount;
        notifyDataSetChanged();
    }

    @Override
    public CommonViewHolder createDefaultViewHolder(int layoutId, ViewGroup parent, int viewType) {
        // The layout's root must be a ViewGroup, because the details link is appended after its
        // existing children.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        TextView details = new TextView(parent.getContext());
        details.setText(R.string.feed_show_detail);
        ((ViewGroup) itemView).addView(details);
        return new FeedHolder(itemView, details);
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, FeedBean bean) {
        // Holders come from createDefaultViewHolder, which always builds a FeedHolder.
        final FeedHolder holder = (FeedHolder) viewHolder;
        holder.feed = bean;
        // feed and data are both set, since FeedViewHolder users read feed and the action code
        // reads data.
        holder.data = bean;
        AmusementFeedView feedView = holder.feedView;
        // For example, with maxDisplayCount 10, detail mode shows 10 comments and list mode shows
        // min(10, 5) = 5; with 3, both modes show 3.
        feedView.setMaxCommentCount(detailMode ? maxDisplayCount : Math.min(maxDisplayCount, LIST_COMMENT_COUNT));
        feedView.setAmusementFeedOperateListener(holder);
        feedView.setAmusementFeedCommentListener(holder);
        feedView.bindFeed(bean, holder.getItemPosition());
        // Hidden in detail mode and for local, unsent feeds.
        holder.details.setVisibility(detailMode || bean.isFake ? View.GONE : View.VISIBLE);
        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDetailClick(holder.details, holder);
            }
        });
        feedView.setPhotoOnLongClickListener(new ImageGridViewLinearLayout.OnPhotoLongClickListener() {
            @Override
            public void onPhotoLongClick(View view) {
                // The menu array follows the same ownership rule as FeedActionCallback: delete for
                // own or local feeds, report otherwise.
                listener.onPhotoClick(holder.photoHolder, isOwnFeed(holder.data) ? R.array.feed_photo_delete : R.array.feed_photo_report);
            }
        });
    }

    private boolean isOwnFeed(FeedBean bean) {
        return bean.isFake || (bean.feed != null && bean.feed.user != null
                && bean.feed.user.userId == AccountManager.getInstance().getCurrentUserId());
    }

    /** 点了"查看详情" */
    protected void onDetailClick(TextView details, FeedViewHolder holder) {
    }

    /** 要删除这条动态，默认交给FeedListener确认后删除 */
    protected void onDeleteFeed(FeedHolder holder) {
        // Subclasses may override this; the default hands the row and its feed to the listener's
        // onFeedClick.
        listener.onFeedClick(holder, holder.data);
    }

    /**
     * 一行动态：记住正在进行的操作，请求成功后据此更新动态和显示。
     */
    public class FeedHolder extends FeedViewHolder implements FeedView, FeedOperateListener, AmusementFeedCommentListener {
        /**
         * The feed currently bound; onActionSuccess and PhotoHolder act on it.
         */
        public FeedBean data;
        final AmusementFeedView feedView;
        final TextView details;
        final PhotoHolder photoHolder = new PhotoHolder(this);
        /**
         * Records the request sent through the listener, so the untyped result in onActionSuccess
         * can be applied. Only one action per row is tracked at a time.
         */
        private FeedAction pendingAction;
        private String pendingComment;
        private TextView pendingReplyView;
        private Comment pendingReplyTo;
        private RichTextView pendingCommentView;

        FeedHolder(View itemView, TextView details) {
            super(itemView);
            this.feedView = (AmusementFeedView) itemView.findViewById(R.id.amusement_feed_view);
            this.details = details;
        }

        @Override
        public void onLike(FeedBean feedBean) {
            // The action is chosen from the state before the request. A liked feed sends Unlike.
            pendingAction = feedBean.feed.isLiked ? FeedAction.Unlike : FeedAction.Like;
            listener.onFeedDetailClick(this, feedBean.feed);
        }

        @Override
        public void onDelete(FeedBean feedBean) {
            pendingAction = FeedAction.DeleteFeed;
            onDeleteFeed(this);
        }

        @Override
        public void onReply(String content, Object[] objects, TextView replyTv, AmusementFeedView view, Comment comment) {
            // Replies do not use pendingAction; their success is recognised by the Long comment id
            // instead.
            pendingAction = null;
            pendingComment = content;
            pendingReplyView = replyTv;
            pendingReplyTo = comment;
            listener.onExtraAction(content, this, objects);
        }

        @Override
        public void onDeleteComment(Comment comment, AmusementFeedView view, RichTextView richTextView) {
            pendingAction = FeedAction.DeleteComment;
            pendingCommentView = richTextView;
            listener.onCommentClick(this, comment);
        }

        @Override
        public void onActionSuccess(Object result) {
            // A Long result is always treated as a new comment id, whatever pendingAction holds.
            if (result instanceof Long) {
                // 评论发出，服务器返回评论id
                feedView.addComment(pendingComment, pendingReplyView, (Long) result, pendingReplyTo);
                return;
            }
            if (pendingAction == FeedAction.Like || pendingAction == FeedAction.Unlike) {
                boolean liked = pendingAction == FeedAction.Like;
                data.feed.setIsLiked(liked);
                // For example, with likes 7 and a pending Unlike, isLiked becomes false and likes
                // 6, and the row is rebound to show it.
                data.feed.setLikes(data.feed.likes + (liked ? 1 : -1));
                feedView.bindFeed(data, getItemPosition());
            } else if (pendingAction == FeedAction.DeleteComment) {
                feedView.removeComment(pendingCommentView);
            } else if (pendingAction == FeedAction.DeleteFeed) {
                // The deleted feed is taken out of the list.
                remove(data);
            }
            // Cleared so that a later result without a matching action changes nothing.
            pendingAction = null;
        }

        @Override
        public void onActionError() {
            pendingAction = null;
            ToastUtils.showError(context.getString(R.string.feed_action_failed));
        }
    }

    /**
     * 长按图片的菜单：取消、删除（自己的动态）或举报（别人的动态）
     */
    public class PhotoHolder {
        /**
         * Handles the photo long-press menu for one row and writes its choice into that row's
         * pendingAction.
         */
        private final FeedHolder holder;

        PhotoHolder(FeedHolder holder) {
            this.holder = holder;
        }

        public void onCancel() {
            // Clearing the pending action stops a stale result from being applied to this row.
            holder.pendingAction = null;
        }

        public void onDelete() {
            holder.pendingAction = FeedAction.DeleteFeed;
            onDeleteFeed(holder);
        }

        public void onReport() {
            // ReportActivity needs an Activity, so with any other kind of context the report
            // choice does nothing.
            if (context instanceof Activity) {
                ReportActivity.startReportAct((Activity) context, holder.data.feedId, "feed");
            }
        }
    }
}
