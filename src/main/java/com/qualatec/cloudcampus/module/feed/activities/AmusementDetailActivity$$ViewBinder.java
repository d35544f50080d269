/*
 * Connects the three view fields of AmusementDetailActivity to views in the layout. Each view is
 * found by its id in source, cast to the field's type and stored on the target. unbind sets the
 * same fields back to null.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import android.support.design.widget.FloatingActionButton;
import com.qualatec.cloudcampus.view.listview.XListView;

public class AmusementDetailActivity$$ViewBinder<T extends AmusementDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view that is missing from the layout makes the lookup fail with an error naming
    // the quoted field.
    view = finder.findRequiredView(source, R.id.amusement_feed_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.amusement_feed_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.publish_feed, "field 'mPublishBtn'");
    target.mPublishBtn = finder.castView(view, R.id.publish_feed, "field 'mPublishBtn'");
    view = finder.findRequiredView(source, R.id.all_error_empty_view, "field 'deletedEmptyView'");
    target.deletedEmptyView = finder.castView(view, R.id.all_error_empty_view, "field 'deletedEmptyView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mPublishBtn = null;
    target.deletedEmptyView = null;
  }
}
