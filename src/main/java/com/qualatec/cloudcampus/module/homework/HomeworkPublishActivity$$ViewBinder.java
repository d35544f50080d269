/*
 * Fills the four view fields of HomeworkPublishActivity from its layout. bind looks up each id as
 * a required view, so a missing id fails with the field name in the message, and then casts it to
 * the field's type. unbind sets the same four fields back to null.
 */
package com.qualatec.cloudcampus.module.homework;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.publish.AddImageView;
import com.qualatec.cloudcampus.module.publish.EditContentView;
import com.qualatec.cloudcampus.module.publish.SelectClassView;
import com.qualatec.cloudcampus.module.publish.ToggleView;

public class HomeworkPublishActivity$$ViewBinder<T extends HomeworkPublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls looks up one required view by id and casts it into the field named in the
    // description string.
    view = finder.findRequiredView(source, R.id.edit_publish_content, "field 'mContentView'");
    target.mContentView = (EditContentView) finder.castView(view, R.id.edit_publish_content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.toggleView_publish, "field 'mToggleView'");
    target.mToggleView = (ToggleView) finder.castView(view, R.id.toggleView_publish, "field 'mToggleView'");
    view = finder.findRequiredView(source, R.id.rl_publish_selectClass, "field 'mSelectClassView'");
    target.mSelectClassView = (SelectClassView) finder.castView(view, R.id.rl_publish_selectClass, "field 'mSelectClassView'");
    view = finder.findRequiredView(source, R.id.gridView_publish_photo, "field 'mPhotoView'");
    target.mPhotoView = (AddImageView) finder.castView(view, R.id.gridView_publish_photo, "field 'mPhotoView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the bound views.
    target.mContentView = null;
    target.mToggleView = null;
    target.mSelectClassView = null;
    target.mPhotoView = null;
  }
}
