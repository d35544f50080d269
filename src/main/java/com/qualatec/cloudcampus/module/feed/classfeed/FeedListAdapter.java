package com.qualatec.cloudcampus.module.feed.classfeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.module.feed.activities.FeedOperateListener;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementFeedCommentListener;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.cloudcampus.Comment;

import java.util.List;

/**
 * 活动动态列表（ListView）：每行用AmusementFeedView显示，操作交给FeedActionCallback。
 * 发送失败的本地动态点击时重发。
 */
public class FeedListAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    private final List<FeedBean> feeds;
    private final FeedActionCallback callback;

    public FeedListAdapter(Context context, int layoutRes, List<FeedBean> feeds, FeedActionCallback callback) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.feeds = feeds;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public FeedBean getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return feeds.get(position).feedId;
    }

    public void remove(FeedBean bean) {
        feeds.remove(bean);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = new FeedItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedItemHolder) convertView.getTag();
        }
        holder.bind(getItem(position), position);
        return convertView;
    }

    /**
     * 一行动态
     */
    public class FeedItemHolder implements FeedOperateListener, AmusementFeedCommentListener {
        public FeedBean bean;
        public int position;
        /** 当前菜单的数组资源 */
        public int menuRes;
        final FeedListAdapter adapter = FeedListAdapter.this;
        final AmusementFeedView feedView;

        FeedItemHolder(View itemView) {
            feedView = (AmusementFeedView) itemView.findViewById(R.id.amusement_feed_view);
            feedView.setAmusementFeedOperateListener(this);
            feedView.setAmusementFeedCommentListener(this);
            feedView.setPhotoOnLongClickListener(new ImageGridViewLinearLayout.OnPhotoLongClickListener() {
                @Override
                public void onPhotoLongClick(View view) {
                    menuRes = isOwnFeed() ? R.array.feed_photo_delete : R.array.feed_photo_report;
                    callback.showActions(FeedItemHolder.this, menuRes);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isFake && bean.fakeFeed != null && bean.fakeFeed.isFailed) {
                        bean.fakeFeed.isFailed = false;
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
            return bean.isFake || (bean.feed != null && bean.feed.user != null
                    && bean.feed.user.userId == AccountManager.getInstance().getUserId());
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
            callback.postComment(content, objects, this);
        }

        @Override
        public void onDeleteComment(Comment comment, AmusementFeedView view, final RichTextView richTextView) {
            callback.deleteComment(comment, this, richTextView);
        }
    }
}
