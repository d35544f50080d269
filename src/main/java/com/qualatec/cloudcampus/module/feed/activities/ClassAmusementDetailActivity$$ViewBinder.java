/*
 * Connects ClassAmusementDetailActivity to its layout: bind looks up the required view
 * amusement_detail_list in the given source, casts it and stores it in detailXList, and unbind
 * sets that field back to null.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.listview.XListView;

public class ClassAmusementDetailActivity$$ViewBinder<T extends ClassAmusementDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amusement_detail_list, "field 'detailXList'");
    target.detailXList = finder.castView(view, R.id.amusement_detail_list, "field 'detailXList'");
  }

  @Override public void unbind(T target) {
    target.detailXList = null;
  }
}
