/*
 * Finds the required list_topic view in the source, casts it, and stores it in the target's
 * mList_topic. unbind sets that field back to null.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that TopicAllActivity marks with @Bind.
 */
public class TopicAllActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.feed.activities.TopicAllActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_topic, "field 'mList_topic'");
    target.mList_topic = finder.castView(view, R.id.list_topic, "field 'mList_topic'");
  }

  @Override public void unbind(T target) {
    target.mList_topic = null;
  }
}
