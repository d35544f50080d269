/*
 * Binds the list_address view of the city screen to its mPinnedList field, failing if the layout
 * lacks that view, and clears the field again on unbind.
 */
package com.qualatec.cloudcampus.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.listfilter.PinnedHeaderListView;

public class SetCityActivity$$ViewBinder<T extends SetCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_address, "field 'mPinnedList'");
    target.mPinnedList = finder.castView(view, R.id.list_address, "field 'mPinnedList'");
  }

  @Override
  public void unbind(T target) {
    target.mPinnedList = null;
  }
}
