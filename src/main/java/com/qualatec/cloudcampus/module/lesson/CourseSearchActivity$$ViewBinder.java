/*
 * Binds six views of the course search screen to CourseSearchActivity fields by id. It also hooks
 * three click targets to methods: the clear button to clearEdit, the cancel text to cancelText and
 * back to backFinish. Every id is required, so bind must run on a source whose layout contains all
 * of them. unbind nulls the six fields but leaves the click listeners on the views.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that CourseSearchActivity marks with @Bind and @OnClick.
 */
public class CourseSearchActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.lesson.CourseSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_search, "field 'mSearchText'");
    target.mSearchText = finder.castView(view, R.id.edit_search, "field 'mSearchText'");
    view = finder.findRequiredView(source, R.id.recycler_history, "field 'mHistoryRecycler'");
    target.mHistoryRecycler = finder.castView(view, R.id.recycler_history, "field 'mHistoryRecycler'");
    view = finder.findRequiredView(source, R.id.recycler_result, "field 'mResultRecycler'");
    target.mResultRecycler = finder.castView(view, R.id.recycler_result, "field 'mResultRecycler'");
    view = finder.findRequiredView(source, R.id.rl_imgButton_clear, "field 'mClearButton'");
    target.mClearButton = finder.castView(view, R.id.rl_imgButton_clear, "field 'mClearButton'");
    view = finder.findRequiredView(source, R.id.text_cancel, "field 'mCancelText'");
    target.mCancelText = finder.castView(view, R.id.text_cancel, "field 'mCancelText'");
    view = finder.findRequiredView(source, R.id.search_none, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.search_none, "field 'mEmptyView'");
    // rl_imgButton_clear is looked up a second time, once for the field and once for the click
    // method. The description string differs only for error messages.
    view = finder.findRequiredView(source, R.id.rl_imgButton_clear, "method 'clearEdit'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // calls clearEdit once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clearEdit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_cancel, "method 'cancelText'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancelText(p0);
        }
      });
    // back has no field, so it is found only to attach backFinish and is not touched in unbind.
    view = finder.findRequiredView(source, R.id.back, "method 'backFinish'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.backFinish(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mSearchText = null;
    target.mHistoryRecycler = null;
    target.mResultRecycler = null;
    target.mClearButton = null;
    target.mCancelText = null;
    target.mEmptyView = null;
  }
}
