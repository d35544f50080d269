/*
 * ButterKnife binder for BaseSelectActivity: bind looks up the required view
 * R.id.recycler_view_switch and assigns it to mRecyclerView, and unbind clears that field.
 */
package com.qualatec.cloudcampus.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

public class BaseSelectActivity$$ViewBinder<T extends BaseSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_switch, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view_switch, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
