/*
 * Copies the pull_recycler_view view from the source into GrowRecordActivity's mPullRecycler field
 * when the activity is bound, and clears that field on unbind.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that GrowRecordActivity marks with @Bind.
 */
public class GrowRecordActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.feed.classfeed.GrowRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws if the layout has no view with this id, so the field
    // is never left silently unset.
    view = finder.findRequiredView(source, R.id.pull_recycler_view, "field 'mPullRecycler'");
    target.mPullRecycler = finder.castView(view, R.id.pull_recycler_view, "field 'mPullRecycler'");
  }

  @Override public void unbind(T target) {
    // Drops the reference so the activity no longer holds the view after unbinding.
    target.mPullRecycler = null;
  }
}
