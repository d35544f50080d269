/*
 * Generated ButterKnife binder for BehaviorLeaderViewActivity. bind looks up the leader list and
 * its empty view in the source and assigns them to the activity's fields, and unbind clears both
 * fields again.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that BehaviorLeaderViewActivity marks with @Bind.
 */
public class BehaviorLeaderViewActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.behavior.BehaviorLeaderViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the layout lacks this id, so
    // a renamed id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.behavior_leader_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.behavior_leader_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty_view_leader, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view_leader, "field 'empty_view'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.empty_view = null;
  }
}
