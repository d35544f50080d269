/*
 * List adapter for the older feed list: each row's AmusementFeedView is bound to one FeedBean and
 * given listeners for like, delete and reply. Likes and deletes become FeedAction codes passed to
 * the shared FeedDetailPresenter's handleResult. A reply posts the comment to the server and on
 * success calls submitComment, while a failure shows a toast. When the context implements
 * ActionListener, a delete only shows a confirm dialog and does not call the presenter here.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.qualatec.appframework.listener.ActionListener;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.module.feed.activities.FeedOperateListener;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementFeedCommentListener;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.cloudcampus.Comment;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.PostCommentRsp;

import java.util.List;

/**
 * 旧版动态列表：每行用 AmusementFeedView 显示一条动态
 */
public class FeedAdapter extends BaseListAdapter<FeedBean> {

    /**
     * 列表中的一条动态及其位置
     */
    public static class FeedItem extends FeedViewBinder.Holder {
        /**
         * The fields are the same as Holder's; this subtype is the one that submitComment takes.
         */
        public FeedItem(FeedBean feed, int position) {
            super(feed, position);
        }
    }

    /**
     * Shared with the page that created this adapter; every row's listeners call into it.
     */
    private final FeedDetailPresenter presenter;

    public FeedAdapter(Context context, int layoutId, List<FeedBean> feeds, FeedDetailPresenter presenter) {
        super(context, layoutId, feeds);
        this.presenter = presenter;
    }

    public FeedDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setViewContent(ViewHolder holder, int position, FeedBean feed) {
        AmusementFeedView feedView = holder.getView(R.id.amusement_feed_view);
        // Rows whose layout has no feed view are left unbound and get no listeners.
        if (feedView != null) {
            feedView.bindFeed(feed, position);
            // One FeedItem per bind captures the feed and position for the listeners below, and
            // new listeners are set on every bind.
            final FeedItem item = new FeedItem(feed, position);
            // 点赞和删除交给presenter；页面能确认时（ActionListener）先确认再删除
            feedView.setAmusementFeedOperateListener(new FeedOperateListener() {
                @Override
                public void onLike(FeedBean bean) {
                    // This is a toggle: a feed that is already liked sends Unlike, otherwise Like.
                    // The enum value is passed as the int code, which handleResult turns back into
                    // a FeedAction.
                    presenter.handleResult(item, (bean.feed.isLiked ? FeedAction.Unlike : FeedAction.Like).getValue());
                }

                @Override
                public void onDelete(FeedBean bean) {
                    if (mContext instanceof ActionListener) {
                        // The context must also be a FragmentActivity for this cast to succeed.
                        // Nothing is deleted here; only the confirm dialog is shown.
                        LoadingDialog.getInstance().setDialogId(0).showConfirm(((FragmentActivity) mContext).getSupportFragmentManager(), "确定删除吗？");
                    } else {
                        presenter.handleResult(item, FeedAction.DeleteFeed.getValue());
                    }
                }
            });
            // 评论发出后交给presenter刷新
            feedView.setAmusementFeedCommentListener(new AmusementFeedCommentListener() {
                @Override
                public void onReply(String content, Object[] objects, TextView replyTv, AmusementFeedView view, Comment comment) {
                    // The reply is posted to this row's feed as a LinkText of the typed content.
                    // The objects, replyTv, view and comment arguments are not used, and the
                    // presenter is told only on success, with parent id 0.
                    CloudRequestManager.getInstance().postComment(new CloudRequestManager.ResultCallback<PostCommentRsp>() {
                        @Override
                        public void onSuccess(PostCommentRsp result) {
                            presenter.submitComment(item, 0);
                        }

                        @Override
                        public void onFailure(String reason, int errCode) {
                            ToastUtil.show(reason);
                        }
                    }, item.feed.feedId, new LinkText(content), null);
                }

                // Deleting a comment does nothing from this list.
                @Override
                public void onDeleteComment(Comment comment, AmusementFeedView view, RichTextView richTextView) {
                }
            });
        }
    }
}
