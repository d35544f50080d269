/*
 * Binds the pull-to-refresh list and the homework button of the target from the source, and clears
 * both fields on unbind.
 */
package com.qualatec.cloudcampus.module.notice;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that NotFinishedFeedActivity marks with @Bind.
 */
public class NotFinishedFeedActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.notice.NotFinishedFeedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup requires the id to exist in the source and casts the view to the declared field
    // type.
    view = finder.findRequiredView(source, R.id.pull_recycler_view, "field 'mPullRecycler'");
    target.mPullRecycler = finder.castView(view, R.id.pull_recycler_view, "field 'mPullRecycler'");
    view = finder.findRequiredView(source, R.id.homework_btn, "field 'mHomeworkBtn'");
    target.mHomeworkBtn = finder.castView(view, R.id.homework_btn, "field 'mHomeworkBtn'");
  }

  /**
   * After unbind the target keeps no references to these views.
   */
  @Override public void unbind(T target) {
    target.mPullRecycler = null;
    target.mHomeworkBtn = null;
  }
}
