/*
 * Connects LessonFragment's view fields and its retry click to the layout through ButterKnife,
 * after the parent TitleFragment binder has handled its own fields. bind looks up each view by id,
 * and unbind clears the same fields so the fragment keeps no view references after teardown.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

public class LessonFragment$$ViewBinder<T extends LessonFragment> extends com.qualatec.cloudcampus.ui.base.TitleFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first so inherited fields are set before these.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from source, naming the field in its message;
    // castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_introduce, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.tv_introduce, "field 'tvIntroduce'");
    view = finder.findRequiredView(source, R.id.recommend_title, "field 'tvRecommend'");
    target.tvRecommend = finder.castView(view, R.id.recommend_title, "field 'tvRecommend'");
    view = finder.findRequiredView(source, R.id.main_lesson_title, "field 'tvLessonTitle'");
    target.tvLessonTitle = finder.castView(view, R.id.main_lesson_title, "field 'tvLessonTitle'");
    view = finder.findRequiredView(source, R.id.lesson_line_gridView, "field 'mainGridView'");
    target.mainGridView = finder.castView(view, R.id.lesson_line_gridView, "field 'mainGridView'");
    view = finder.findRequiredView(source, R.id.recommend_line_gridView, "field 'recommendGridView'");
    target.recommendGridView = finder.castView(view, R.id.recommend_line_gridView, "field 'recommendGridView'");
    // The retry button is not stored, only given a listener; DebouncingOnClickListener drops a
    // click that comes right after one it has just handled.
    view = finder.findRequiredView(source, R.id.btn_error_retry, "method 'retry'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.retry(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the retry listener stays attached to its button.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvIntroduce = null;
    target.tvRecommend = null;
    target.tvLessonTitle = null;
    target.mainGridView = null;
    target.recommendGridView = null;
  }
}
