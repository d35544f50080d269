package com.qualatec.cloudcampus.module.question;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.publish.EditContentView;

/**
 * Binds mContentView from edit_publish_content, which must exist in the layout. unbind sets the
 * field back to null.
 */
public class QuestionPublishActivity$$ViewBinder<T extends QuestionPublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_publish_content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.edit_publish_content, "field 'mContentView'");
  }

  @Override
  public void unbind(T target) {
    target.mContentView = null;
  }
}
