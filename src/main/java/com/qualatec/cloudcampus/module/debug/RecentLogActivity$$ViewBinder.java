/*
 * ButterKnife binder for the log screen: bind finds the required log_list view in the source and
 * assigns it to mListView, and unbind sets that field back to null.
 */
package com.qualatec.cloudcampus.module.debug;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

public class RecentLogActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.debug.RecentLogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.log_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.log_list, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
