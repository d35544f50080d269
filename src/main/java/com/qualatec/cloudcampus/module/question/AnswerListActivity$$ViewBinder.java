/*
 * Binds AnswerListActivity's two views by id with ButterKnife's Finder: the pull-to-refresh list
 * and the empty-state text. unbind clears both fields again.
 */
package com.qualatec.cloudcampus.module.question;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;

public class AnswerListActivity$$ViewBinder<T extends AnswerListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source. The quoted description names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.pull_recycler_view, "field 'pullRecyclerView'");
    target.pullRecyclerView = finder.castView(view, R.id.pull_recycler_view, "field 'pullRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view_ico_tv, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.empty_view_ico_tv, "field 'mEmptyText'");
  }

  @Override public void unbind(T target) {
    target.pullRecyclerView = null;
    target.mEmptyText = null;
  }
}
