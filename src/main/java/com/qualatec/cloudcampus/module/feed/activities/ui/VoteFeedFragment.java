/*
 * Shows the feed list of a vote-type activity, choosing one of three row layouts by pageType and
 * handing all rendering of a row to AmusementFeedView. bindItemView attaches fresh listeners to
 * each row for voting, retrying unsent posts, comments, photo long-press reporting, opening the
 * detail screen and deleting. Fake rows, which are local posts not yet on the server, skip
 * reporting and navigation. Deleting changes local state first (adapter, host flag, database) and
 * only then asks the server, refreshing the host activity once the server confirms. Voting
 * disables the button while the request runs and updates the count locally on success.
 */
package com.qualatec.cloudcampus.module.feed.activities.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.manger.MusicPlayer;
import com.qualatec.cloudcampus.module.feed.ReportActivity;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementVoteFeedActionsListener;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementVoteFeedDeleteListener;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;
import com.qualatec.cloudcampus.module.feed.store.FeedLocalStore;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.recycler.RecyclerViewHolder;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;

import java.sql.SQLException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 活动投票详情页(类型为投票)
 */
public class VoteFeedFragment extends BaseAmusementFragment {

    /**
     * The page number travels in the arguments bundle under "key_fragment_page", the same key the
     * ranking fragment uses.
     */
    public static VoteFeedFragment newInstance(int page) {
        VoteFeedFragment fragment = new VoteFeedFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("key_fragment_page", page);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getItemLayout() {
        // pageType 2 selects item_1, 3 selects item_2, and any other value falls back to item_0.
        return pageType == 2 ? R.layout.amusement_detail_vote_feed_item_1 :
                pageType == 3 ? R.layout.amusement_detail_vote_feed_item_2 :
                        R.layout.amusement_detail_vote_feed_item_0;
    }

    @Override
    protected void bindItemView(RecyclerViewHolder holder, final AmusementFeedBean bean) {

        AmusementFeedView vote_feed_wall = (AmusementFeedView) holder.getView(R.id.amusement_feed_view);

        vote_feed_wall.bindFeed(bean, holder.getItemPosition());

        // New listener objects are set on every bind, so a recycled row never keeps callbacks that
        // capture an earlier row's bean.
        vote_feed_wall.setAmusementVoteFeedActionsListener(new VoteFeedActions());
        vote_feed_wall.setAmusementFeedCommentListener(new BaseAmusementFragment.CommentListener());
        vote_feed_wall.setPhotoOnLongClickListener(new ImageGridViewLinearLayout.OnPhotoLongClickListener() {
            @Override
            public void onPhotoLongClick(View view) {

                // Fake feeds have nothing on the server to report, so the long press does nothing
                // for them.
                if (!bean.isFake) {
                    DialogUtils.showListDialog(mContext, R.array.class_feed_report, new DialogUtils.DialogItemListener() {
                        @Override
                        public void onItemClick(CharSequence text, int position) {
                            // Every item in the class_feed_report menu leads to the report screen;
                            // the tapped position is not checked.
                            ReportActivity.startReportAct(mContext, bean.feedId, "feed");
                        }
                    });
                }
            }
        });

        vote_feed_wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bean.isFake) {
                    MusicPlayer.getInstance().release();
                    UmengEvent.VOTEACTIVITYDETAIL_FEED_CLICKED.setAttribute("title", "vote").sendComplexEvent();

                    Intent activityDetailIntent = new Intent();
                    activityDetailIntent.setClass(mContext, VoteDetailActivity.class);
                    activityDetailIntent.putExtra("feedId", bean.feedId);
                    activityDetailIntent.putExtra("activityId", bean.amusementId);
                    startActivity(activityDetailIntent);
                }
            }
        });

        vote_feed_wall.setAmusementVoteFeedDeleteListener(new AmusementVoteFeedDeleteListener() {
            @Override
            public void onDelete(AmusementFeedView view) {

                DialogUtils.showConfirmDialog(mContext, "确定删除吗？", new DialogUtils.ConfirmDialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The row is removed from the adapter before the server call, so it
                        // disappears at once whatever the request returns.
                        feedAdapter.remove(bean);
                        // Clears the host activity's posted flag for this activity, since the
                        // user's entry is being deleted.
                        hostActivity.mAmusement.hasPosted = false;
                        if(feedList.size() == 0){
                            // When no feeds remain, the flipper switches to its child at index 2
                            // instead of showing an empty list.
                            mViewFlipper.setDisplayedChild(2);
                        }
                        // A database failure is only printed; the delete request is still sent to
                        // the server.
                        try {
                            DatabaseHelper.getInstance().getDao(AmusementFeedBean.class).delete(bean);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // The request runs on a new thread and its result is delivered on the main
                        // thread, so the host refresh can touch the UI.
                        CloudRequestManager.getInstance().fetchFeedAction(FeedAction.DeleteFeed, bean.feedId)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<PostFeedActionRsp>() {
                                    @Override
                                    public void call(PostFeedActionRsp rsp) {
                                        // 服务器删除后再刷新活动，刷新的列表里不再有它
                                        hostActivity.onRefresh();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Failures are only logged; the local removal and database
                                        // delete are not undone.
                                        timber.log.Timber.e(Log.getStackTraceString(throwable));
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });

    }

    @Override
    protected void loadDataIfVisible() {
        // isLoaded is not checked here, so data reloads every time the fragment is both visible
        // and prepared, not only the first time.
        if (isVisibleToUser && isPrepared) {
            isLoaded = true;
            loadData(true);
        }
    }

    @Override
    protected void showEmptyView() {
        // Ranking-style pages (types 2 and 3) get their own empty text; other types keep the base
        // message.
        if(pageType == 2 || pageType == 3) {
            noneFeedTv.setText(R.string.none_people_in_amusement_feed_rank);
        }else {
            super.showEmptyView();
        }
    }

    /**
     * Handles the vote and retry actions raised by an AmusementFeedView; one instance is created
     * per bind.
     */
    class VoteFeedActions implements AmusementVoteFeedActionsListener {

        @Override
        public void onVote( final TextView vote_tv_float, final TextView vote_num, final AmusementFeedView vote_feed_wall) {

            // The button stays disabled while the request is in flight, which stops repeat taps
            // from sending more votes; only the error path enables it again.
            vote_tv_float.setEnabled(false);

            CloudRequestManager.getInstance()
                    .fetchFeedAction(FeedAction.Vote, vote_feed_wall.getFeedData().feedId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PostFeedActionRsp>() {
                        @Override
                        public void call(PostFeedActionRsp rsp) {
                            timber.log.Timber.d("vote success");

                            // Adds one vote locally rather than reading a new count back, e.g. 41
                            // becomes 42 and is shown through the total_voted_num format; the
                            // button stays disabled after success.
                            long votes = vote_feed_wall.getFeedData().feed.getVotes() + 1;
                            vote_feed_wall.getFeedData().feed.setVotes(votes);
                            vote_feed_wall.getFeedData().feed.setIsVoted(true);
                            vote_num.setText(getString(R.string.total_voted_num, votes + ""));
                            vote_tv_float.setText(R.string.voted);

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            timber.log.Timber.e(Log.getStackTraceString(throwable));
                            vote_tv_float.setEnabled(true);
                        }
                    });

        }

        @Override
        public void onRetry(AmusementFeedBean bean) {
            // Feeds of type 2 are re-sent from the whole bean; all other types are re-sent by
            // feedId, the id under which the local send task is stored.
            if(bean.feedType == 2) {
                FeedLocalStore.getInstance().repost(bean);
            }else {
                FeedLocalStore.getInstance().repost(bean.feedId); // 发送任务以本地作品的id保存
            }

            // Clears the retry flag right after the repost is handed off; this requires
            // bean.fakeFeed to be non-null.
            bean.fakeFeed.needRetry = false;
        }
    }
}
