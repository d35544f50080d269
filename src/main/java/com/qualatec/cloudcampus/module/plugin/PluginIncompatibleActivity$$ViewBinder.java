/*
 * Binds the empty-view button and tip text, and sends a click on the button to the target's
 * updateApp.
 */
package com.qualatec.cloudcampus.module.plugin;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that PluginIncompatibleActivity marks with @Bind and @OnClick.
 */
public class PluginIncompatibleActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.plugin.PluginIncompatibleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view_btn, "field 'btnEmpty'");
    target.btnEmpty = finder.castView(view, R.id.empty_view_btn, "field 'btnEmpty'");
    view = finder.findRequiredView(source, R.id.empty_view_ico_tv, "field 'tvEmptyTip'");
    target.tvEmptyTip = finder.castView(view, R.id.empty_view_ico_tv, "field 'tvEmptyTip'");
    // The button is looked up again for the click handler; the debouncing listener ignores further
    // clicks for a short moment after one is handled.
    view = finder.findRequiredView(source, R.id.empty_view_btn, "method 'updateApp'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.updateApp();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.btnEmpty = null;
    target.tvEmptyTip = null;
  }
}
