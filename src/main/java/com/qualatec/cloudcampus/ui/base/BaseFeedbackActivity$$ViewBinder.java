/*
 * Assigns the empty-state layout and the feedback list of a BaseFeedbackActivity from its views
 * through ButterKnife. unbind clears both so the activity drops its view references.
 */
package com.qualatec.cloudcampus.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that BaseFeedbackActivity marks with @Bind.
 */
public class BaseFeedbackActivity$$ViewBinder<T extends com.qualatec.cloudcampus.ui.base.BaseFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required; a layout lacking either makes bind fail with the quoted field name.
    view = finder.findRequiredView(source, R.id.empty_view_fl_layout, "field 'mEmptuLayout'");
    target.mEmptuLayout = finder.castView(view, R.id.empty_view_fl_layout, "field 'mEmptuLayout'");
    view = finder.findRequiredView(source, R.id.feedback_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.feedback_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mEmptuLayout = null;
    target.mListView = null;
  }
}
