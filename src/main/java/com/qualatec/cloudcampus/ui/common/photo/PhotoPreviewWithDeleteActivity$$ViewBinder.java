/*
 * Binds PhotoPreviewWithDeleteActivity's pager, back button, counter and delete button from the
 * given source. Clicks on back and delete go to the activity's back and delete methods through
 * debouncing listeners, and unbind clears the four fields.
 */
package com.qualatec.cloudcampus.ui.common.photo;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that PhotoPreviewWithDeleteActivity marks with @Bind and @OnClick.
 */
public class PhotoPreviewWithDeleteActivity$$ViewBinder<T extends PhotoPreviewWithDeleteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and its message names the
    // field.
    view = finder.findRequiredView(source, R.id.vPager_selected_image, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vPager_selected_image, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.imgBtn_back, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = finder.castView(view, R.id.imgBtn_back, "field 'mBackBtn' and method 'back'");
    // A DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // released, so a quick double tap calls back only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_counter, "field 'mCounter'");
    target.mCounter = finder.castView(view, R.id.tv_counter, "field 'mCounter'");
    // The delete view is stored as mDeleteBtn and also gets the delete handler.
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mDeleteBtn' and method 'delete'");
    target.mDeleteBtn = finder.castView(view, R.id.tv_delete, "field 'mDeleteBtn' and method 'delete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.delete(p0);
        }
      });
  }

  /**
   * Unbind only nulls the fields; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mBackBtn = null;
    target.mCounter = null;
    target.mDeleteBtn = null;
  }
}
