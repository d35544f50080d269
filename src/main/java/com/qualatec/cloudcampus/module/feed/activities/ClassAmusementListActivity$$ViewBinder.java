/*
 * Looks up two required views in the source, casts them, and stores them in the target's
 * mPullRecyclerView and layoutView fields. unbind sets both fields back to null. The quoted
 * strings name the field in ButterKnife's error when a view is missing or has the wrong type.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that ClassAmusementListActivity marks with @Bind.
 */
public class ClassAmusementListActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.feed.activities.ClassAmusementListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_recycler_view, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = finder.castView(view, R.id.pull_recycler_view, "field 'mPullRecyclerView'");
    view = finder.findRequiredView(source, R.id.layout_amusement, "field 'layoutView'");
    target.layoutView = finder.castView(view, R.id.layout_amusement, "field 'layoutView'");
  }

  @Override public void unbind(T target) {
    target.mPullRecyclerView = null;
    target.layoutView = null;
  }
}
