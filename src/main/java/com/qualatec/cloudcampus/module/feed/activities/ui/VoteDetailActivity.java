/*
 * Shows a single vote entry whose id comes from the launching intent, and lets the user vote on
 * it, share it, comment on it or delete it. onInitData resolves the id and calls loadFeed. On
 * success, loadFeed sets feedBean and hasEnded, then calls refreshViews, which fills the
 * owner-only ranking panel and binds the AmusementFeedView with vote, comment and delete
 * listeners. Each successful vote, comment change or feed deletion posts an AmusementFeedEvent on
 * EventBus with the shared feedBean. Network results are observed on the main thread before any
 * view is changed, and hasEnded hides voting, inviting and the share button.
 */
package com.qualatec.cloudcampus.module.feed.activities.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import logging.core.Logger;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.AmusementFeedEvent;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.manger.MusicPlayer;
import com.qualatec.cloudcampus.manger.ShareHelper;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementFeedCommentListener;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementVoteFeedActionsListener;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementVoteFeedDeleteListener;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;
import com.qualatec.cloudcampus.module.feed.store.FeedLocalStore;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.SpannableUtils;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.cloudcampus.Comment;
import com.qualatec.thrift.cloudcampus.Feed;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.GetFeedRsp;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.PostCommentRsp;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;
import com.qualatec.thrift.cloudcampus.Share;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 投票详情界面
 */
public class VoteDetailActivity extends TitleActivity {

    /**
     * 标识已经结束投票
     */
    protected boolean hasEnded;

    // 显示Feed
    @Bind(R.id.vote_detail_feed)
    AmusementFeedView mAmusementFeedView;

    @Bind(R.id.vote_detail_layout)
    LinearLayout mLayout;
    @Bind(R.id.my_vote_detail_info_layout)
    LinearLayout mMyInfoLayout;

    @Bind(R.id.vote_detail_rank)
    TextView mRankTv;
    @Bind(R.id.vote_detail_up)
    TextView mUpTv;
    @Bind(R.id.vote_detail_num)
    TextView mNumTv;
    @Bind(R.id.vote_detail_distance)
    TextView mDistanceTv;
    @Bind(R.id.vote_detail_vote)
    TextView voteBtn;
    @Bind(R.id.vote_detail_invite)
    TextView inviteBtn;
    /**
     * Stays null until loadFeed succeeds. shareFeed checks it for null, but the click and listener
     * handlers assume it is set.
     */
    protected AmusementFeedBean feedBean;
    // 当前feed 的id
    private long feedId;
    /**
     * Passed into createAmusementFeedBean when the loaded feed is wrapped; it defaults to 0 when
     * the extra is missing.
     */
    private long activityId;

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.vote_detail);
    }


    @Override
    public int getContentView() {
        return R.layout.activity_my_vote_detail;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // A value of 0 means the long extra was missing.
        feedId = getIntent().getLongExtra("feedId", 0);
        activityId = getIntent().getLongExtra("activityId",0);
        // Falls back to a string extra. Long.decode accepts decimal, hex prefixed with "0x" or
        // "#", and octal with a leading zero, so "0x1F" gives 31. A string that cannot be parsed
        // is logged and leaves feedId at 0.
        if (feedBean == null && feedId == 0) {//既没有feedBean也没有feedId时，尝试按字符串读取feedId
            try {
                String idStr = getIntent().getStringExtra("feedId");
                if (StringUtils.isNotEmpty((Object) idStr)) {
                    feedId = Long.decode(idStr);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // With an id of 0, nothing is fetched and the content layout keeps its inflated state.
        if (feedId != 0) {
            loadFeed();
        }
    }

    private void loadFeed() {
        // The dialog is dismissed on failure and on every success, whether or not it carries a feed.
        showProgressDialog(R.string.loading);
        CloudRequestManager.getInstance().getFeedDetail(new CloudRequestManager.ResultCallback<GetFeedRsp>() {
            @Override
            public void onSuccess(GetFeedRsp data) {
                dismissProgressDialog();
                if (data.getFeed() != null) {
                    feedBean = AmusementFeedBean.createAmusementFeedBean(data.getFeed(),activityId);
                    // The vote counts as ended whenever the feed's isCarriedOut flag is false.
                    hasEnded = !data.getFeed().isCarriedOut;
                    refreshViews();
                } else {
                    ToastUtils.show(getString(R.string.load_error));
                }

            }

            @Override
            public void onFailure(String errMsg, int retCode) {
                dismissProgressDialog();
                Logger.debug("onError  retCode" + retCode);
                ToastUtils.show(StringUtils.isNotEmpty(errMsg) ? errMsg : getString(R.string.load_error));
            }
        }, feedId);
    }

    /**
     * Called only after a feed has loaded, so feedBean is non-null here. It can run again if the
     * feed is reloaded, which is why each branch sets visibility explicitly.
     */
    private void refreshViews() {
        mLayout.setVisibility(View.VISIBLE);
        // The ranking panel, the vote button and the invite button are shown only when the feed's
        // author is the signed-in user.
        if (feedBean.feed.getUser().getUserId() == AccountManager.getInstance().getCurrentUserId()) {//如果是自己发布的
            mMyInfoLayout.setVisibility(View.VISIBLE);
            mRankTv.setText(feedBean.feed.getRanking() + "");
            long up = feedBean.feed.getMoveUp();
            // A positive move shows the number in red with an up icon. A negative move shows the
            // absolute value in the primary colour with a down icon, so -3 appears as "3". A move
            // of zero leaves the view unchanged.
            if (up > 0) {
                mUpTv.setText(up + "");
                mUpTv.setTextColor(getResources().getColor(R.color.red));
                mUpTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_rank_up), null, null, null);
            } else if (up < 0) {
                mUpTv.setText(Math.abs(up) + "");
                mUpTv.setTextColor(getResources().getColor(R.color.primary));
                mUpTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_rank_down), null, null, null);
            }
            mNumTv.setText(feedBean.feed.getVotes() + "");
            mDistanceTv.setText(getString(R.string.compare_with_the_previous_one, feedBean.feed.getDisparity() + ""));

            // After the vote has ended, both buttons are hidden and the voted state is not
            // checked.
            if(hasEnded){
                voteBtn.setVisibility(View.GONE);
                inviteBtn.setVisibility(View.GONE);
            }else{
                voteBtn.setVisibility(View.VISIBLE);
                inviteBtn.setVisibility(View.VISIBLE);
                // An owner who has already voted gets a disabled grey button with the voted label;
                // otherwise the button is enabled and asks them to vote for themselves.
                if (feedBean.feed.isVoted) {
                    voteBtn.setEnabled(false);
                    voteBtn.setClickable(false);
                    voteBtn.setTextColor(getResources().getColor(R.color.grey));
                    voteBtn.setText(R.string.voted);
                } else {
                    voteBtn.setEnabled(true);
                    voteBtn.setClickable(true);
                    voteBtn.setTextColor(getResources().getColor(R.color.primary));
                    voteBtn.setText(R.string.vote_for_myself);
                }
            }
            mAmusementFeedView.showAsOwnFeed();
        } else {
            // For a feed by someone else, the title is reset and the owner panel is hidden.
            setTitleID(R.string.vote_detail);
            mMyInfoLayout.setVisibility(View.GONE);
        }
        // The share button on the right of the title bar is added only while voting is open.
        if(!hasEnded) {
            setRightBtn(R.drawable.amusement_share);
        }

        // The feed is bound at position 0, then given the ended flag and the vote count and
        // ranking as strings.
        mAmusementFeedView.bindVoteFeed(feedBean, 0);
        mAmusementFeedView.setHasEnd(hasEnded);
        mAmusementFeedView.setVoteInfo("" + feedBean.feed.getVotes(), "" + feedBean.feed.getRanking());
        // New listener instances are created on each refresh; vote taps inside the feed view go to
        // voteAndShowRank through VoteActionsListener.
        mAmusementFeedView.setAmusementVoteFeedActionsListener(new VoteActionsListener());
        mAmusementFeedView.setAmusementFeedCommentListener(new CommentListener());
        mAmusementFeedView.setAmusementVoteFeedDeleteListener(new AmusementVoteFeedDeleteListener() {
            @Override
            public void onDelete(AmusementFeedView view) {
                confirmDeleteFeed();
            }
        });
    }

    /**
     * Handles votes started inside the feed view. The button is disabled before the request so
     * repeated taps cannot send more votes. A failure only re-enables the button.
     */
    protected void voteAndShowRank(final TextView likeBtn, final TextView rankTv, final Feed feed) {
        likeBtn.setEnabled(false);
        CloudRequestManager.getInstance().fetchFeedAction(FeedAction.Vote, feed.feedId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<PostFeedActionRsp>() {
                            @Override
                            public void call(PostFeedActionRsp postFeedActionRsp) {
                                Logger.debug("vote success");
                                // The count is raised locally from the feed's own value rather
                                // than read from the response, so 12 votes become 13 on screen.
                                long likes = Long.valueOf(feed.getVotes());
                                likes += 1;
                                feed.setVotes(likes);
                                feed.setIsVoted(true);
                                String str = getResources().getString(R.string.total_voted_num, likes + "")
                                        + getResources().getString(R.string.vote_detail_ranking_str, feed.getRanking() + "");
                                // Colours the text from index 3 up to the first occurrence of the
                                // vote character in the combined total-and-ranking string.
                                rankTv.setText(SpannableUtils.applyColorSpan(
                                        str,
                                        3, str.indexOf("票"),
                                        R.color.primary));
                                likeBtn.setText(R.string.voted);

                                // The event carries feedBean, the screen's loaded bean, not the
                                // feed that was passed in.
                                EventBus.getDefault().post(new AmusementFeedEvent(feedBean));
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e(Log.getStackTraceString(throwable));
                                likeBtn.setEnabled(true);
                            }
                        }
                );
    }

    /**
     * Bound to the owner's vote button. On success it updates the separate count view mNumTv and
     * greys the button. The button is not re-enabled, so it stays disabled after a successful
     * vote.
     */
    @OnClick(R.id.vote_detail_vote)
    public void onVote(final TextView likeBtn) {
        final Feed feed = feedBean.feed;
        likeBtn.setEnabled(false);
        CloudRequestManager.getInstance().fetchFeedAction(FeedAction.Vote, feed.feedId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<PostFeedActionRsp>() {
                            @Override
                            public void call(PostFeedActionRsp postFeedActionRsp) {
                                Logger.debug("vote success");
                                long likes = Long.valueOf(feed.getVotes());
                                likes += 1;
                                feed.setVotes(likes);
                                feed.setIsVoted(true);
                                mNumTv.setText(likes+"");
                                likeBtn.setTextColor(getResources().getColor(R.color.grey));
                                likeBtn.setText(R.string.voted);
                                EventBus.getDefault().post(new AmusementFeedEvent(feedBean));
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e(Log.getStackTraceString(throwable));
                                likeBtn.setEnabled(true);
                            }
                        }
                );
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        shareFeed();
    }

    @OnClick(R.id.vote_detail_invite)
    public void invite() {
        shareFeed();
    }

    /**
     * Does nothing if the feed has not loaded or carries no Share data. The analytics event is
     * still sent when Share is missing.
     */
    protected void shareFeed() {
        if (feedBean != null) {
            UmengEvent.VOTEACTIVITYDETAIL_MYDETAIL_INVITE_BTN.sendEvent();
            Share share = feedBean.feed.getShare();
            if (share != null) {
                ShareHelper.Builder builder = ShareHelper.newBuilder()
                        .setTitle(share.getTitle())
                        .setText(share.getSummary())
                        .setTargetUrl(share.getShareURL())
                        .setImageUrl(share.getCoverURL())
                        .setUrl(share.getJumpUrl());

                // The class-circle target, with its link text and the raw Share object, is added
                // for logged-in users with class info or for managers; isLogin and hasClassInfo
                // are inherited from the base activity.
                if ((isLogin && hasClassInfo) || AccountManager.getInstance().isManager()) {
                    builder.addItem(R.drawable.share_class, "班级圈");
                    builder.setLinkText(share.getSummary());
                    builder.setShare(share);
                }

                // The item-click callback is empty here.
                builder.build().show(this, new ShareHelper.OnShareItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    }
                });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared MusicPlayer is released every time this screen pauses.
        MusicPlayer.getInstance().release();
    }

    class CommentListener implements AmusementFeedCommentListener {
        @Override
        public void onReply(final String content, Object[] objects, final TextView replyTv, final AmusementFeedView mFeedView, final Comment comment) {
            // objects[0] must be a Feed. Only when the array has exactly two entries is the second
            // one used as the UserInfo being replied to; otherwise the comment targets the feed
            // itself.
            final Feed feed = (Feed) objects[0];
            UserInfo replyTo = null;
            if (objects.length == 2) {
                replyTo = (UserInfo) objects[1];
            }
            Logger.debug("get reply:" + content + feed);

            final LinkText linkText = new LinkText(content);
            // The request is subscribed on a new thread, and the result is delivered on the main
            // thread because the callbacks update views.
            CloudRequestManager.getInstance().fetchPostComment(feed.feedId, linkText, replyTo)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<PostCommentRsp>() {
                                @Override
                                public void call(PostCommentRsp postCommentRsp) {
                                    Logger.debug("commentId" + postCommentRsp.commentId);
                                    // The comment is added to the view locally using the server's
                                    // commentId, so the feed is not reloaded.
                                    mFeedView.addComment(content, replyTv, postCommentRsp.commentId, comment);
                                    EventBus.getDefault().post(new AmusementFeedEvent(feedBean));
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.debug(throwable.getMessage());
                                    ToastUtils.show("评论失败");
                                }
                            }
                    );
        }

        @Override
        public void onDeleteComment(final Comment comment, final AmusementFeedView mFeedView, final RichTextView richTextView) {
            // The comment id is passed where fetchFeedAction takes an id, and the DeleteComment
            // action selects its meaning.
            CloudRequestManager.getInstance().fetchFeedAction(FeedAction.DeleteComment, comment.commentId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<PostFeedActionRsp>() {
                                @Override
                                public void call(PostFeedActionRsp postFeedActionRsp) {
                                    Logger.debug("delete comment success");
                                    //删除
                                    mFeedView.removeComment(richTextView);
                                    EventBus.getDefault().post(new AmusementFeedEvent(feedBean));
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.e(Log.getStackTraceString(throwable));
                                    ToastUtils.show("删除失败");
                                }
                            }
                    );
        }
    }

    class VoteActionsListener implements AmusementVoteFeedActionsListener {

        @Override
        public void onVote(TextView likeView, TextView rankTv, AmusementFeedView mFeedView) {
            voteAndShowRank(likeView,rankTv,mFeedView.getFeedData().feed);
        }

        @Override
        public void onFeedUploaded(AmusementFeedBean bean) {
            // Same cleanup as a finished upload elsewhere: the local copy is removed and the
            // pending flag is cleared.
            FeedLocalStore.getInstance().remove(bean.fakeFeed.localId);
            bean.fakeFeed.isPending = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK receives callbacks from the
        // apps it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void confirmDeleteFeed() {
        // The confirm text warns that deleting also clears the votes received. Cancelling does
        // nothing.
        DialogUtils.showConfirmDialog(VoteDetailActivity.this, "确认删除？删除后获得的票数同时清零", new DialogUtils.ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                Logger.debug("del feed from server");
                showProgressDialog("正在删除");
                CloudRequestManager.getInstance().fetchFeedAction(FeedAction.DeleteFeed, feedBean.feedId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PostFeedActionRsp>() {
                            @Override
                            public void call(PostFeedActionRsp postFeedActionRsp) {
                                // The event, with its second argument set to true, is posted
                                // before finish() so that screens still open can react. On failure
                                // the activity stays open and only a toast is shown.
                                EventBus.getDefault().post(new AmusementFeedEvent(feedBean, true));
                                dismissProgressDialog();
                                ToastUtils.show("删除成功");
                                finish();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgressDialog();
                                ToastUtils.show("删除失败");
                                Logger.e("delete feed failed");
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
