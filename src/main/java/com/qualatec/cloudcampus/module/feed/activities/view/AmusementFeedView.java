/*
 * Shows one activity entry from either an AmusementFeedBean or a FeedBean. Each bindFeed overload
 * stores its own bean and nulls the other, and the click handlers choose a listener by which bean
 * is present. bindContent fills the rows from the server Feed, or from the local FeedContent when
 * feed is null. bindVoteFeed adds the vote button state on top. The readOnly and hasEnd flags, and
 * any listeners, should be set before binding: the bind methods read them, and the upload-finished
 * callbacks fire only when a listener is already present.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.media.PlayProgressBar;
import com.qualatec.cloudcampus.module.feed.activities.FeedOperateListener;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementFeedActionsListener;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementFeedCommentListener;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementVoteFeedActionsListener;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementVoteFeedDeleteListener;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.cloudcampus.module.feed.store.FeedLocalStore;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.cloudcampus.Audio;
import com.qualatec.thrift.cloudcampus.Comment;
import com.qualatec.thrift.cloudcampus.Feed;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中的一条作品：作者、文字、图片、语音、评论、发送中或发送失败的状态，以及点赞、收藏、投票、删除、重发和评论输入。
 * 视图在代码中创建；按钮把操作交给设置的监听器，结果由监听器写回本视图。
 */
public class AmusementFeedView extends LinearLayout {
    private TextView authorText;
    private TextView contentText;
    private ImageGridViewLinearLayout photoGrid;
    private PlayProgressBar audioBar;
    private TextView voteInfoText;
    private TextView stateText;
    private LinearLayout commentLayout;
    private Button likeButton;
    private Button collectButton;
    private Button voteButton;
    private Button deleteButton;
    private Button retryButton;
    private EditText commentInput;
    private Button sendButton;

    /**
     * After a bind at most one of feedData and feedBean is non-null; getFeed checks feedData
     * first.
     */
    private AmusementFeedBean feedData;
    private FeedBean feedBean;
    private boolean readOnly;
    /**
     * Read by bindVoteFeed and setHasEnd to keep the vote button disabled once voting has ended.
     */
    private boolean hasEnd;
    /**
     * Integer.MAX_VALUE means every comment is shown; a new limit takes effect at the next bind.
     */
    private int maxCommentCount = Integer.MAX_VALUE;

    private AmusementFeedActionsListener actionsListener;
    private AmusementFeedCommentListener commentListener;
    private AmusementVoteFeedActionsListener voteActionsListener;
    private AmusementVoteFeedDeleteListener voteDeleteListener;
    private FeedOperateListener operateListener;
    private ImageGridViewLinearLayout.OnPhotoLongClickListener photoLongClickListener;

    public AmusementFeedView(Context context) {
        super(context);
        init(context);
    }

    public AmusementFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The addView calls run in a fixed order, which is the top-to-bottom order on screen: text and
     * media first, then comments, state, the action row and the input bar.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        authorText = new TextView(context);
        contentText = new TextView(context);
        photoGrid = new ImageGridViewLinearLayout(context);
        audioBar = new PlayProgressBar(context);
        voteInfoText = new TextView(context);
        stateText = new TextView(context);
        commentLayout = new LinearLayout(context);
        commentLayout.setOrientation(VERTICAL);
        addView(authorText);
        addView(contentText);
        addView(photoGrid);
        addView(audioBar);
        addView(voteInfoText);
        addView(commentLayout);
        addView(stateText);

        LinearLayout actions = new LinearLayout(context);
        likeButton = addButton(actions, R.string.feed_like);
        collectButton = addButton(actions, R.string.feed_collect);
        voteButton = addButton(actions, R.string.feed_vote);
        deleteButton = addButton(actions, R.string.feed_delete);
        retryButton = addButton(actions, R.string.feed_retry);
        addView(actions);

        LinearLayout inputBar = new LinearLayout(context);
        commentInput = new EditText(context);
        // A width of 0 with weight 1 lets the input take all the width the send button leaves
        // free.
        inputBar.addView(commentInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = addButton(inputBar, R.string.feed_comment_send);
        addView(inputBar);

        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // actionsListener takes precedence; operateListener is used only when a FeedBean
                // is bound.
                if (actionsListener != null) {
                    actionsListener.onLike(likeButton, AmusementFeedView.this);
                } else if (operateListener != null && feedBean != null) {
                    operateListener.onLike(feedBean);
                }
            }
        });
        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collect works only through actionsListener; without it the click does nothing.
                if (actionsListener != null) {
                    actionsListener.onCollect(collectButton, AmusementFeedView.this);
                }
            }
        });
        voteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voteActionsListener != null) {
                    voteActionsListener.onVote(voteButton, voteInfoText, AmusementFeedView.this);
                }
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete tries the vote delete listener first, then actionsListener, then
                // operateListener when a FeedBean is bound.
                if (voteDeleteListener != null) {
                    voteDeleteListener.onDelete(AmusementFeedView.this);
                } else if (actionsListener != null) {
                    actionsListener.onDelete(AmusementFeedView.this);
                } else if (operateListener != null && feedBean != null) {
                    operateListener.onDelete(feedBean);
                }
            }
        });
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A vote entry with a listener is handed to onRetry. Otherwise && binds tighter
                // than ||, so the repost branch runs when either bean has a fakeFeed, and the
                // ternaries prefer feedBean. Example: feedBean null and feedData.fakeFeed set, so
                // feedData's fakeFeed and feedId are used. needRetry is cleared first so that a
                // later bind shows the uploading text and hides retry.
                if (voteActionsListener != null && feedData != null) {
                    voteActionsListener.onRetry(feedData);
                    retryButton.setVisibility(GONE);
                } else if (feedBean != null && feedBean.fakeFeed != null || feedData != null && feedData.fakeFeed != null) {
                    // 班级圈和活动的本地动态都以feedId作发送任务的id
                    (feedBean != null ? feedBean.fakeFeed : feedData.fakeFeed).needRetry = false;
                    FeedLocalStore.getInstance().repost(feedBean != null ? feedBean.feedId : feedData.feedId);
                    retryButton.setVisibility(GONE);
                    stateText.setText(R.string.upload);
                }
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input that is only whitespace counts as empty and sends
                // nothing. An entry without a server Feed also sends nothing. The input is cleared
                // only after the listener has received the reply.
                String content = commentInput.getText().toString().trim();
                Feed feed = getFeed();
                if (commentListener != null && feed != null && !TextUtils.isEmpty(content)) {
                    commentListener.onReply(content, new Object[]{feed}, contentText, AmusementFeedView.this, null);
                    commentInput.setText("");
                }
            }
        });
        // Returns true, and so consumes the long press, only when a listener is set; otherwise the
        // event goes on to the parent.
        final OnLongClickListener photoLongClick = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (photoLongClickListener != null) {
                    photoLongClickListener.onPhotoLongClick(v);
                    return true;
                }
                return false;
            }
        };
        photoGrid.setOnLongClickListener(photoLongClick);
        // 长按落在图片上：单张图和九宫格的每一格接收触摸，也交给同一回调
        for (int i = 0; i < photoGrid.getChildCount(); i++) {
            if (photoGrid.getChildAt(i) instanceof ImageView) {
                photoGrid.getChildAt(i).setOnLongClickListener(photoLongClick);
            }
        }
        // Grid items go through the same handler, so their return value follows the same rule.
        photoGrid.getImageGridView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return photoLongClick.onLongClick(view);
            }
        });
    }

    /**
     * Every button gets width 0 and weight 1, so the buttons in a row share its width equally.
     */
    private Button addButton(LinearLayout parent, int textRes) {
        Button button = new Button(getContext());
        button.setText(textRes);
        parent.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Returns null for an entry that has not been sent or when nothing is bound; sending a comment
     * is then blocked.
     */
    private Feed getFeed() {
        if (feedData != null) {
            return feedData.feed;
        }
        return feedBean != null ? feedBean.feed : null;
    }

    public AmusementFeedBean getFeedData() {
        return feedData;
    }

    /**
     * Vote controls are hidden on every bind so that a view previously bound as a vote entry does
     * not keep them; bindVoteFeed shows them again.
     */
    public void bindFeed(AmusementFeedBean bean, int position) {
        this.feedData = bean;
        this.feedBean = null;
        bindContent(bean.feed, bean.fakeFeed, bean.isFake);
        voteButton.setVisibility(GONE);
        voteInfoText.setVisibility(GONE);
        // 上传中的作品完成后交给监听器清理本地草稿
        if (bean.isFake && bean.fakeFeed != null && bean.fakeFeed.isPending && bean.feed != null && actionsListener != null) {
            // Fires when a local entry is still pending but now carries a server feed, and only if
            // actionsListener was set before this bind.
            actionsListener.onFeedUploaded(bean);
        }
        // Retry shows only for a local entry whose send failed (needRetry).
        retryButton.setVisibility(bean.isFake && bean.fakeFeed != null && bean.fakeFeed.needRetry ? VISIBLE : GONE);
    }

    /**
     * Like the AmusementFeedBean overload, but the collect button is hidden as well. The position
     * argument is not read by any bind method.
     */
    public void bindFeed(FeedBean bean, int position) {
        this.feedBean = bean;
        this.feedData = null;
        bindContent(bean.feed, bean.fakeFeed, bean.isFake);
        voteButton.setVisibility(GONE);
        voteInfoText.setVisibility(GONE);
        collectButton.setVisibility(GONE);
        retryButton.setVisibility(bean.isFake && bean.fakeFeed != null && bean.fakeFeed.needRetry ? VISIBLE : GONE);
    }

    /**
     * An entry already voted shows the voted label and stays disabled whatever hasEnd is.
     * Otherwise the button is enabled unless voting has ended. Example: isVoted false and hasEnd
     * true, so the vote label shows and the button is disabled.
     */
    public void bindVoteFeed(AmusementFeedBean bean, int position) {
        bindFeed(bean, position);
        likeButton.setVisibility(GONE);
        collectButton.setVisibility(GONE);
        voteButton.setVisibility(VISIBLE);
        voteInfoText.setVisibility(VISIBLE);
        if (bean.feed != null && bean.feed.isVoted) {
            voteButton.setText(R.string.voted);
            voteButton.setEnabled(false);
        } else {
            voteButton.setText(R.string.feed_vote);
            voteButton.setEnabled(!hasEnd);
        }
        if (bean.isFake && bean.fakeFeed != null && bean.fakeFeed.isPending && bean.feed != null && voteActionsListener != null) {
            // If both listeners are set, bindFeed above may already have reported the same bean to
            // actionsListener.
            voteActionsListener.onFeedUploaded(bean);
        }
    }

    private void bindContent(Feed feed, FeedContent fakeFeed, boolean isFake) {
        // Clearing first keeps comments from piling up when the same view is bound again.
        commentLayout.removeAllViews();
        // 还没发出的作品：发送中，或发送失败可重发
        stateText.setVisibility(isFake && fakeFeed != null ? VISIBLE : GONE);
        likeButton.setVisibility(feed != null ? VISIBLE : GONE); // 还没发出的不能点赞
        if (isFake && fakeFeed != null) {
            // The failure text shows when needRetry is set; otherwise the uploading text shows.
            stateText.setText(fakeFeed.needRetry ? R.string.notice_send_fail : R.string.upload);
        }
        if (feed == null) {
            authorText.setText(fakeFeed != null && fakeFeed.user != null ? fakeFeed.user.nickName : "");
            contentText.setText(fakeFeed != null ? fakeFeed.getText() : "");
            List<String> paths = new ArrayList<>();
            if (fakeFeed != null && fakeFeed.imageUrls != null) {
                for (String path : fakeFeed.imageUrls) {
                    paths.add(ImageDownloader.Scheme.FILE.wrap(path));
                }
            }
            bindMedia(paths, fakeFeed != null ? fakeFeed.audio : null);
            // The delete button shows for local entries unless the view is read-only.
            deleteButton.setVisibility(isFake && !readOnly ? VISIBLE : GONE);
            return;
        }
        bindMedia(feed.photoList, feed.audio);
        authorText.setText(feed.user != null ? feed.user.nickName : "");
        contentText.setText(feed.content != null ? feed.content.getText() : "");
        // The label is followed by a space and the like count; for example, liked with 12 likes
        // gives the unlike label followed by " 12".
        likeButton.setText(getContext().getString(feed.isLiked ? R.string.feed_unlike : R.string.feed_like) + " " + feed.likes);
        collectButton.setText(feed.isCollected ? R.string.feed_uncollect : R.string.feed_collect);
        if (feed.comments != null) {
            // Stops at the smaller of the comment count and maxCommentCount; with 5 comments and a
            // limit of 3, the first three are shown.
            for (int i = 0; i < feed.comments.size() && i < maxCommentCount; i++) {
                Comment comment = feed.comments.get(i);
                addCommentView(comment.content != null ? comment.content.getText() : "", comment);
            }
        }
        // The entry counts as the user's own when its author's id equals the current account's id.
        // Delete then shows for own or local entries unless the view is read-only.
        boolean own = feed.user != null && feed.user.userId == AccountManager.getInstance().getCurrentUserId();
        deleteButton.setVisibility((own || isFake) && !readOnly ? VISIBLE : GONE);
    }

    /** 图片九宫格和语音播放条，没有时隐藏 */
    private void bindMedia(List<String> photos, Audio audio) {
        // A null or empty list hides the grid. Otherwise the thumbnail list and the original list
        // each get their own copy of the same URLs.
        if (photos == null || photos.isEmpty()) {
            photoGrid.setVisibility(GONE);
        } else {
            photoGrid.setVisibility(VISIBLE);
            photoGrid.setImageUrls(new ArrayList<>(photos));
            photoGrid.setOriginalImageUrls(new ArrayList<>(photos));
        }
        // The audio bar shows only when the audio has a URL.
        if (audio != null && audio.getAudioURL() != null) {
            audioBar.setVisibility(VISIBLE);
            audioBar.setAudio(audio.getAudioURL(), false);
            audioBar.setDuring(audio.getDuration());
        } else {
            audioBar.setVisibility(GONE);
        }
    }

    /**
     * A long press starts deletion only when a listener is set, the comment is non-null and the
     * view is not read-only. The RichTextView is passed along so the listener can later call
     * removeComment with it.
     */
    private void addCommentView(String text, final Comment comment) {
        final RichTextView commentView = new RichTextView(getContext());
        commentView.setText(text);
        commentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (commentListener != null && comment != null && !readOnly) {
                    commentListener.onDeleteComment(comment, AmusementFeedView.this, commentView);
                    return true;
                }
                return false;
            }
        });
        commentLayout.addView(commentView);
    }

    /** 服务器返回评论id后，把评论加到列表末尾 */
    public void addComment(String content, TextView replyTv, long commentId, Comment replyTo) {
        // The new comment carries only its id; this is the object a long-press delete receives. It
        // is appended even when maxCommentCount is already reached.
        Comment comment = new Comment();
        comment.setCommentId(commentId);
        addCommentView(content, comment);
    }

    public void removeComment(RichTextView commentView) {
        commentLayout.removeView(commentView);
    }

    /** 最多显示几条评论 */
    public void setMaxCommentCount(int maxCommentCount) {
        // Rows already shown stay as they are until the next bind.
        this.maxCommentCount = maxCommentCount;
    }

    /** 自己的作品可以删除 */
    public void showAsOwnFeed() {
        // Overrides the bind's choice until the next bind and ignores readOnly.
        deleteButton.setVisibility(VISIBLE);
    }

    /**
     * Delete is hidden at once when read-only is turned on. Turning it off does not show delete
     * again until the next bind.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        int visibility = readOnly ? GONE : VISIBLE;
        likeButton.setEnabled(!readOnly);
        collectButton.setEnabled(!readOnly);
        commentInput.setVisibility(visibility);
        sendButton.setVisibility(visibility);
        if (readOnly) {
            deleteButton.setVisibility(GONE);
        }
    }

    /** 投票结束后不能再投票 */
    public void setHasEnd(boolean hasEnd) {
        this.hasEnd = hasEnd;
        // The button is enabled when voting has not ended and the bound AmusementFeedBean's feed
        // is not voted. Example: hasEnd false and isVoted true gives disabled. With a FeedBean or
        // no feed bound, only hasEnd decides.
        voteButton.setEnabled(!hasEnd && (feedData == null || feedData.feed == null || !feedData.feed.isVoted));
    }

    public void setVoteInfo(String votes, String ranking) {
        // Two formatted strings are joined with no separator; votes and ranking are passed in
        // already as strings.
        voteInfoText.setText(getContext().getString(R.string.total_voted_num, votes)
                + getContext().getString(R.string.vote_detail_ranking_str, ranking));
    }

    public void setAmusementFeedActionsListener(AmusementFeedActionsListener listener) {
        this.actionsListener = listener;
    }

    public void setAmusementFeedCommentListener(AmusementFeedCommentListener listener) {
        this.commentListener = listener;
    }

    public void setAmusementVoteFeedActionsListener(AmusementVoteFeedActionsListener listener) {
        this.voteActionsListener = listener;
        // 投票活动的作品（设置了投票监听）显示投票按钮和票数
        if (listener != null && feedData != null) {
            bindVoteFeed(feedData, 0);
        }
    }

    public void setAmusementVoteFeedDeleteListener(AmusementVoteFeedDeleteListener listener) {
        this.voteDeleteListener = listener;
    }

    public void setAmusementFeedOperateListener(FeedOperateListener listener) {
        this.operateListener = listener;
    }

    public void setPhotoOnLongClickListener(ImageGridViewLinearLayout.OnPhotoLongClickListener listener) {
        this.photoLongClickListener = listener;
    }
}
