/*
 * ButterKnife binder for MyCollectActivity: bind finds the pager and the tab indicator by id in
 * the source and stores them in the activity's fields, and unbind clears them again.
 */
package com.qualatec.cloudcampus.module.news;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.indicator.TabPageIndicator;

public class MyCollectActivity$$ViewBinder<T extends MyCollectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both lookups are required, so a missing id fails with the quoted field name. The fields are
   * assigned from this class, which is why they cannot be private.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circle_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.circle_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mPagerTab'");
    target.mPagerTab = finder.castView(view, R.id.indicator, "field 'mPagerTab'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mPagerTab = null;
  }
}
