/*
 * Binds the view with id vPager_image into the target's mViewPager field, with findRequiredView
 * failing if the view is absent, and sets that field back to null in unbind.
 */
package com.qualatec.cloudcampus.ui.common.photo;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

public class PhotoPreviewPagerActivity$$ViewBinder<T extends PhotoPreviewPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mViewPager = finder.castView(
        (View) finder.findRequiredView(source, R.id.vPager_image, "field 'mViewPager'"),
        R.id.vPager_image, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
