/*
 * Binder that fills SelectClassView's views: bind finds the class-name text and the add button in
 * the inflated layout, stores them in the target's fields and sends add-button clicks to choose;
 * unbind sets both fields back to null.
 */
package com.qualatec.cloudcampus.module.publish;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;

public class SelectClassView$$ViewBinder<T extends com.qualatec.cloudcampus.module.publish.SelectClassView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_publish_class, "field 'mTv_ClassName'");
    target.mTv_ClassName = finder.castView(view, R.id.tv_publish_class, "field 'mTv_ClassName'");
    view = (View) finder.findRequiredView(source, R.id.imgView_publish_add_class, "field 'mImgView_Add' and method 'choose'");
    target.mImgView_Add = (View) view;
    // The debouncing listener ignores clicks that arrive before an earlier one has been handled,
    // which keeps a double tap from calling choose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.choose(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTv_ClassName = null;
    target.mImgView_Add = null;
  }
}
