/*
 * Finds the homework_count_list view in the source, casts it to the type of the target's mListView
 * field and assigns it. unbind sets that field back to null so the view can be released.
 */
package com.qualatec.cloudcampus.module.homework;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that HomeworkCountActiviy marks with @Bind.
 */
public class HomeworkCountActiviy$$ViewBinder<T extends com.qualatec.cloudcampus.module.homework.HomeworkCountActiviy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homework_count_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.homework_count_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
