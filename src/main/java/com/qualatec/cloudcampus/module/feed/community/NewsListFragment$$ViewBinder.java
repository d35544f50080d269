/*
 * Binds the fragment's three view fields from the inflated layout by resource id, and clears them
 * again on unbind so the fragment no longer holds the views.
 */
package com.qualatec.cloudcampus.module.feed.community;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.recycler.LoadMoreRecyclerView;

public class NewsListFragment$$ViewBinder<T extends NewsListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up as required, so a layout missing the id fails here instead of
        // leaving the field null; the cast then checks the declared field type.
        view = (View) finder.findRequiredView(source, R.id.news_recycler_view, "field 'recyclerView'");
        target.recyclerView = (LoadMoreRecyclerView) finder.castView(view, R.id.news_recycler_view, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.news_label_empty_view, "field 'emptyView'");
        target.emptyView = (LinearLayout) finder.castView(view, R.id.news_label_empty_view, "field 'emptyView'");
        view = (View) finder.findRequiredView(source, R.id.empty_tip_tv, "field 'emptyTipTv'");
        target.emptyTipTv = (TextView) finder.castView(view, R.id.empty_tip_tv, "field 'emptyTipTv'");
    }

    @Override
    public void unbind(T target) {
        // Only the three bound fields are reset, matching exactly what bind assigned.
        target.recyclerView = null;
        target.emptyView = null;
        target.emptyTipTv = null;
    }
}
