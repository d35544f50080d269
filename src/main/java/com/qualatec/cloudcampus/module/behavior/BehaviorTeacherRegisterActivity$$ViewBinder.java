/*
 * Generated ButterKnife binder that assigns the pull-to-refresh recycler view from the layout to
 * BehaviorTeacherRegisterActivity's field and clears it again on unbind.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that BehaviorTeacherRegisterActivity marks with @Bind.
 */
public class BehaviorTeacherRegisterActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.behavior.BehaviorTeacherRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws with the quoted field description if the layout has no pull_recycler_view id, so a
    // missing view shows up at bind time.
    view = finder.findRequiredView(source, R.id.pull_recycler_view, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = finder.castView(view, R.id.pull_recycler_view, "field 'mPullRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mPullRecyclerView = null;
  }
}
