/*
 * Assigns the feedback text view found in the source to mFeedBackView, and sets the field back to
 * null on unbind.
 */
package com.qualatec.cloudcampus.module.news;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that NewsFeedBackActivity marks with @Bind.
 */
public class NewsFeedBackActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.news.NewsFeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails if news_feed_back_tv is missing from the source, and names the field in its
    // message.
    view = finder.findRequiredView(source, R.id.news_feed_back_tv, "field 'mFeedBackView'");
    target.mFeedBackView = finder.castView(view, R.id.news_feed_back_tv, "field 'mFeedBackView'");
  }

  @Override public void unbind(T target) {
    target.mFeedBackView = null;
  }
}
