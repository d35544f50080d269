/*
 * Wires NewsColumnFragment's view fields to its inflated layout and releases them afterwards. bind
 * looks up seven required views by id, casts each one to its field's type and stores it on the
 * target. The retry button also gets a debouncing click listener that forwards to the target's
 * onRetry. unbind sets the same seven fields back to null so the fragment holds no views after
 * they are torn down.
 */
package com.qualatec.cloudcampus.module.feed.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;

public class NewsColumnFragment$$ViewBinder<T extends com.qualatec.cloudcampus.module.feed.community.NewsColumnFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a missing id can be reported against that field.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.scrollableLayout, "field 'scrollableLayout'");
    target.scrollableLayout = finder.castView(view, R.id.scrollableLayout, "field 'scrollableLayout'");
    view = finder.findRequiredView(source, R.id.news_column_header, "field 'headView'");
    target.headView = finder.castView(view, R.id.news_column_header, "field 'headView'");
    view = finder.findRequiredView(source, R.id.news_label_layout, "field 'labelLayout'");
    target.labelLayout = finder.castView(view, R.id.news_label_layout, "field 'labelLayout'");
    view = finder.findRequiredView(source, R.id.news_empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.news_empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.empty_tip, "field 'emptyTipTv'");
    target.emptyTipTv = finder.castView(view, R.id.empty_tip, "field 'emptyTipTv'");
    view = finder.findRequiredView(source, R.id.empty_view_btn, "field 'errorBtn' and method 'onRetry'");
    target.errorBtn = finder.castView(view, R.id.empty_view_btn, "field 'errorBtn'");
    // DebouncingOnClickListener runs doClick once per click burst, so rapid taps give a single
    // onRetry call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRetry();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // These fields should be used only between bind and unbind.
    target.swipeRefreshLayout = null;
    target.scrollableLayout = null;
    target.headView = null;
    target.labelLayout = null;
    target.emptyLayout = null;
    target.emptyTipTv = null;
    target.errorBtn = null;
  }
}
