/*
 * Looks up the empty-state layout and the news list in the given source and assigns them to the
 * target's fields; unbind sets both fields back to null.
 */
package com.qualatec.cloudcampus.module.news;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that NewsBaseListActivity marks with @Bind.
 */
public class NewsBaseListActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.news.NewsBaseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, naming the field in its
    // message; castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.news_empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.news_empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.news_list, "field 'pullRecyclerView'");
    target.pullRecyclerView = finder.castView(view, R.id.news_list, "field 'pullRecyclerView'");
  }

  /**
   * Clearing the references lets the views be released once the target is unbound.
   */
  @Override public void unbind(T target) {
    target.emptyLayout = null;
    target.pullRecyclerView = null;
  }
}
