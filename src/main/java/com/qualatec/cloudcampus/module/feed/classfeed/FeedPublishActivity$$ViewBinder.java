/*
 * Binds FeedPublishActivity's four views by id into its fields. findRequiredView fails when a view
 * is missing, and castView converts each view to its field's type.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.publish.AddImageView;
import com.qualatec.cloudcampus.module.publish.EditContentView;
import com.qualatec.cloudcampus.module.publish.SelectRangeView;

public class FeedPublishActivity$$ViewBinder<T extends FeedPublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_publish_tip, "field 'mTipView'");
    target.mTipView = finder.castView(view, R.id.tv_publish_tip, "field 'mTipView'");
    view = finder.findRequiredView(source, R.id.edit_publish_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.edit_publish_content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.gridView_publish_photo, "field 'mPhotoView'");
    target.mPhotoView = finder.castView(view, R.id.gridView_publish_photo, "field 'mPhotoView'");
    view = finder.findRequiredView(source, R.id.range_publish, "field 'mSelectRangeView'");
    target.mSelectRangeView = finder.castView(view, R.id.range_publish, "field 'mSelectRangeView'");
  }

  @Override
  public void unbind(T target) {
    target.mTipView = null;
    target.contentView = null;
    target.mPhotoView = null;
    target.mSelectRangeView = null;
  }
}
