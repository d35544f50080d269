/*
 * Shows the entries of one amusement activity as a list and connects each row's AmusementFeedView
 * to like, collect, delete, comment and photo-report handlers. The row layout is picked by the
 * activity's amusement type. Like, collect and server-side delete all go through postFeedAction,
 * which is inherited from BaseAmusementFragment. A feed that is still local (fake) is deleted from
 * FeedLocalStore instead, and a TimeEvent carrying its local id is posted. Loading defers to the
 * base class once the activity info is marked loaded; before that it refreshes only when the
 * fragment is both prepared and visible.
 */
package com.qualatec.cloudcampus.module.feed.activities.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import logging.core.Logger;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.event.TimeEvent;
import com.qualatec.cloudcampus.module.feed.ReportActivity;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementFeedActionsListener;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;
import com.qualatec.cloudcampus.module.feed.store.FeedLocalStore;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.thrift.cloudcampus.FeedAction;

import org.greenrobot.eventbus.EventBus;

public class AmusementDetailFragment extends BaseAmusementFragment {

    /**
     * Puts the page type into the arguments bundle so the value survives when the framework
     * recreates the fragment.
     */
    public static AmusementDetailFragment newInstance(int type) {
        AmusementDetailFragment fragment = new AmusementDetailFragment();
        Bundle args = new Bundle();
        args.putInt("key_fragment_page", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        // Amusement type 3 uses the question item layout and any other type uses the feed layout;
        // amusementInfo must already be set when the list asks for a layout.
        return amusementInfo.amusementType == 3 ?
                R.layout.amsument_detail_question_view_item :
                R.layout.amusement_detail_feed_view_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final AmusementFeedBean bean) {
        AmusementFeedView amusementFeedView = (AmusementFeedView) holder.getView(R.id.amusement_feed_view);
        // Each bind installs new listener objects, so a recycled holder gets handlers that refer
        // to the bean of its current position.
        amusementFeedView.bindFeed(bean, holder.getItemPosition());

        amusementFeedView.setReadOnly(this.amusementInfo.readOnly);
        amusementFeedView.setAmusementFeedActionsListener(new FeedActionsListener());
        amusementFeedView.setAmusementFeedCommentListener(new BaseAmusementFragment.FeedCommentListener());
        amusementFeedView.setPhotoOnLongClickListener(new ImageGridViewLinearLayout.OnPhotoLongClickListener() {
            @Override
            public void onPhotoLongClick(View view) {
                // Long-pressing a photo on a fake feed does nothing; only feeds that are not fake
                // can be reported.
                if (!bean.isFake) {
                    DialogUtils.showListDialog(mContext, R.array.class_feed_report, new DialogUtils.DialogItemListener() {
                        @Override
                        public void onItemSelected(CharSequence charSequence, int i) {
                            // Every choice in the report list opens the same report screen for
                            // this feedId; the selected index is not used.
                            ReportActivity.startReportAct(mContext, bean.feedId, "feed");
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // If the activity info is already loaded, the base class handles loading. Otherwise this
        // is a lazy-load guard: the first refresh happens only after the views are prepared and
        // the fragment is visible, and hasLoadedOnce is set first.
        if(amusementInfo != null && amusementInfo.isLoaded){
            super.loadData();
        }else if (isPrepared && isVisibleToUser) {
            hasLoadedOnce = true;
            refresh(true);
        }
    }

    class FeedActionsListener implements AmusementFeedActionsListener {
        @Override
        public void onLike(TextView likeBtn, AmusementFeedView amusementFeedView) {
            boolean isLiked = amusementFeedView.getFeedData().feed.isLiked;
            // Toggles on the current state, so a liked feed sends Unlike and any other feed sends
            // Like; likeBtn goes in the fifth argument so postFeedAction can update that button.
            FeedAction action = isLiked ? FeedAction.Unlike : FeedAction.Like;
            Logger.debug("feed.isLiked    " + amusementFeedView.getFeedData().feed.isLiked + "  feedId:" +
                    amusementFeedView.getFeedData().feed.getFeedId());
            postFeedAction(amusementFeedView.getFeedData().feed.feedId, action, amusementFeedView, null, likeBtn, null);
        }

        @Override
        public void onCollect(TextView collectionBtn, AmusementFeedView amusementFeedView) {
            boolean isLiked = amusementFeedView.getFeedData().feed.isCollected;
            // Same toggle, but on isCollected, so a collected feed sends UnCollect; the button
            // goes in the sixth argument slot.
            FeedAction action = isLiked ? FeedAction.UnCollect : FeedAction.Collect;
            postFeedAction(amusementFeedView.getFeedData().feed.feedId, action, amusementFeedView, null, null, collectionBtn);
        }

        @Override
        public void onDelete(final AmusementFeedView amusementFeedView) {
            final AmusementFeedBean bean = amusementFeedView.getFeedData();
            DialogUtils.showConfirmDialog(mContext, "确定删除吗？", new DialogUtils.ConfirmDialogCallback() {
                @Override
                public void onConfirm() {
                    // If the bean fails the isNotEmpty check, confirming the dialog has no effect.
                    if (StringUtils.isNotEmpty(bean)) {

                        // A fake feed that has fakeFeed data is deleted only from local storage,
                        // and the TimeEvent lets listeners drop it by local id. A fake feed
                        // without fakeFeed data matches neither branch and stays.
                        if (bean.isFake && StringUtils.isNotEmpty(bean.fakeFeed)) {//假的
                            Logger.debug("del feed from local");
                            long localId = bean.fakeFeed.localId;
                            FeedLocalStore.getInstance().delete(localId);
                            EventBus.getDefault().post(new TimeEvent(localId));

                        } else if (!bean.isFake) {
                            Logger.debug("del feed from server this.delFeedBean.feedId  " + bean.feedId);
                            postFeedAction(bean.feedId, FeedAction.DeleteFeed, amusementFeedView, null, null, null);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });

        }

        @Override
        public void onFeedUploaded(AmusementFeedBean bean) {
            // When the upload finishes, the local copy is removed from the store and the pending
            // flag is cleared on the bean the row still shows.
            FeedLocalStore.getInstance().remove(bean.fakeFeed.localId);
            bean.fakeFeed.isPending = false;
        }
    }
}
