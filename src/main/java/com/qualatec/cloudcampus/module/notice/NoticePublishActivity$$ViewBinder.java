/*
 * Connects NoticePublishActivity to its layout: bind looks up each required view by id in the
 * source, casts it where the field has a narrower type, and stores it in the target's field, and
 * unbind clears those same eight fields. Two views also get listeners that forward into the
 * activity. A click on the timer text goes to timerViewClick, and a checked change on the timer
 * switch goes to needTimer.
 */
package com.qualatec.cloudcampus.module.notice;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.publish.AddImageView;
import com.qualatec.cloudcampus.module.publish.EditContentView;
import com.qualatec.cloudcampus.module.publish.SelectClassView;
import com.qualatec.cloudcampus.module.publish.ToggleView;
import com.qualatec.cloudcampus.view.togglebutton.SwitchButton;

public class NoticePublishActivity$$ViewBinder<T extends NoticePublishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text names the field or method for the error raised when an id is missing from the
   * layout. Each found view is reused by the cast or listener setup that follows it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_publish_content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.edit_publish_content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.toggleView_publish, "field 'mToggleView'");
    target.mToggleView = finder.castView(view, R.id.toggleView_publish, "field 'mToggleView'");
    view = finder.findRequiredView(source, R.id.rl_publish_selectClass, "field 'mSelectClassView'");
    target.mSelectClassView = finder.castView(view, R.id.rl_publish_selectClass, "field 'mSelectClassView'");
    view = finder.findRequiredView(source, R.id.gridView_publish_photo, "field 'mPhotoView'");
    target.mPhotoView = finder.castView(view, R.id.gridView_publish_photo, "field 'mPhotoView'");
    // The field is typed View, so no cast is needed; needTimer only changes its visibility.
    view = finder.findRequiredView(source, R.id.ll_publish_time, "field 'mLayout_publish_time'");
    target.mLayout_publish_time = view;
    view = finder.findRequiredView(source, R.id.tv_publish_timer, "field 'mTvTimer' and method 'timerViewClick'");
    target.mTvTimer = finder.castView(view, R.id.tv_publish_timer, "field 'mTvTimer'");
    // Debounced, so taps arriving in quick succession reach timerViewClick once instead of opening
    // the picker repeatedly.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.timerViewClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.view_timer_line, "field 'mTimerLine'");
    target.mTimerLine = view;
    view = finder.findRequiredView(source, R.id.switch_timer_button, "field 'mSwitchTimer' and method 'needTimer'");
    target.mSwitchTimer = finder.castView(view, R.id.switch_timer_button, "field 'mSwitchTimer'");
    ((CompoundButton)view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          // Only the new checked state is passed on; the button argument is dropped.
          target.needTimer(isChecked);
        }
      });
  }

  /**
   * This only clears field references; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mContentView = null;
    target.mToggleView = null;
    target.mSelectClassView = null;
    target.mPhotoView = null;
    target.mLayout_publish_time = null;
    target.mTvTimer = null;
    target.mTimerLine = null;
    target.mSwitchTimer = null;
  }
}
