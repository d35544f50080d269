/*
 * Connects ClassAmusementActivity to its layout: bind looks up the required view
 * class_activity_list in the given source, casts it and stores it in mXListView, and unbind sets
 * that field back to null.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.listview.XListView;

public class ClassAmusementActivity$$ViewBinder<T extends ClassAmusementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_activity_list, "field 'mXListView'");
    target.mXListView = finder.castView(view, R.id.class_activity_list, "field 'mXListView'");
  }

  @Override public void unbind(T target) {
    target.mXListView = null;
  }
}
