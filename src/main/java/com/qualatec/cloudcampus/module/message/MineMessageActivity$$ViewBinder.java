/*
 * Binds the activity's tab indicator and view pager fields to the views found under source by
 * their ids, casting each to the field's type. unbind sets both fields back to null so the target
 * stops holding the views.
 */
package com.qualatec.cloudcampus.module.message;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

public class MineMessageActivity$$ViewBinder<T extends MineMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
