/*
 * ButterKnife view binder for PhotoClipActivity. bind finds the required clip layout by id in the
 * source and assigns it to the activity's field, and unbind clears that field.
 */
package com.qualatec.cloudcampus.ui.common.photo;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.clipimage.ClipImageLayout;

public class PhotoClipActivity$$ViewBinder<T extends PhotoClipActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Being required, a missing id makes binding fail with this field description.
    view = finder.findRequiredView(source, R.id.id_clipImageLayout, "field 'mClipImageLayout'");
    target.mClipImageLayout = finder.castView(view, R.id.id_clipImageLayout, "field 'mClipImageLayout'");
  }

  @Override public void unbind(T target) {
    target.mClipImageLayout = null;
  }
}
