/*
 * Binds CommunityFragment's view pager, tab indicator and empty view by resource id when the
 * fragment's views are created, and sets them to null on unbind.
 */
package com.qualatec.cloudcampus.module.feed.community;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.indicator.TabPageIndicator;

public class CommunityFragment$$ViewBinder<T extends com.qualatec.cloudcampus.module.feed.community.CommunityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.circle_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.circle_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.circle_tab, "field 'mPagerTab'");
    target.mPagerTab = finder.castView(view, R.id.circle_tab, "field 'mPagerTab'");
    view = finder.findRequiredView(source, R.id.empty_view_fl, "field 'mEmptyView'");
    target.mEmptyView = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the destroyed view hierarchy be released.
    target.mViewPager = null;
    target.mPagerTab = null;
    target.mEmptyView = null;
  }
}
