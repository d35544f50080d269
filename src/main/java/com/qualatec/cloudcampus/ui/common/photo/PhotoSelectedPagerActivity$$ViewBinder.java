/*
 * Binds PhotoSelectedPagerActivity's pager, select checkbox, back button, finish button and
 * indicator text. It wires four click handlers, for the checkbox, back, finish and the checkbox's
 * wrapper. Each handler runs through a debouncing listener, and unbind nulls the five stored
 * fields.
 */
package com.qualatec.cloudcampus.ui.common.photo;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that PhotoSelectedPagerActivity marks with @Bind and @OnClick.
 */
public class PhotoSelectedPagerActivity$$ViewBinder<T extends PhotoSelectedPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and its message names the field
    // it was meant for.
    view = finder.findRequiredView(source, R.id.vPager_album_image, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vPager_album_image, "field 'mViewPager'");
    // The checkbox is both stored and given a click handler, so taps reach checkboxClick through
    // the click listener.
    view = finder.findRequiredView(source, R.id.chk_album_preview_photos_select, "field 'mCheckBox' and method 'checkboxClick'");
    target.mCheckBox = finder.castView(view, R.id.chk_album_preview_photos_select, "field 'mCheckBox' and method 'checkboxClick'");
    // Debouncing drops a click that arrives before the previous one is released, so a fast double
    // tap calls checkboxClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.checkboxClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgBtn_back, "field 'mBackImgBtn' and method 'back'");
    target.mBackImgBtn = finder.castView(view, R.id.imgBtn_back, "field 'mBackImgBtn' and method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back(p0);
        }
      });
    // selectFinish receives the finish button itself as its argument.
    view = finder.findRequiredView(source, R.id.btn_media_preview_finish, "field 'mFinishBtn' and method 'selectFinish'");
    target.mFinishBtn = finder.castView(view, R.id.btn_media_preview_finish, "field 'mFinishBtn' and method 'selectFinish'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectFinish(p0);
        }
      });
    // The indicator text is only stored; no handler is attached to it.
    view = finder.findRequiredView(source, R.id.tv_indicator_info, "field 'mIndicatorInfo'");
    target.mIndicatorInfo = finder.castView(view, R.id.tv_indicator_info, "field 'mIndicatorInfo'");
    // The wrapper is looked up only to attach checkboxWrapClick and is not kept in a field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.chk_album_preview_photos_select_wrap, "method 'checkboxWrapClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.checkboxWrapClick(p0);
        }
      });
  }

  /**
   * The listeners set in bind stay on the views after these fields are nulled.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mCheckBox = null;
    target.mBackImgBtn = null;
    target.mFinishBtn = null;
    target.mIndicatorInfo = null;
  }
}
