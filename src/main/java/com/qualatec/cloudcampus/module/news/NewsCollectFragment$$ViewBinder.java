/*
 * ButterKnife binder for NewsCollectFragment: bind finds the empty-tip text, the pull-to-refresh
 * list and the empty-state frame by id in the source and stores them in the fragment's fields.
 * unbind nulls them again.
 */
package com.qualatec.cloudcampus.module.news;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;

public class NewsCollectFragment$$ViewBinder<T extends NewsCollectFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a view lacking any of the three ids fails binding with the quoted
   * field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_tip, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.empty_tip, "field 'emptyTv'");
    view = finder.findRequiredView(source, R.id.news_list, "field 'pullRecyclerView'");
    target.pullRecyclerView = finder.castView(view, R.id.news_list, "field 'pullRecyclerView'");
    view = finder.findRequiredView(source, R.id.news_empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.news_empty_layout, "field 'emptyLayout'");
  }

  /**
   * Clearing the fields stops the fragment from holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.emptyTv = null;
    target.pullRecyclerView = null;
    target.emptyLayout = null;
  }
}
