/*
 * Looks up the fragment's view pager, tab indicator and empty view by id, casts them and assigns
 * them to its fields; a missing view makes findRequiredView fail with the quoted field name.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.indicator.TabPageIndicator;

public class LiveFragment$$ViewBinder<T extends LiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circle_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.circle_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.circle_tab, "field 'mTabPageIndicator'");
    target.mTabPageIndicator = finder.castView(view, R.id.circle_tab, "field 'mTabPageIndicator'");
    view = finder.findRequiredView(source, R.id.empty_view_fl, "field 'mEmptyView'");
    target.mEmptyView = view;
  }

  /**
   * Clears the same three fields so the fragment keeps no references to views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabPageIndicator = null;
    target.mEmptyView = null;
  }
}
