/*
 * Connects VoteDetailActivity's fields and click handlers to views that the ButterKnife Finder
 * looks up in a source object. bind resolves each required id, casts the view to the field's type,
 * and then attaches debouncing click listeners to the vote and invite views. unbind nulls the nine
 * view fields again. The listeners stay on the views, so a click after unbind still reaches the
 * target, whose fields are then null.
 */
package com.qualatec.cloudcampus.module.feed.activities.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that VoteDetailActivity marks with @Bind and @OnClick.
 */
public class VoteDetailActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.feed.activities.ui.VoteDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the description string such as "field 'mAmusementFeedView'",
    // when the id is missing from the source. A layout without any one of these ids therefore
    // makes the whole bind fail.
    view = finder.findRequiredView(source, R.id.vote_detail_feed, "field 'mAmusementFeedView'");
    target.mAmusementFeedView = finder.castView(view, R.id.vote_detail_feed, "field 'mAmusementFeedView'");
    view = finder.findRequiredView(source, R.id.vote_detail_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.vote_detail_layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.my_vote_detail_info_layout, "field 'mMyInfoLayout'");
    target.mMyInfoLayout = finder.castView(view, R.id.my_vote_detail_info_layout, "field 'mMyInfoLayout'");
    view = finder.findRequiredView(source, R.id.vote_detail_rank, "field 'mRankTv'");
    target.mRankTv = finder.castView(view, R.id.vote_detail_rank, "field 'mRankTv'");
    view = finder.findRequiredView(source, R.id.vote_detail_up, "field 'mUpTv'");
    target.mUpTv = finder.castView(view, R.id.vote_detail_up, "field 'mUpTv'");
    view = finder.findRequiredView(source, R.id.vote_detail_num, "field 'mNumTv'");
    target.mNumTv = finder.castView(view, R.id.vote_detail_num, "field 'mNumTv'");
    view = finder.findRequiredView(source, R.id.vote_detail_distance, "field 'mDistanceTv'");
    target.mDistanceTv = finder.castView(view, R.id.vote_detail_distance, "field 'mDistanceTv'");
    view = finder.findRequiredView(source, R.id.vote_detail_vote, "field 'voteBtn'");
    target.voteBtn = finder.castView(view, R.id.vote_detail_vote, "field 'voteBtn'");
    view = finder.findRequiredView(source, R.id.vote_detail_invite, "field 'inviteBtn'");
    target.inviteBtn = finder.castView(view, R.id.vote_detail_invite, "field 'inviteBtn'");
    // The vote view is looked up a second time for its handler. castParam casts the clicked view
    // to TextView before onVote runs, so the view with this id must be a TextView.
    view = finder.findRequiredView(source, R.id.vote_detail_vote, "method 'onVote'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVote(finder.<android.widget.TextView>castParam(p0, "doClick", 0, "onVote", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.vote_detail_invite, "method 'invite'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.invite();
        }
      });
  }

  /**
   * Only the fields are cleared. The views keep their listeners, which still refer to target.
   */
  @Override public void unbind(T target) {
    target.mAmusementFeedView = null;
    target.mLayout = null;
    target.mMyInfoLayout = null;
    target.mRankTv = null;
    target.mUpTv = null;
    target.mNumTv = null;
    target.mDistanceTv = null;
    target.voteBtn = null;
    target.inviteBtn = null;
  }
}
