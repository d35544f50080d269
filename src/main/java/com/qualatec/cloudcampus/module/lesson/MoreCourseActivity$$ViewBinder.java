/*
 * Finds the recycler and the empty layout of the screen by id, assigns them to the target's
 * mPullRecyclerView and emptyLayout fields, and nulls both on unbind.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that MoreCourseActivity marks with @Bind.
 */
public class MoreCourseActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.lesson.MoreCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing either id fails on bind with the quoted field
    // name.
    view = finder.findRequiredView(source, R.id.base_circle_recycler_view, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = finder.castView(view, R.id.base_circle_recycler_view, "field 'mPullRecyclerView'");
    view = finder.findRequiredView(source, R.id.news_empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.news_empty_layout, "field 'emptyLayout'");
  }

  @Override public void unbind(T target) {
    target.mPullRecyclerView = null;
    target.emptyLayout = null;
  }
}
