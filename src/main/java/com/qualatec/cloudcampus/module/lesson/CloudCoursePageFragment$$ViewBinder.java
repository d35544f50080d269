/*
 * Binds the four views of CloudCoursePageFragment by resource id: bind finds each required view in
 * the source, casts it to the field's type and assigns it, and unbind sets the same four fields
 * back to null.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

public class CloudCoursePageFragment$$ViewBinder<T extends CloudCoursePageFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing, and the field name in the description
        // string labels that error.
        target.mPullRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.base_circle_recycler_view, "field 'mPullRecyclerView'"), R.id.base_circle_recycler_view, "field 'mPullRecyclerView'");
        target.emptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.news_empty_layout, "field 'emptyLayout'"), R.id.news_empty_layout, "field 'emptyLayout'");
        target.mEmptyText = finder.castView((View) finder.findRequiredView(source, R.id.empty_tip, "field 'mEmptyText'"), R.id.empty_tip, "field 'mEmptyText'");
        target.floatingActionButton = finder.castView((View) finder.findRequiredView(source, R.id.floatButton, "field 'floatingActionButton'"), R.id.floatButton, "field 'floatingActionButton'");

    }

    @Override
    public void unbind(final T target) {
        target.mPullRecyclerView = null;
        target.emptyLayout = null;
        target.mEmptyText = null;
        target.floatingActionButton = null;

    }
}
