/*
 * Extends the news list binder with the empty-tip text view, so the target gets the two base
 * fields plus emptyTv.
 */
package com.qualatec.cloudcampus.module.news;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that NewsCollectActivity marks with @Bind.
 */
public class NewsCollectActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.news.NewsCollectActivity> extends com.qualatec.cloudcampus.module.news.NewsBaseListActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binding runs first, so emptyLayout and pullRecyclerView are set before the extra
    // field.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.empty_tip, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.empty_tip, "field 'emptyTv'");
  }

  @Override public void unbind(T target) {
    // The parent clears its two fields first, then emptyTv is cleared here.
    super.unbind(target);

    target.emptyTv = null;
  }
}
