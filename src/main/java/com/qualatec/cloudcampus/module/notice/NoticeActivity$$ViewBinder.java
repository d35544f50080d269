package com.qualatec.cloudcampus.module.notice;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.PagerTab;

public class NoticeActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.notice.NoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs_homework, "field 'mPagerTab'");
    target.mPagerTab = (PagerTab) finder.castView(view, R.id.tabs_homework, "field 'mPagerTab'");
    view = finder.findRequiredView(source, R.id.pager_homework, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.pager_homework, "field 'mViewPager'");
  }

  /**
   * Clearing the fields drops the activity's references to the views after unbind.
   */
  @Override public void unbind(T target) {
    target.mPagerTab = null;
    target.mViewPager = null;
  }
}
