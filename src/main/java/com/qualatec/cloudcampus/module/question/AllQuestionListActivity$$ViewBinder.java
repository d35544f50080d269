/*
 * Binds the activity's pull-to-refresh list view to its mPullRecyclerView field and clears that
 * field on unbind, looking the view up by id through ButterKnife's Finder.
 */
package com.qualatec.cloudcampus.module.question;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

public class AllQuestionListActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.question.AllQuestionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind if the layout lacks this id, so the field is never
    // left silently null after binding.
    view = finder.findRequiredView(source, R.id.question_pullRecyclerView, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = finder.castView(view, R.id.question_pullRecyclerView, "field 'mPullRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mPullRecyclerView = null;
  }
}
