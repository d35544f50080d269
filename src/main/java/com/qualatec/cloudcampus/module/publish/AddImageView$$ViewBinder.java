/*
 * Binds the photo grid of an AddImageView: bind looks up the required view with id
 * gridView_publish_photo in the source and casts it into mGridView, and unbind clears that field
 * again.
 */
package com.qualatec.cloudcampus.module.publish;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.LineGridView;

public class AddImageView$$ViewBinder<T extends com.qualatec.cloudcampus.module.publish.AddImageView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView_publish_photo, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridView_publish_photo, "field 'mGridView'");
  }

  @Override
  public void unbind(T target) {
    target.mGridView = null;
  }
}
