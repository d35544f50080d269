/*
 * Binds seven views of an AmusementDetailActivity to its fields and clears them again. bind looks
 * up each required view by id in the source through the finder, then casts it to the type of the
 * matching field. The quoted string passed along names the field, for use in error messages.
 * unbind sets the same fields back to null.
 */
package com.qualatec.cloudcampus.module.feed.activities.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

public class AmusementDetailActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.feed.activities.ui.AmusementDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for a missing id instead of returning null, so every field set in
    // this method is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.scrollableLayout, "field 'scrollableLayout'");
    target.scrollableLayout = finder.castView(view, R.id.scrollableLayout, "field 'scrollableLayout'");
    view = finder.findRequiredView(source, R.id.amusement_header, "field 'amusementHeaderLayout'");
    target.amusementHeaderLayout = finder.castView(view, R.id.amusement_header, "field 'amusementHeaderLayout'");
    view = finder.findRequiredView(source, R.id.amusement_pager_tabs, "field 'slidingTabStrip'");
    target.slidingTabStrip = finder.castView(view, R.id.amusement_pager_tabs, "field 'slidingTabStrip'");
    view = finder.findRequiredView(source, R.id.amusement_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.amusement_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.amusement_publish_feed, "field 'mPublishBtn'");
    target.mPublishBtn = finder.castView(view, R.id.amusement_publish_feed, "field 'mPublishBtn'");
    view = finder.findRequiredView(source, R.id.amusement_empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.amusement_empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind set, in the same order, so the target holds no view references
    // after this call.
    target.swipeRefreshLayout = null;
    target.scrollableLayout = null;
    target.amusementHeaderLayout = null;
    target.slidingTabStrip = null;
    target.viewPager = null;
    target.mPublishBtn = null;
    target.emptyView = null;
  }
}
