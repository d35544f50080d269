/*
 * Looks up the view with id list_point_card in the given source, casts it to the type of the
 * target's mPullRecycler field and stores it there, then clears that field again on unbind.
 */
package com.qualatec.cloudcampus.module.garden;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that PointCardActivity marks with @Bind.
 */
public class PointCardActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.garden.PointCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a layout without this id fails on bind, with the quoted field
    // name in the error.
    view = finder.findRequiredView(source, R.id.list_point_card, "field 'mPullRecycler'");
    target.mPullRecycler = finder.castView(view, R.id.list_point_card, "field 'mPullRecycler'");
  }

  @Override public void unbind(T target) {
    target.mPullRecycler = null;
  }
}
