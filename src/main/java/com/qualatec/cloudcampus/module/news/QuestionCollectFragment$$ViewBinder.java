/*
 * Copies three views from the inflated fragment layout into the fragment's fields, then clears
 * them again. bind looks up each id as a required view, so a missing view fails with the field
 * name in the error. It then casts the view to the field's type. unbind sets the same three fields
 * to null so the fragment no longer holds the views.
 */
package com.qualatec.cloudcampus.module.news;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;

public class QuestionCollectFragment$$ViewBinder<T extends QuestionCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_tip, "field 'emptyTv'");
    target.emptyTv = (TextView) finder.castView(view, R.id.empty_tip, "field 'emptyTv'");
    view = finder.findRequiredView(source, R.id.news_list, "field 'pullRecyclerView'");
    target.pullRecyclerView = (PullRecyclerView) finder.castView(view, R.id.news_list, "field 'pullRecyclerView'");
    view = finder.findRequiredView(source, R.id.news_empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (FrameLayout) finder.castView(view, R.id.news_empty_layout, "field 'emptyLayout'");
  }

  @Override
  public void unbind(T target) {
    target.emptyTv = null;
    target.pullRecyclerView = null;
    target.emptyLayout = null;
  }
}
